package com.norvidor.rmt;

/**
 * The cloud AC state the phone sends in MessageReply: status 1 is on, tem the temperature, mode an
 * RmType.CloudAcCommonData IRDA_MODE_* value and windSpeed an IRDA_WINDSPEED_* value.
 */
public class RmAcCloudData {

    private int status;
    private int tem;
    private int mode;
    private int windSpeed;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTem() {
        return tem;
    }

    public void setTem(int tem) {
        this.tem = tem;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }
}
