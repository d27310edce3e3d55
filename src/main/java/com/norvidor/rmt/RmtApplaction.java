package com.norvidor.rmt;

import android.app.Application;
import android.content.Context;

import cn.com.broadlink.blnetworkunit.BLNetworkUnit;
import cn.com.broadlink.blnetworkunit.ScanDevice;

import com.norvidor.rmt.common.AccountUnit;
import com.norvidor.rmt.common.SettingUnit;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.dao.ManageDeviceDao;
import com.norvidor.rmt.db.data.ManageDevice;

import java.io.InputStream;
import java.security.MessageDigest;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The application of both programs (phone and watch). onCreate only reads preferences and the
 * stored devices; the device SDK starts when the phone's splash asks for it.
 */
public class RmtApplaction extends Application {

    public static SettingUnit      settingUnit;
    /** The ad config is read through the same settings file. */
    public static SettingUnit      appSettings;
    public static AccountUnit      accountUnit;
    /** The same stored account as accountUnit. */
    public static AccountUnit      userInfoUnit;
    public static List<ManageDevice> deviceList = new ArrayList<ManageDevice>();
    public static ManageDevice     currentDevice;

    /** One network unit of the device SDK, under every name the code uses. */
    public static BLNetworkUnit    networkUnit;
    public static BLNetworkUnit    mBlNetworkUnit;
    public static BLNetworkUnit    blNetworkUnit;
    public static BLNetworkUnit    d;

    public static boolean          isLaunched;
    public static boolean          gatewayFound;
    /** Server clock minus phone clock, in ms. */
    public static long             mTimeDiff;

    @Override
    public void onCreate() {
        super.onCreate();
        settingUnit = new SettingUnit(this);
        appSettings = settingUnit;
        accountUnit = new AccountUnit(this);
        userInfoUnit = accountUnit;
        DatabaseHelper helper = new DatabaseHelper(this);
        try {
            deviceList = new ArrayList<ManageDevice>(new ManageDeviceDao(helper).queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    public void initNetworkUnit() {
        networkUnit = BLNetworkUnit.getInstanceBlNetworkUnit(this);
        mBlNetworkUnit = networkUnit;
        blNetworkUnit = networkUnit;
        d = networkUnit;
    }

    /** Hands the stored devices to the network unit so it can reach them. */
    public void startNetworkTasks() {
        for (ManageDevice device : deviceList) {
            networkUnit.addDevice(toScanDevice(device));
        }
    }

    /** What the network unit needs to reach a stored device. */
    public static ScanDevice toScanDevice(ManageDevice device) {
        ScanDevice scanDevice = new ScanDevice();
        scanDevice.deviceName = device.getActualDeviceName();
        scanDevice.deviceType = device.getDeviceType();
        scanDevice.id = device.getTerminalId();
        scanDevice.lock = device.getDeviceLock();
        scanDevice.mac = device.getDeviceMac();
        scanDevice.password = device.getDevicePassword();
        scanDevice.publicKey = device.getPublicKey();
        scanDevice.subDevice = (short) device.getSubDevice();
        return scanDevice;
    }

    /** SHA-1 (hex) of classes2.dex in the installed package, or null when it has none. */
    public static String getDex2Sha1(Context context) {
        try {
            ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir);
            try {
                ZipEntry entry = apk.getEntry("classes2.dex");
                if (entry == null) {
                    return null;
                }
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                InputStream in = apk.getInputStream(entry);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, n);
                }
                in.close();
                StringBuilder hex = new StringBuilder();
                for (byte b : digest.digest()) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } finally {
                apk.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
