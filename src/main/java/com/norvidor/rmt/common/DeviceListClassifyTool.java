/*
 * Sorts devices into display groups and maps each group to a string resource. queryDeviceType
 * matches the device type against fixed lists and falls back to the device's DeviceRelateData row,
 * looked up by id. queryDeviceGroupName turns the resulting group number into its R.string id.
 */
package com.norvidor.rmt.common;

import com.norvidor.rmt.R;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.dao.DeviceRelateDao;
import com.norvidor.rmt.db.data.DeviceRelateData;

import java.sql.SQLException;

public class DeviceListClassifyTool {

	public static final int SP = 1;

	public static final int RM = 2;

	public static final int SENSOR = 3;

	public static final int DNA = 4;

	public static final int SUPER_EAIR = 5;

	public static final int SUPER_AC = 6;

	public static final int UNKOWN_DEVICE = 0;

	/**
	 * Stays null if the constructor catches an SQLException.
	 */
	private DeviceRelateDao mDeviceRelateDao;

	public DeviceListClassifyTool(DatabaseHelper databaseHelper) {
		try {
			mDeviceRelateDao = new DeviceRelateDao(databaseHelper);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the string resource naming the given device group.
	 * */

	public int queryDeviceGroupName(int groupType) {

		int deviceGroupName = 0;

		switch (groupType) {

		case SP:
			deviceGroupName = R.string.sp;
			break;
		case RM:
			deviceGroupName = R.string.rm;
			break;
		case SENSOR:
			deviceGroupName = R.string.sensor;
			break;
		case DNA:
			deviceGroupName = R.string.dna;
			break;
		case SUPER_EAIR:
			deviceGroupName = R.string.oem_eair;
			break;
		case SUPER_AC:
			deviceGroupName = R.string.oem_ac;
			break;
		// UNKOWN_DEVICE (0) and any unlisted group land here.
		default:
			deviceGroupName = R.string.unkown_devicetype;
			break;
		}

		return deviceGroupName;

	}

	/**
	 * Sorts a device type into its device group.
	 * */

	public int queryDeviceType(long deivceID, short deviceType) {

		int deviceGroup = 0;

		// Branches are tried in order and the first match wins. The types 0x2D and 0x4E4D, which
		// DataPassthroughtUnit sends directly, fall in the DNA list.
		if (deviceType == 0x2711 || deviceType == 0x0000
				|| deviceType == 0x2719 || deviceType == 0x271A
				|| deviceType == 0x271B || deviceType == 0x271C
				|| deviceType == 0x2720 || deviceType == 0x2728
				|| deviceType == 0x2733 || deviceType == 0x2736
				|| deviceType == 0x2723 || deviceType == 0x000F ) {
			
			deviceGroup = SP;

		} else if (deviceType == 0x2710 || deviceType == 0x2712
				|| deviceType == 0x2737) {

			deviceGroup = RM;

		} else if (deviceType == 0x2714 || deviceType == 0x2722
				|| deviceType == 0x2721) {

			deviceGroup = SENSOR;

		} else if (deviceType == 45 || deviceType == 0x4E4D
				|| deviceType == 0x271E || deviceType == 0x2746
				|| deviceType == 0x271F || deviceType == 0x2726
				|| deviceType == 0x2727 || deviceType == 0x4E69
				|| deviceType == 66 || deviceType == 0x4E62
				|| deviceType == 0x2724 || deviceType == 0x2725
				|| deviceType >= 0x2742 &&  deviceType <=0x2774 ) {
			
			// 45 is 0x2D. Because && binds tighter than ||, the last clause accepts 0x2742 to
			// 0x2774 inclusive, a range that also contains 0x2746.
			deviceGroup = DNA;

		} else {
			// The database is read only for unlisted types. A data2 of '0' gives SUPER_AC and '1'
			// gives SUPER_EAIR; a missing row, any other value or an SQLException leaves the group
			// at 0.
			try {
				DeviceRelateData deviceRelateData = mDeviceRelateDao
						.queryForId(deivceID);

				if (deviceRelateData != null) {
					if (deviceRelateData.getData2() != null
							&& deviceRelateData.getData2().equals("0")) {
						deviceGroup = SUPER_AC;
					} else if (deviceRelateData.getData2() != null
							&& deviceRelateData.getData2().equals("1")) {
						deviceGroup = SUPER_EAIR;
					}
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return deviceGroup;

	}

}
