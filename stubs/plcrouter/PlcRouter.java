package plcrouter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PLC router (a device): its web API on a loopback HTTP server with a free port.
 * It keeps the WiFi timer list: "/admin/router?method=wifi_timer_add" adds a timer (number 0 takes
 * the next free number) or replaces the timer with the given number, "/view/router?method=get_wifi_timer"
 * lists them. Each request posts JSON holding the router's user name and password; others get 401.
 */
public class PlcRouter {

    private final HttpServer       server;
    private final String           user;
    private final String           password;
    private final List<JSONObject> timers = new ArrayList<JSONObject>();

    public PlcRouter(String user, String password) throws IOException {
        this.user = user;
        this.password = password;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** "address:port", what PlcHomeActivity.routerHost holds. */
    public String getHost() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] bytes = new byte[1024];
        for (int n; (n = in.read(bytes)) > 0;) {
            body.write(bytes, 0, n);
        }
        JSONObject param = JSON.parseObject(body.toString("UTF-8"));
        String request = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery();
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        int status = 200;
        if (param == null || !user.equals(param.getString("username")) || !password.equals(param.getString("password"))) {
            status = 401;
        } else if (request.equals("/admin/router?method=wifi_timer_add")) {
            addTimer(param);
        } else if (request.equals("/view/router?method=get_wifi_timer")) {
            synchronized (timers) {
                answer.put("list", new ArrayList<JSONObject>(timers));
            }
        } else {
            status = 404;
        }
        byte[] out = answer.toJSONString().getBytes("UTF-8");
        exchange.sendResponseHeaders(status, status == 200 ? out.length : -1);
        OutputStream os = exchange.getResponseBody();
        if (status == 200) {
            os.write(out);
        }
        os.close();
    }

    private void addTimer(JSONObject param) {
        synchronized (timers) {
            int num = param.getIntValue("num");
            int index = timers.size();
            int next = 1;
            for (int i = 0; i < timers.size(); i++) {
                next = Math.max(next, timers.get(i).getIntValue("num") + 1);
                if (num != 0 && timers.get(i).getIntValue("num") == num) {
                    index = i;
                }
            }
            JSONObject timer = new JSONObject();
            timer.put("num", num == 0 ? next : num);
            timer.put("en", param.getIntValue("enable"));
            timer.put("eday", param.getIntValue("everyday"));
            timer.put("week", param.getString("week"));
            timer.put("aTime", param.getIntValue("alltime"));
            timer.put("sTime", param.getString("starttime"));
            timer.put("eTime", param.getString("endtime"));
            if (index < timers.size()) {
                timers.set(index, timer);
            } else {
                timers.add(timer);
            }
        }
    }
}
