// Stand-in for the vendor web servers: the app-manage server's getconfig and
// configfile, served from the files under stubs/vendor/files, and the account server's session
// check (/v1/account/vs), answered from the accounts registered here. One HTTP server on loopback;
// the system property rmt.vendor.host (JSONAccessor.VENDOR_HOST_PROPERTY) points the app at url().
package vendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VendorServer {
    /** The files it serves, relative to the project's root. */
    public static final String FILES_DIR = "stubs/vendor/files";

    private final File                  mFiles;
    private final HttpServer            mServer;
    /** The accounts: user id to its login session. */
    private final Map<Integer, String>  mAccounts = new ConcurrentHashMap<Integer, String>();

    public VendorServer(File files) throws IOException {
        mFiles = files.getCanonicalFile();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static VendorServer start() throws IOException {
        return new VendorServer(new File(FILES_DIR));
    }

    /** The base URL that replaces the vendor hosts. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** An account holding this session, as a sign-in would leave it on the server. */
    public void register(int userid, String loginsession) {
        mAccounts.put(userid, loginsession);
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        exchange.getRequestBody().close();
        if (path.endsWith("/system/config/getconfig")) {
            send(exchange, file("getconfig/" + query.get("mtag") + ".json"));
        } else if (path.contains("/system/configfile/")) {
            send(exchange, file("configfile/" + path.substring(path.indexOf("/system/configfile/") + 19)));
        } else if (path.endsWith("/account/vs")) {
            String session = mAccounts.get(Integer.valueOf(query.getOrDefault("userid", "-1")));
            boolean known = session != null && session.equals(query.get("loginsession"));
            send(exchange, ("{\"error\":" + (known ? 0 : -1) + "}").getBytes("UTF-8"));
        } else {
            send(exchange, null);
        }
    }

    /** Null when there is no such file under the served folder. */
    private byte[] file(String name) throws IOException {
        File file = new File(mFiles, name).getCanonicalFile();
        if (!file.getPath().startsWith(mFiles.getPath() + File.separator) || !file.isFile()) {
            return null;
        }
        return Files.readAllBytes(file.toPath());
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    /** A null body answers 404. */
    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }
}
