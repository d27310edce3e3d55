/*
 * Runnable that resolves a camera id to the DeviceInfoEx of the device owning that camera, running
 * off the caller's thread. It first finds the CameraInfoEx the same way as the camera-only
 * variant: from CameraManager, or after requesting camera details and querying again. It then asks
 * DeviceManager for the device by the camera's device ID. The outcome, possibly null, goes into
 * slot 0 of the shared array, and all threads waiting on the shared lock are then woken.
 */
package com.videogo.util;

import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.cameramgt.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;

final class EZOpenSDKUtils$2 implements Runnable {
    final String cameraId;
    final DeviceInfoEx[] deviceInfoResult;
    final Object lock;

    EZOpenSDKUtils$2(String str, DeviceInfoEx[] deviceInfoExArr, Object obj) {
        this.cameraId = str;
        this.deviceInfoResult = deviceInfoExArr;
        this.lock = obj;
    }

    @Override
    public final void run() {
        CameraInfoEx cameraInfoEx;
        DeviceInfoEx deviceInfoEx = null;
        String cameraId = Utils.getCameraId(this.cameraId);
        CameraInfoEx addedCameraById = CameraManager.getInstance().getAddedCameraById(cameraId);
        if (addedCameraById == null) {
            try {
                // If the camera is still unknown after this request, the repeated lookup returns
                // null and no device lookup happens.
                CameraMgtCtrl.getCameraDetail(cameraId);
                cameraInfoEx = CameraManager.getInstance().getAddedCameraById(cameraId);
                LogUtil.infoLog("EZOpenSDKUtils", "getCameraInfoExFromCameraId:  in thread got cameraINfoEx:" + cameraInfoEx);
            } catch (BaseException e2) {
                e2.printStackTrace();
                LogUtil.infoLog("EZOpenSDKUtils", "getCameraInfoExFromCameraId:  got exception!");
                // addedCameraById is null here, so a failed request leaves cameraInfoEx null.
                cameraInfoEx = addedCameraById;
            }
        } else {
            cameraInfoEx = addedCameraById;
        }
        LogUtil.infoLog("EZOpenSDKUtils", "getDeviceInfoExFromCameraId:  got cameraInfoEx:" + cameraInfoEx);
        if (cameraInfoEx != null) {
            try {
                // An InnerException from this lookup is caught and leaves deviceInfoEx null, so
                // callers see null for both an unknown camera and a failed device lookup.
                deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(cameraInfoEx.getDeviceID());
                LogUtil.infoLog("EZOpenSDKUtils", "getDeviceInfoExFromCameraId:  got deviceInfoEx:" + deviceInfoEx);
            } catch (InnerException e3) {
                e3.printStackTrace();
                LogUtil.infoLog("EZOpenSDKUtils", "getDeviceInfoExFromCameraId:  got exception:" + deviceInfoEx);
            }
        } else {
            LogUtil.infoLog("EZOpenSDKUtils", "getDeviceInfoExFromCameraId:  deviceInfoEx null:");
        }
        // The slot is always written, even with null, before the lock is notified, so a waiter
        // never reads a value left over from before this run.
        this.deviceInfoResult[0] = deviceInfoEx;
        LogUtil.infoLog("EZOpenSDKUtils", "getDeviceInfoExFromCameraId: return deviceInfoEx :" + deviceInfoEx);
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }
}
