/*
 * Checks in the background whether a device has newer firmware and, on the main thread, offers the
 * update unless the user already declined this local version. doInBackground asks DevicePushUnit
 * for the local version, and asks for cloud versions only when that is not -1. The local version
 * is kept in a field for onPostExecute. Choosing update opens FirmwareUpdateActivity with the
 * local version and the result list. Choosing cancel stores the local version for the device's
 * MAC, so the prompt is skipped until the local version rises above it.
 */
package com.norvidor.rmt.common;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.activity.FirmwareUpdateActivity;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.net.data.FirmwareVersionResult;
import com.norvidor.rmt.view.BLAlert;

import java.util.ArrayList;

public class CheckDeviceUpdateTask extends AsyncTask<Void, Void, ArrayList<FirmwareVersionResult.VersionInfo>> {

    private Activity   context;
    private ManageDevice device;
    private int          localVersion;
    public CheckDeviceUpdateTask(Activity context, ManageDevice device){
        this.context = context;
        this.device = device;
    }

    @Override
    protected ArrayList<FirmwareVersionResult.VersionInfo> doInBackground(Void... params) {
        DevicePushUnit mDevicePushUnit = new DevicePushUnit(context);
        localVersion = mDevicePushUnit.queryV2DeviceLocalVersion(device);
        // -1 means there is no local version, and the null returned then suppresses the prompt.
        if (localVersion != -1) {
            return mDevicePushUnit.queryV2DeviceCloudVersion(localVersion, device);
        }
        return null;
    }

    @Override
    protected void onPostExecute(final ArrayList<FirmwareVersionResult.VersionInfo> result) {
        super.onPostExecute(result);
        if (!context.isFinishing() && result != null && !result.isEmpty()) { // There is a new firmware need to upgrade
            // Example: a declined version of 5 with local version 5 shows nothing, while local
            // version 6 prompts again.
            if (localVersion > RmtApplaction.mSettingUnit.getM1LocalVersion(device.getDeviceMac())) { // Not already ignored by the user
                BLAlert.showAlert(context, context.getString(R.string.found_new_version), context.getString(R.string.device_update_hint),
                        context.getString(R.string.update), context.getString(R.string.cancel), new BLAlert.OnAlertSelectId() {
                            @Override
                            public void onClick(int whichButton) {
                                // 0 opens the update screen; 1 stores this version as declined for
                                // the MAC.
                                if (whichButton == 0) {
                                    Intent intent = new Intent();
                                    intent.setClass(context, FirmwareUpdateActivity.class);
                                    intent.putExtra("INTENT_ACTION", localVersion);
                                    intent.putExtra("INTENT_UPDATE", result);
                                    context.startActivity(intent);
                                } else if (whichButton == 1) {
                                    RmtApplaction.mSettingUnit.putM1LocalVersion(device.getDeviceMac(), localVersion);
                                }
                            }
                        });
            }
        }

    }
}
