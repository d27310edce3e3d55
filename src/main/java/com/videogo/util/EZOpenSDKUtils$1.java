/*
 * Runnable that resolves a camera id to a CameraInfoEx off the caller's thread and hands the
 * result back through slot 0 of a shared one-element array. A known camera is taken from
 * CameraManager directly; otherwise camera details are requested and the manager is queried again.
 * After writing the result it wakes all threads waiting on the shared lock object.
 */
package com.videogo.util;

import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.cameramgt.CameraMgtCtrl;
import com.videogo.exception.BaseException;

final class EZOpenSDKUtils$1 implements Runnable {
    final String cameraId;
    final CameraInfoEx[] cameraInfoResult;
    final Object lock;

    EZOpenSDKUtils$1(String str, CameraInfoEx[] cameraInfoExArr, Object obj) {
        this.cameraId = str;
        this.cameraInfoResult = cameraInfoExArr;
        this.lock = obj;
    }

    @Override
    public final void run() {
        CameraInfoEx cameraInfoEx = null;
        String cameraId = Utils.getCameraId(this.cameraId);
        CameraInfoEx addedCameraById = CameraManager.getInstance().getAddedCameraById(cameraId);
        if (addedCameraById == null) {
            try {
                // After this request the camera is looked up in CameraManager again; the result
                // stays null if it is still not found.
                CameraMgtCtrl.getCameraDetail(cameraId);
                cameraInfoEx = CameraManager.getInstance().getAddedCameraById(cameraId);
                LogUtil.infoLog("EZOpenSDKUtils", "getCameraInfoExFromCameraId:  get value:" + cameraInfoEx);
            } catch (BaseException e) {
                e.printStackTrace();
                LogUtil.infoLog("EZOpenSDKUtils", "getCameraInfoExFromCameraId:  got exception!");
                // addedCameraById is null on this path, so a failed request leaves the result
                // null.
                cameraInfoEx = addedCameraById;
            }
        } else {
            cameraInfoEx = addedCameraById;
        }
        // The result is stored before notifying, so a waiter that wakes afterwards reads the final
        // value.
        this.cameraInfoResult[0] = cameraInfoEx;
        LogUtil.infoLog("EZOpenSDKUtils", "getCameraInfoExFromCameraId:  in thread get value:" + cameraInfoEx);
        // notifyAll must be called while holding the lock's monitor, otherwise Java throws
        // IllegalMonitorStateException.
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }
}
