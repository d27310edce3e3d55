/*
 * Renders ShortcutData entries as square grid tiles with an icon, a name and, for devices whose
 * switch state is on, a marker. The first bind of an entry fetches its ManageDevice through a DAO
 * and stores it back on the entry. For device types 10000, 10002 and 10039 it also fetches the
 * SubIRTableData, so later binds skip both queries when they return rows. Those types show the IR
 * button's icon file and name. Other devices show a per-MAC PNG in the device icon folder, written
 * from a bundled drawable chosen by device type the first time it is missing. The tile size comes
 * from the screen width in Settings, read once at construction.
 */
package com.norvidor.rmt.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.rmt.R;
import com.norvidor.rmt.bitmap.unit.BLImageLoaderUtils;
import com.norvidor.rmt.common.FileUtils;
import com.norvidor.rmt.common.Settings;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.dao.ManageDeviceDao;
import com.norvidor.rmt.db.dao.SubIRTableDataDao;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.db.data.ShortcutData;
import com.norvidor.rmt.db.data.SubIRTableData;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class ShortcutListAdapter extends ArrayAdapter<ShortcutData> {

    private Context mContext;
    private LayoutInflater mInflater;
    private BLImageLoaderUtils mBitmapUtils;
    /**
     * The tile side in pixels. With an integer P_WIDTH of 320 it is (320-75)/4 = 61, with 480 it
     * is (480-120)/4 = 90, and with 720 it is (720-180)/4 = 135.
     */
    private int photoHeight;
    private ManageDeviceDao manageDeviceDao;
    private SubIRTableDataDao mSubIRTableDataDao;

    public ShortcutListAdapter(Context context, GridView gridView,
            int resource, List<ShortcutData> objects, DatabaseHelper mHalper) {
        super(context, 0, objects);
        mContext = context;

        if (Settings.P_WIDTH <= 320) {
            photoHeight = (Settings.P_WIDTH - 75) / 4;
        } else if (Settings.P_WIDTH <= 480) {
            photoHeight = (Settings.P_WIDTH - 120) / 4;
        } else {
            photoHeight = (Settings.P_WIDTH - 180) / 4;
        }

        mInflater = LayoutInflater.from(context);
        mBitmapUtils = BLImageLoaderUtils.getInstence(mContext);

        // If either DAO fails to build, it stays null. Its lookups in getView then throw and are
        // printed by the catch-all there.
        try {
            mSubIRTableDataDao = new SubIRTableDataDao(mHalper);
            manageDeviceDao = new ManageDeviceDao(mHalper);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing the parent with false gives the row the grid's layout params without
            // attaching it, so the size set below has params to change.
            convertView = mInflater.inflate(
                    R.layout.shortcut_list_item_layout, parent, false);

            viewHolder.shortcutName = (TextView) convertView
                    .findViewById(R.id.shortcut_name);
            viewHolder.shortcutBg = (FrameLayout) convertView
                    .findViewById(R.id.shortcut_layout);
            viewHolder.shortcutIcon = (ImageView) convertView
                    .findViewById(R.id.shortcut_icon);
            viewHolder.switchOnIcon = (ImageView) convertView
                    .findViewById(R.id.switch_on_circle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception during binding, including file writes, is printed and the list goes on.
        // The tile keeps whatever was set before the failure.
        try {

            // Size, name, icon and switch marker are reset on every bind because tiles are
            // recycled. The marker is made visible again below only for switchState 1.
            ViewGroup.LayoutParams layoutParams = viewHolder.shortcutBg.getLayoutParams();
            layoutParams.height = photoHeight;
            layoutParams.width = photoHeight;
            viewHolder.shortcutBg.setLayoutParams(layoutParams);
            viewHolder.switchOnIcon.setVisibility(View.GONE);
            viewHolder.shortcutName.setText("");
            viewHolder.shortcutIcon.setImageDrawable(null);

            // The device is cached on the entry after the first lookup. A lookup that finds
            // nothing stores null, so the query runs again on the next bind.
            ManageDevice manageDevice = getItem(position).getDevice();
            if (manageDevice == null) {
                manageDevice = manageDeviceDao.queryForId(getItem(position)
                        .getDeviceId());
                getItem(position).setDevice(manageDevice);
            }

            // These three device types show an IR button, found by the entry's action value,
            // instead of the device itself.
            if (manageDevice != null
                    && (manageDevice.getDeviceType() == 10000
                            || manageDevice.getDeviceType() == 10002
                            || manageDevice.getDeviceType() == 10039)) {

                SubIRTableData subIRTableData = getItem(position)
                        .getIrTableData();
                if (subIRTableData == null) {
                    // The action value is used as the primary key of the IR table row, and the
                    // result is cached on the entry like the device.
                    subIRTableData = mSubIRTableDataDao.queryForId(getItem(position)
                            .getAction());
                    getItem(position).setIrTableData(subIRTableData);
                }

                if (subIRTableData != null && manageDevice != null) {
                    // For example, IR_DATA_PATH/<device MAC>/<button icon name>.
                    mBitmapUtils.displayImage(Settings.IR_DATA_PATH
                            + File.separator + manageDevice.getDeviceMac()
                            + File.separator + subIRTableData.getIcon(),
                            viewHolder.shortcutIcon, null);
                    viewHolder.shortcutName.setText(subIRTableData.getName());
                }

            } else {
                if (manageDevice != null) {
                    // Each device has one icon file named after its MAC, for example
                    // DEVICE_ICON_PATH/<MAC>.png.
                    File file = new File(Settings.DEVICE_ICON_PATH
                            + File.separator + manageDevice.getDeviceMac()
                            + ".png");
                    // A file is written only when none exists, so an existing icon file is kept
                    // however the device type changes later. Types 10016, 10024, 10035 and 10038
                    // share the spmini drawable, and any unlisted type gets the dna drawable.
                    if (!file.exists()) {
                        if (manageDevice.getDeviceType() == 0) {
                            FileUtils.saveBitmapToFile(
                                    BitmapFactory.decodeResource(mContext
                                            .getResources(),
                                            R.drawable.icon_sp1),
                                    Settings.DEVICE_ICON_PATH + File.separator
                                            + manageDevice.getDeviceMac()
                                            + ".png");
                        } else if (manageDevice.getDeviceType() == 10001) {
                            FileUtils.saveBitmapToFile(
                                    BitmapFactory.decodeResource(mContext
                                            .getResources(),
                                            R.drawable.icon_sp2),
                                    Settings.DEVICE_ICON_PATH + File.separator
                                            + manageDevice.getDeviceMac()
                                            + ".png");
                        } else if (manageDevice.getDeviceType() == 10004) {
                            FileUtils.saveBitmapToFile(
                                    BitmapFactory.decodeResource(mContext
                                            .getResources(),
                                            R.drawable.icon_a1),
                                    Settings.DEVICE_ICON_PATH + File.separator
                                            + manageDevice.getDeviceMac()
                                            + ".png");
                        } else if (manageDevice.getDeviceType() == 10016) {
                            FileUtils.saveBitmapToFile(
                                    BitmapFactory.decodeResource(mContext
                                            .getResources(),
                                            R.drawable.icon_spmini),
                                    Settings.DEVICE_ICON_PATH + File.separator
                                            + manageDevice.getDeviceMac()
                                            + ".png");
                        } else if (manageDevice.getDeviceType() == 10024
                                || manageDevice.getDeviceType() == 10035
                                || manageDevice.getDeviceType() == 10038) {
                            FileUtils.saveBitmapToFile(
                                    BitmapFactory.decodeResource(mContext
                                            .getResources(),
                                            R.drawable.icon_spmini),
                                    Settings.DEVICE_ICON_PATH + File.separator
                                            + manageDevice.getDeviceMac()
                                            + ".png");
                        } else if (manageDevice.getDeviceType() == 10015) {
                            FileUtils.saveBitmapToFile(
                                    BitmapFactory.decodeResource(mContext
                                            .getResources(),
                                            R.drawable.icon_m1),
                                    Settings.DEVICE_ICON_PATH + File.separator
                                            + manageDevice.getDeviceMac()
                                            + ".png");
                        } else if (manageDevice.getDeviceType() == 10018) {
                            FileUtils.saveBitmapToFile(
                                    BitmapFactory.decodeResource(mContext
                                            .getResources(),
                                            R.drawable.icon_s1),
                                    Settings.DEVICE_ICON_PATH + File.separator
                                            + manageDevice.getDeviceMac()
                                            + ".png");
                        } else {
                            FileUtils.saveBitmapToFile(
                                    BitmapFactory.decodeResource(mContext
                                            .getResources(),
                                            R.drawable.icon_dna),
                                    Settings.DEVICE_ICON_PATH + File.separator
                                            + manageDevice.getDeviceMac()
                                            + ".png");
                        }

                    }

                    // Runs whether the file was already there or was just written above.
                    mBitmapUtils.displayImage(Settings.DEVICE_ICON_PATH
                            + File.separator + manageDevice.getDeviceMac()
                            + ".png", viewHolder.shortcutIcon, null);
                    viewHolder.shortcutName.setText(manageDevice.getDeviceName());

                    // Only switchState 1 shows the marker. Any other value leaves it hidden by the
                    // reset at the top of the bind.
                    if (getItem(position).switchState == 1) {
                        viewHolder.switchOnIcon.setVisibility(View.VISIBLE);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Per-tile cache of the views found in the inflated item layout.
     */
    class ViewHolder {
        ImageView shortcutIcon;
        ImageView switchOnIcon;
        TextView shortcutName;
        FrameLayout shortcutBg;
    }

}
