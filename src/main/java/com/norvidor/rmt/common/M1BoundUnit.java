/*
 * Drives source binding and playback on an M1 device from selection dialogs. The two public
 * methods load a string array resource and show it in a list dialog. Each dialog's callback object
 * receives this unit, the device and the BindSoureInfo. The static helpers build a command and
 * send it over this unit's JSONScoketAccessor, each passing its own reply callback: playUrl sends
 * the info's url, playSource its source, and bindSource a one-element source-setting map.
 */
package com.norvidor.rmt.common;

import android.content.Context;

import com.norvidor.rmt.R;
import com.norvidor.rmt.data.M1Constat;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.net.data.BindSoureInfo;
import com.norvidor.rmt.net.data.HttpBaseResult;
import com.norvidor.rmt.net.data.M1BindSourceResult;
import com.norvidor.rmt.net.data.M1Info;
import com.norvidor.rmt.net.data.M1PlaySourceParam;
import com.norvidor.rmt.udp.JSONScoketAccessor;
import com.norvidor.rmt.view.DialogHelper;
import com.norvidor.rmt.view.SourceSelectListener;

import java.util.ArrayList;
import java.util.List;

public class M1BoundUnit {

    Context context;

    JSONScoketAccessor socketAccessor;

    // Index of the source in M1Constat.SOURCE_ARRAY, or 0 when not found
    static int getSourceIndex(String source) {
        for (int i = 0; i < M1Constat.SOURCE_ARRAY.length; i++) {
            if (M1Constat.SOURCE_ARRAY[i].equals(source)) {
                return i;
            }
        }
        // An unknown source maps to index 0, the same result as a match on SOURCE_ARRAY[0] itself.
        return 0;
    }

    static void playUrl(M1BoundUnit unit, ManageDevice device, BindSoureInfo info) {
        M1PlaySourceParam param = new M1PlaySourceParam();
        param.setValue(info.getUrl());
        // The reply goes to PlayUrlCallback, which is given the unit, info and device.
        unit.socketAccessor.execute(device, param, HttpBaseResult.class, new PlayUrlCallback(unit, info, device));
    }

    static void bindSource(M1BoundUnit unit, ManageDevice device, M1Info m1Info, BindSoureInfo info) {
        // The same list object goes into the command and into BindSourceCallback.
        List<BindSoureInfo> list = new ArrayList<>();
        list.add(info);
        M1BindSourceResult result = new M1BindSourceResult();
        // source-setting is the command name sent with this map.
        result.setCommand("source-setting");
        result.setMap(list);
        unit.socketAccessor.execute(device, result, HttpBaseResult.class,
                new BindSourceCallback(unit, m1Info, info, list, device));
    }

    static void playSource(M1BoundUnit unit, ManageDevice device, BindSoureInfo info) {
        M1PlaySourceParam param = new M1PlaySourceParam();
        param.setValue(info.getSource());
        unit.socketAccessor.execute(device, param, HttpBaseResult.class, new PlaySourceCallback(unit));
    }

    public M1BoundUnit(Context context) {
        super();
        this.context = context;

        // One accessor per unit; the static helpers reach it through their unit argument.
        socketAccessor = new JSONScoketAccessor(context);
    }

    public final void showSdFolderDialog(final ManageDevice device, final BindSoureInfo info,
            final SourceSelectListener listener) {
        String[] items = context.getResources().getStringArray(R.array.m1_sd_folder_array);

        DialogHelper.showListDialog(context, null, items, new SdFolderSelectCallback(this, listener, device, info));

    }

    public final void showBoundSourceDialog(final ManageDevice device, final BindSoureInfo info) {
        String[] items = context.getResources().getStringArray(R.array.m1_bound_source_array);

        DialogHelper.showListDialog(context, null, items, new BoundSourceSelectCallback(this, device, info));

    }

}
