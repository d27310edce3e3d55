package com.norvidor.rmt.common;

import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.net.data.FirmwareVersionResult;

import java.util.List;

/**
 * Push switches for QQ and JPush per device, plus firmware version lookups. The set methods return
 * a boolean result, while the query methods return an int.
 */
public interface PushListener {
    public boolean setQQPush(ManageDevice modelName, String token, boolean push);

    public int isQQPush(ManageDevice modelName, String token);

    public boolean setJPush(ManageDevice modelName, boolean push);

    public int isJPush(ManageDevice modelName);

    /**
     * 获得本地V1设备的版本号
     * 
     * @param modelName V1设备对象
     * @return 版本号
     */
    public abstract int queryV1DeviceLocalVersion(ManageDevice modelName);

    /**
     * 获得本地V2设备的版本号
     * 
     * @param modelName V2设备对象
     * @return 版本号
     */
    public abstract int queryV2DeviceLocalVersion(ManageDevice modelName);

    /**
     * 获得设备的云端版本列表
     * 
     * @param type 设备类型
     * @param modelName 设备对象
     * @return 版本的list列表
     */
    public abstract List<FirmwareVersionResult.VersionInfo> queryV2DeviceCloudVersion(int type,
            ManageDevice modelName);
}
