/*
 * Reply object sent back over the reply paths. It carries an HTTP-style status, a message text, a
 * switch state and optional cloud air-conditioner data.
 */
package com.norvidor.rmt.ticwear;

import com.norvidor.rmt.RmAcCloudData;

public class MessageReply {
    //200 成功
    public final static int STATUS_OK = 200;
    //404 找不到设备
    public final static int STATUS_DEVICE_NOT_FOUND = 404;
    /**
     * 500 for a general failure, next to 200 for success and 404 when the device is missing.
     */
    public final static int STATUS_INTERNAL_ERROR = 500;

    public String message;
 
    public int status;

    public int spSwitchState;

    private RmAcCloudData rmAcCloudData;

    public RmAcCloudData getRmAcCloudData() {
        return rmAcCloudData;
    }

    public void setRmAcCloudData(RmAcCloudData rmAcCloudData) {
        this.rmAcCloudData = rmAcCloudData;
    }
}
