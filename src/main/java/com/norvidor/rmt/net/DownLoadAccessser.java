package com.norvidor.rmt.net;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads a vendor file to the temp path, then moves it to the save path, so a broken download
 * never stands at the save path.
 */
public class DownLoadAccessser {

    private Context context;

    public DownLoadAccessser(Context context) {
        this.context = context;
    }

    /** True when the file is saved. */
    public boolean execute(String url, DownloadParameter param) {
        File temp = new File(param.getTempFilePath());
        try {
            HttpURLConnection connection = JSONAccessor.open(url);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                temp.getParentFile().mkdirs();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(temp);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
            } finally {
                connection.disconnect();
            }
            File save = new File(param.getSaveFilePath());
            save.getParentFile().mkdirs();
            return temp.renameTo(save);
        } catch (Exception e) {
            temp.delete();
            return false;
        }
    }
}
