/*
 * Plain holder for a device's upgrade progress and upgrade status as two ints, with getters and
 * setters and a toString that prints both values for logging.
 */
package com.videogo.openapi.bean.resp;

/**
 * @ClassName: EZDeviceUpgradeStatus
 * @Description:设备升级状态
 */
public class EZDeviceUpgradeStatus {
	private int upgradeProgress;
	private int upgradeStatus;
	public int getUpgradeProgress() {
		return upgradeProgress;
	}
	public void setUpgradeProgress(int upgradeProgress) {
		this.upgradeProgress = upgradeProgress;
	}
	public int getUpgradeStatus() {
		return upgradeStatus;
	}
	public void setUpgradeStatus(int upgradeStatus) {
		this.upgradeStatus = upgradeStatus;
	}
	
	@Override
	public String toString() {
		return "EZDeviceUpgradeStatus{" +
				"upgradeProgress=" + upgradeProgress +
				", upgradeStatus=" + upgradeStatus +
				'}';
	}
}
