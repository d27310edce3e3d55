/*
 * Shows the managed devices as rows grouped by category. A header appears above the first row of
 * each category, and each row shows an icon, a name, a formatted MAC, network state, and lock and
 * new-device markers. The category comes from DeviceListClassifyTool for the row and its
 * neighbours, so each header appears once only if devices of one category are next to each other
 * in the list. Icons are read from per-MAC PNG files through BLImageLoaderUtils, and a missing
 * file is first written from a bundled drawable. Network state comes from the application-wide
 * RmtApplaction.mBlNetworkUnit. Any exception during binding is logged and the row is still
 * returned.
 */
package com.norvidor.rmt.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.bitmap.unit.BLImageLoaderUtils;
import com.norvidor.rmt.common.CommonUnit;
import com.norvidor.rmt.common.DeviceListClassifyTool;
import com.norvidor.rmt.common.FileUtils;
import com.norvidor.rmt.common.Settings;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.data.ManageDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private BLImageLoaderUtils mBitmapUtils;

    /**
     * The constructor replaces this empty list with the caller's list by reference. getCount,
     * getItem and getView all read that same list.
     */
    private List<ManageDevice> mDeviceList = new ArrayList<ManageDevice>();

    /**
     * Left margin in pixels, converted from 65 dp. It indents the bottom divider of a row whose
     * next row is in the same category, while the last row of a category gets a full-width
     * divider.
     */
    private int mMarginLeft;

    /**
     * Built over the database helper. It turns a device's ID and type into a category number, and
     * a category number into its header text.
     */
    private DeviceListClassifyTool mDeviceListClassifyTool;

    public DeviceListAdapter(Context context, DatabaseHelper databaseHelper,
            List<ManageDevice> deviceList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDeviceList = deviceList;
        mBitmapUtils = BLImageLoaderUtils.getInstence(mContext);

        mMarginLeft = CommonUnit.dip2px(context, 65);

        mDeviceListClassifyTool = new DeviceListClassifyTool(databaseHelper);
    }

    @Override
    public int getCount() {
        return mDeviceList.size();
    }

    @Override
    public ManageDevice getItem(int position) {
        return mDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the item ID, so IDs follow positions rather than devices when the
        // list changes.
        return position;
    }

    /**
     * Caches the device row's child views, including the group header and the two divider lines
     * that getView shows, hides or indents.
     */
    class ChildViewHolder {
        TextView mGroupNameView;
        ImageView mDeviceIcon;
        ImageView mDeviceState;
        TextView mDeviceName;
        TextView mMac;
        ImageView mDeviceLock;
        ImageView mNewDeviceIcon;
        View topLineView;
        View bottomLineView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();

            convertView = mInflater.inflate(R.layout.home_device_list_item_layout, null);

            childViewHolder.mGroupNameView = (TextView) convertView.findViewById(R.id.group_name);
            childViewHolder.mDeviceIcon = (ImageView) convertView.findViewById(R.id.device_icon);
            childViewHolder.mDeviceState = (ImageView) convertView.findViewById(R.id.device_state);
            childViewHolder.mDeviceName = (TextView) convertView.findViewById(R.id.device_name);
            childViewHolder.mMac = (TextView) convertView.findViewById(R.id.device_mac);
            childViewHolder.mDeviceLock = (ImageView) convertView.findViewById(R.id.device_lock);
            childViewHolder.mNewDeviceIcon = (ImageView) convertView
                    .findViewById(R.id.new_device_icon);
            childViewHolder.topLineView = convertView.findViewById(R.id.top_line);
            childViewHolder.bottomLineView = convertView.findViewById(R.id.bottom_line);

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // All binding happens in one try block. If a step fails (a category lookup, an icon write
        // or a state query), the views after it keep the values from their last bind.
        try {
            ManageDevice dev = mDeviceList.get(position);
            // The category is queried once for this row. Each neighbour is queried again below, so
            // one bind can make up to three queryDeviceType calls.
            int type = mDeviceListClassifyTool.queryDeviceType(dev.getId(), dev.getDeviceType());
            RelativeLayout.LayoutParams bottomLineLayoutParams = (RelativeLayout.LayoutParams) childViewHolder.bottomLineView
                    .getLayoutParams();
            // The header shows on the first row or when the category differs from the previous
            // row's. Example: categories [1, 1, 2] give headers at positions 0 and 2. Checking
            // position == 0 first keeps get(-1) from being called.
            if (position == 0
                    || type != mDeviceListClassifyTool.queryDeviceType(
                            mDeviceList.get(position - 1).getId(), mDeviceList.get(position - 1)
                                    .getDeviceType())) {
                childViewHolder.mGroupNameView.setVisibility(View.VISIBLE);
                childViewHolder.topLineView.setVisibility(View.VISIBLE);
                childViewHolder.mGroupNameView.setText(mDeviceListClassifyTool
                        .queryDeviceGroupName(type));
            } else {
                childViewHolder.mGroupNameView.setVisibility(View.GONE);
                childViewHolder.topLineView.setVisibility(View.GONE);
            }
            // The bottom divider is full width on the last row or before a category change, and
            // indented otherwise. With [1, 1, 2], position 0 gets mMarginLeft and positions 1 and
            // 2 get 0. Checking the last position first keeps get(position + 1) within the list.
            if (position == getCount() - 1
                    || type != mDeviceListClassifyTool.queryDeviceType(mDeviceList
                            .get(position + 1).getId(), mDeviceList.get(position + 1)
                            .getDeviceType())) {
                bottomLineLayoutParams.setMargins(0, 0, 0, 0);
            } else {
                bottomLineLayoutParams.setMargins(mMarginLeft, 0, 0, 0);
            }

            // Device icons are cached as <mac>.png under DEVICE_ICON_PATH. When the file is
            // missing, a bundled default chosen by device type is written there and then shown.
            File file = new File(Settings.DEVICE_ICON_PATH + File.separator + dev.getDeviceMac()
                    + ".png");
            if (file.exists()) {
                mBitmapUtils.displayImage(Settings.DEVICE_ICON_PATH + File.separator
                        + dev.getDeviceMac() + ".png", childViewHolder.mDeviceIcon, null);
            } else {
                // Device types are matched by exact value. Several values share one drawable, and
                // any type not listed gets icon_dna. Once the file is written, later binds for the
                // same MAC find it and skip the decode and write.
                if (dev.getDeviceType() == 10000 || dev.getDeviceType() == 10002
                        || dev.getDeviceType() == 10039) {
                    FileUtils.saveBitmapToFile(BitmapFactory.decodeResource(
                            mContext.getResources(), R.drawable.icon_rm), Settings.DEVICE_ICON_PATH
                            + File.separator + dev.getDeviceMac() + ".png");
                } else if (dev.getDeviceType() == 0) {
                    FileUtils.saveBitmapToFile(BitmapFactory.decodeResource(
                            mContext.getResources(), R.drawable.icon_sp1), Settings.DEVICE_ICON_PATH
                            + File.separator + dev.getDeviceMac() + ".png");
                } else if (dev.getDeviceType() == 10001) {
                    FileUtils.saveBitmapToFile(BitmapFactory.decodeResource(
                            mContext.getResources(), R.drawable.icon_sp2), Settings.DEVICE_ICON_PATH
                            + File.separator + dev.getDeviceMac() + ".png");
                } else if (dev.getDeviceType() == 10004) {
                    FileUtils.saveBitmapToFile(BitmapFactory.decodeResource(
                            mContext.getResources(), R.drawable.icon_a1), Settings.DEVICE_ICON_PATH
                            + File.separator + dev.getDeviceMac() + ".png");
                } else if (dev.getDeviceType() == 10016 || dev.getDeviceType() == 10024
                        || dev.getDeviceType() == 10035 || dev.getDeviceType() == 10038) {
                    FileUtils.saveBitmapToFile(BitmapFactory.decodeResource(
                            mContext.getResources(), R.drawable.icon_spmini), Settings.DEVICE_ICON_PATH
                            + File.separator + dev.getDeviceMac() + ".png");
                } else if (dev.getDeviceType() == 10015) {
                    FileUtils.saveBitmapToFile(BitmapFactory.decodeResource(
                            mContext.getResources(), R.drawable.icon_m1), Settings.DEVICE_ICON_PATH
                            + File.separator + dev.getDeviceMac() + ".png");
                } else if (dev.getDeviceType() == 10018) {
                    FileUtils.saveBitmapToFile(BitmapFactory.decodeResource(
                            mContext.getResources(), R.drawable.icon_s1), Settings.DEVICE_ICON_PATH
                            + File.separator + dev.getDeviceMac() + ".png");
                } else {
                    FileUtils.saveBitmapToFile(BitmapFactory.decodeResource(
                            mContext.getResources(), R.drawable.icon_dna), Settings.DEVICE_ICON_PATH
                            + File.separator + dev.getDeviceMac() + ".png");
                }
                // Both branches display from the same file path, so the shown icon always comes
                // from the file, not straight from the decoded resource.
                mBitmapUtils.displayImage(Settings.DEVICE_ICON_PATH + File.separator
                        + dev.getDeviceMac() + ".png", childViewHolder.mDeviceIcon, null);
            }
            childViewHolder.mDeviceName.setText(dev.getDeviceName());
            childViewHolder.mMac.setText(CommonUnit.toMacFormat(dev.getDeviceMac()));
            // When the network unit is null, the state icon and lock marker are left as they were,
            // so a recycled row keeps the previous device's values.
            if (RmtApplaction.mBlNetworkUnit != null) {
                int deviceState = RmtApplaction.mBlNetworkUnit.getDeviceNetState(dev.getDeviceMac());
                // 3: offline, 1: local, 0: not initialized, otherwise remote
                if (deviceState == 3) {
                    childViewHolder.mDeviceState.setImageResource(R.drawable.s_off_line);
                } else if (deviceState == 1) {
                    childViewHolder.mDeviceState.setImageResource(R.drawable.s_local);
                } else if (deviceState == 0) {
                    childViewHolder.mDeviceState.setImageResource(R.drawable.s_init);
                } else {
                    childViewHolder.mDeviceState.setImageResource(R.drawable.s_remote);
                }
                // A lock value of 0 hides the lock marker, and any other value shows it.
                if (dev.getDeviceLock() == 0) {
                    childViewHolder.mDeviceLock.setVisibility(View.GONE);
                } else {
                    childViewHolder.mDeviceLock.setVisibility(View.VISIBLE);
                }
            }
            // The new-device marker is set on every bind that reaches this point, so it follows
            // isNews for the device being shown.
            if (dev.isNews()) {
                childViewHolder.mNewDeviceIcon.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.mNewDeviceIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Logs the error at info level and does not rethrow it, so the list keeps scrolling
            // with this row partly bound.
            Log.i("deivceAdapter getView err", e.getMessage(), e);
        }
        return convertView;
    }
}
