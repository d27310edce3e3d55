/*
 * Lists SubIRTableData remote entries, each row showing an icon, a name and a bottom divider. The
 * icon path joins IR_DATA_PATH, the MAC of the owning ManageDevice and the entry's icon file name.
 * The device is looked up by the entry's device id through a DAO built in the constructor. An
 * existing file is handed to the BitmapUtils loader. A missing file shows a broken-shortcut image
 * over a fallback picked by remote type. The divider is indented on every row but the last.
 */
package com.norvidor.rmt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvidor.rmt.R;
import com.norvidor.rmt.common.BitMapHelpUnit;
import com.norvidor.rmt.common.CommonUnit;
import com.norvidor.rmt.common.Settings;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.dao.ManageDeviceDao;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.db.data.SubIRTableData;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RmTempAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, which is kept as given.
     */
    private List<SubIRTableData> mRmTempList = new ArrayList<SubIRTableData>();

    private LayoutInflater mInflater;

    private BitmapUtils mBitmapUtil;

    private ManageDeviceDao mManageDeviceDao;
    /**
     * Icon table read by getDefaultIcon; its order matters because the type mapping uses fixed
     * indices.
     */
    private int[] mTempIcons_en = new int[] {
            R.drawable.icon_ac,
            R.drawable.icon_sound,
            R.drawable.icon_tv_box,
            R.drawable.icon_tv,
            R.drawable.icon_tc1,
            R.drawable.icon_custom,
            R.drawable.icon_gestrue,
            R.drawable.icon_customac, };
    /**
     * The divider indent in pixels, converted from 65 dp once in the constructor.
     */
    private int mMarginLeft;

    public RmTempAdapter( Context ctx, List<SubIRTableData> rmTempList, DatabaseHelper mHalper) {
        mRmTempList = rmTempList;
        mBitmapUtil = BitMapHelpUnit.getBitmapUtils(ctx);
        mInflater = LayoutInflater.from(ctx);
        mMarginLeft = CommonUnit.dip2px(ctx, 65);
        try {
            // If creating the DAO throws SQLException, the field stays null.
            mManageDeviceDao = new ManageDeviceDao(mHalper);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Fallback icon for a remote type; 0 when there is none
    private int getDefaultIcon(SubIRTableData mData) {
        int icon = 0;
        // Several types share an icon. Types 2, 12, 14, 15 and 16 all give index 4, types 6 and 7
        // give index 5, and types 8 and 9 give index 2. Types 10, 11, 13, above 16 or negative
        // give 0.
        switch (mData.getType()) {
            case 0:
                icon = mTempIcons_en[0];
                break;
            case 1:
                icon = mTempIcons_en[6];
                break;
            case 2:
                icon = mTempIcons_en[4];
                break;
            case 3:
                icon = mTempIcons_en[3];
                break;
            case 4:
                icon = mTempIcons_en[1];
                break;
            case 5:
                icon = mTempIcons_en[7];
                break;
            case 6:
                icon = mTempIcons_en[5];
                break;
            case 7:
                icon = mTempIcons_en[5];
                break;
            case 8:
                icon = mTempIcons_en[2];
                break;
            case 9:
                icon = mTempIcons_en[2];
                break;
            case 12:
                icon = mTempIcons_en[4];
                break;
            case 14:
                icon = mTempIcons_en[4];
                break;
            case 15:
                icon = mTempIcons_en[4];
                break;
            case 16:
                icon = mTempIcons_en[4];
                break;
            default:
                icon = 0;
                break;
        }

        return icon;

    }

    @Override
    public int getCount() {
        return mRmTempList.size();
    }

    @Override
    public SubIRTableData getItem( int position) {
        return mRmTempList.get(position);
    }

    @Override
    public long getItemId( int position) {
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.rm_temp_item_layout, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.temp_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.temp_name);
            viewHolder.bottomLineView = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled row's icon and background are cleared first, so a row without a matching
        // device row, an icon file or a default icon shows none of the previous row's.
        viewHolder.icon.setImageDrawable(null);
        viewHolder.icon.setBackgroundResource(0);
        try {
            // Runs one query per bind. When no device row matches, the icon stays cleared from
            // above.
            ManageDevice manageDevice = mManageDeviceDao.queryForId(getItem(position).getDeviceId());
            if (manageDevice != null) {
                // For example, IR_DATA_PATH/<device MAC>/<icon name> for the entry at this
                // position.
                String filePath = Settings.IR_DATA_PATH + File.separator
                        + manageDevice.getDeviceMac() + File.separator
                        + getItem(position).getIcon();
                if (!new File(filePath).exists()) {
                    viewHolder.icon.setImageResource(R.drawable.break_short_cut);
                    // The fallback goes in the background, so it shows behind the broken-shortcut
                    // image. It is skipped when the type maps to 0.
                    if (getDefaultIcon(getItem(position)) > 0) {
                        viewHolder.icon.setBackgroundResource(getDefaultIcon(getItem(position)));
                    }
                } else {
                    // When the file exists, the path is passed to the shared BitmapUtils loader,
                    // which fills the ImageView.
                    mBitmapUtil.display(viewHolder.icon, filePath);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        viewHolder.name.setText(getItem(position).getName());

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.bottomLineView
                .getLayoutParams();

        // The last row's divider runs full width and every other row's is indented by mMarginLeft.
        // Both cases set the margins, because rows are recycled.
        if (position == getCount() - 1) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(mMarginLeft, 0, 0, 0);
        }

        return convertView;
    }

    /**
     * Per-row cache of the icon, name and divider views.
     */
    class ViewHolder {
        ImageView icon;

        TextView name;

        View bottomLineView;
    }
}
