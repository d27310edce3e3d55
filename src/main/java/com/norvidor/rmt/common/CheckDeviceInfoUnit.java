/*
 * Downloads cloud information for a device's type, unpacks it and stores it as a relation row plus
 * a shortcut for the device. checkDeviceInfo skips a device whose MAC is already in mCheckList;
 * otherwise it adds the device and starts CheckDeviceInfoTask. The task downloads a zip, checks
 * that every entry stays inside the per-type folder, extracts it, parses the dnaDeviceInfo JSON
 * and writes the rows. onPostExecute removes the device, so its MAC can be checked again, and
 * calls the optional listener. Background failures are only logged, so onPostExecute runs the same
 * way whether or not anything was saved.
 */
package com.norvidor.rmt.common;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Log;

import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.dao.DeviceRelateDao;
import com.norvidor.rmt.db.dao.ShortcutDataDao;
import com.norvidor.rmt.db.data.DeviceRelateData;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.net.DownLoadAccessser;
import com.norvidor.rmt.net.DownloadParameter;
import com.norvidor.rmt.net.data.CheckDeviceInfoParam;
import com.norvidor.rmt.net.data.DNADeviceInfo;
import com.google.gson.Gson;
import com.hu.p7zip.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CheckDeviceInfoUnit {

    private ShortcutDataDao mShortcutDataDao;

    private DeviceRelateDao mDeviceRelateDao;

    private DownLoadAccessser mDownLoadAccessser;

    /**
     * Devices with a running check, compared by MAC so a second task is not started for the same
     * device.
     */
    private volatile List<ManageDevice> mCheckList = new ArrayList<ManageDevice>();

    private Context mContext;

    public CheckDeviceInfoUnit(DatabaseHelper mHelper, Context context){
        mContext = context;
        mDownLoadAccessser = new DownLoadAccessser(context, 1);
        try {
            mDeviceRelateDao = new DeviceRelateDao(mHelper);
            mShortcutDataDao = new ShortcutDataDao(mHelper);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void checkDeviceInfo(ManageDevice manageDevice) {
        checkDeviceInfo(manageDevice, null);
    }

    public void checkDeviceInfo(ManageDevice newDevice, DownLoadListener downLoadListener) {
        // A MAC that is already being checked is dropped with no listener callbacks.
        if (!checkDeviceExist(newDevice)) {
            mCheckList.add(newDevice);
            new CheckDeviceInfoTask(downLoadListener).execute(newDevice);
        }
    }

    private boolean checkDeviceExist(ManageDevice newDevice) {
        boolean flag = false;
        for (ManageDevice manageDevice : mCheckList) {
            if (newDevice.getDeviceMac().equals(manageDevice.getDeviceMac())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    class CheckDeviceInfoTask extends AsyncTask<ManageDevice, Void, ManageDevice> {

        private DownLoadListener mDownLoadListener;

        public CheckDeviceInfoTask(DownLoadListener downLoadListener){
            mDownLoadListener = downLoadListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mDownLoadListener != null) {
                mDownLoadListener.onPreExecute();
            }
        }

        @Override
        protected ManageDevice doInBackground(ManageDevice... params) {
            ManageDevice scanDevice = params[0];
            Log.i("start check device", scanDevice.getDeviceName() + "");
            CheckDeviceInfoParam checkDeviceInfoParam;
            boolean flag;
            try {
                checkDeviceInfoParam = new CheckDeviceInfoParam();
                checkDeviceInfoParam.setDeviceType(scanDevice.getDeviceType());
                DownloadParameter downloadParameter = new DownloadParameter();
                downloadParameter.setTempFilePath(Settings.TEMP_PATH + File.separator + "temp.zip");
                // The zip is read back from this cache path, not the temp path, for both the check
                // and the extraction.
                downloadParameter.setSaveFilePath(Settings.CACHE_PATH + File.separator + "temp.zip");
                flag = mDownLoadAccessser.execute("http://clouddb.example/rest/1.0/dnadb", checkDeviceInfoParam,
                        downloadParameter);
                // Ties the device id to the BSSID of the phone's current Wi-Fi network; it is
                // saved only after a successful download and parse.
                DeviceRelateData deviceRadiusData = new DeviceRelateData();
                deviceRadiusData.setDeviceId(scanDevice.getId());
                deviceRadiusData.setWifiMac(getWifiMac(mContext));

                if (flag) {
                    // The entries are checked before extracting so that none lands outside the
                    // per-type folder. An escaping entry throws, the exception is caught below,
                    // and nothing is saved.
                    if (!entriesStayInside(Settings.CACHE_PATH + File.separator + "temp.zip", Settings.DNA_PATA
                            + File.separator + scanDevice.getDeviceType())) {
                        throw new IOException("Zip entry outside of target folder");
                    }
                    ZipUtils.zipDeCompress(Settings.CACHE_PATH + File.separator + "temp.zip", Settings.DNA_PATA
                            + File.separator + scanDevice.getDeviceType());
                    String dnaInfoFolderPath = Settings.DNA_PATA + File.separator + scanDevice.getDeviceType();
                    File iFile = new File(dnaInfoFolderPath);
                    if (iFile.isFile()) {
                        iFile.delete();
                    }
                    String deviceInfo = FileUtils.getStringByFile(Settings.DNA_PATA + File.separator
                            + scanDevice.getDeviceType() + File.separator + "dnaDeviceInfo");
                    Gson gson = new Gson();
                    // Gson returns null for empty text, and in that case no row or shortcut is
                    // written.
                    DNADeviceInfo dnaDeviceInfo = gson.fromJson(deviceInfo, DNADeviceInfo.class);
                    if (dnaDeviceInfo != null) {
                        deviceRadiusData.setData2(dnaDeviceInfo.getType() + "");
                        deviceRadiusData.setData3(dnaDeviceInfo.getVendo());
                        deviceRadiusData.setData4(dnaDeviceInfo.getProduct());
                        deviceRadiusData.setData5(dnaDeviceInfo.getAndroidPackage());
                        deviceRadiusData.setData6(dnaDeviceInfo.getIosUrl());
                        deviceRadiusData.setData7(dnaDeviceInfo.getDownLoadUrl());
                        mDeviceRelateDao.createOrUpdate(deviceRadiusData);
                        mShortcutDataDao.createShortcut(scanDevice.getId(), 0L);
                    }
                }
            } catch (Exception e) {
                Log.e("down err", e.getMessage(), e);
            }
            // Returned in every case, so onPostExecute always clears it from mCheckList.
            return scanDevice;
        }

        @Override
        protected void onPostExecute(ManageDevice device) {
            super.onPostExecute(device);
            // Removes the same object that checkDeviceInfo added, which frees its MAC.
            mCheckList.remove(device);
            if (mDownLoadListener != null) {
                mDownLoadListener.onPostExecute(device);
            }
        }
    }

    public interface DownLoadListener {
        public void onPreExecute();

        public void onPostExecute(ManageDevice device);
    }

    /**
     * Resolves each entry against the folder with getCanonicalPath, which collapses .. segments,
     * and accepts it only if it equals the folder or lies below it. Backslashes become slashes
     * first so they are read as separators. With folder /dna/3, entry ../x resolves to /dna/x and
     * fails, while a/b gives /dna/3/a/b and passes. Appending the separator keeps /dna/30 from
     * passing as a child of /dna/3. The first failing entry returns false at once.
     */
    private static boolean entriesStayInside(String zipPath, String folderPath) throws IOException {
        String base = new File(folderPath).getCanonicalPath();
        ZipFile zipFile = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName().replace('\\', '/');
                String path = new File(folderPath, name).getCanonicalPath();
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    return false;
                }
            }
        } finally {
            // Closed in finally, so an early false return also releases the file.
            zipFile.close();
        }
        return true;
    }

    /**
     * The BSSID is the access point's MAC, not this phone's; it can be null when not connected.
     */
    private String getWifiMac(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getBSSID();
    }
}
