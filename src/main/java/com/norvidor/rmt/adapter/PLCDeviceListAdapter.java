/*
 * Binds a list of PLCDeviceInfo entries to list rows, and each row keeps its child views in a
 * holder stored in the row's tag so recycled rows skip the lookups. A row's name comes from the
 * entry's device name when the adapter is built with the DNA flag. Otherwise it comes from a
 * stored remark keyed by the entry's M value, falling back to its N value. Entries that report
 * isPLC get a fixed icon and a marker. Other entries get a brand icon, found by looking up the
 * first three bytes of M in the OUI DAO and matching words in the organisation name.
 */
package com.norvidor.rmt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.rmt.R;
import com.norvidor.rmt.common.DeviceRemarkUnit;
import com.norvidor.rmt.db.dao.OUIInfo;
import com.norvidor.rmt.db.dao.OUIInfoDao;
import com.norvidor.rmt.plc.data.PLCDeviceInfo;

import java.sql.SQLException;
import java.util.List;

public class PLCDeviceListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    /**
     * The caller's list is kept as given, and getCount and getItem read it directly.
     */
    private List<PLCDeviceInfo> mDeviceList;

    /**
     * May be null, and then every non-PLC row keeps the default icon.
     */
    private OUIInfoDao mOUiDao;

    private DeviceRemarkUnit mRemarkUnit;

    /**
     * Picks the name source for every row: true uses getDevicename, false uses the remark and then
     * getN.
     */
    private boolean mIsDNA;

    public PLCDeviceListAdapter( Context ctx, List<PLCDeviceInfo> deviceList, OUIInfoDao oUiDao, boolean isdna) {
        mInflater = LayoutInflater.from(ctx);
        mDeviceList = deviceList;
        mOUiDao = oUiDao;
        mIsDNA = isdna;
        mRemarkUnit = new DeviceRemarkUnit(ctx);
    }

    @Override
    public int getCount() {
        return mDeviceList.size();
    }

    @Override
    public PLCDeviceInfo getItem( int position) {
        return mDeviceList.get(position);
    }

    @Override
    public long getItemId( int position) {
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {

        ViewHander viewHander;

        if (convertView == null) {
            viewHander = new ViewHander();
            convertView = mInflater.inflate(R.layout.plc_device_list_item_layout, null);

            viewHander.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHander.ip = (TextView) convertView.findViewById(R.id.tv_ip);
            viewHander.ipTag = (TextView) convertView.findViewById(R.id.tv_ip_tag);
            viewHander.mac = (TextView) convertView.findViewById(R.id.tv_mac);
            viewHander.mark = (ImageView) convertView.findViewById(R.id.iv_mark);
            viewHander.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHander.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            // The holder is stored in the tag so the else branch can fetch it back when this row
            // is recycled.
            convertView.setTag(viewHander);
        } else {
            viewHander = (ViewHander) convertView.getTag();
        }

        final PLCDeviceInfo deviceInfo = getItem(position);

        if (mIsDNA) {
            viewHander.name.setText(deviceInfo.getDevicename());
        }else{
            // The remark is keyed by the M value, so two entries with the same M show the same
            // remark.
            String remarkName = mRemarkUnit.getRemark(deviceInfo.getM());
            if (remarkName != null) {
                viewHander.name.setText(remarkName);
            } else {
                viewHander.name.setText(deviceInfo.getN());
            }
        }

        // Both branches set all three visibilities and the icon, because a recycled row may still
        // carry the other branch's state.
        if (deviceInfo.isPLC()) {
            viewHander.ipTag.setVisibility(View.INVISIBLE);
            viewHander.mark.setVisibility(View.VISIBLE);
            viewHander.arrow.setVisibility(View.GONE);
            viewHander.icon.setImageResource(R.drawable.icon_plc);
        } else {
            viewHander.ipTag.setVisibility(View.VISIBLE);
            viewHander.mark.setVisibility(View.GONE);
            viewHander.arrow.setVisibility(View.VISIBLE);
            // The default icon stays when there is no DAO or the lookup fails.
            viewHander.icon.setImageResource(R.drawable.icon_default);
            if (mOUiDao != null) {
                // M must be colon-separated and hold at least six hex digits. For
                // "aa:bb:cc:dd:ee:ff", deleting index 5 and then index 2 removes the first two
                // colons, giving "aabbccdd:ee:ff". The first six characters, upper-cased, give
                // "AABBCC". Index 5 goes first because deleting index 2 first would shift the
                // second colon to index 4.
                StringBuffer sbMac = new StringBuffer(deviceInfo.getM());
                sbMac.deleteCharAt(5);
                sbMac.deleteCharAt(2);
                OUIInfo ouiInfo;
                try {
                    ouiInfo = mOUiDao.getInfoByMac(sbMac.substring(0, 6).toString().toUpperCase());
                    if (ouiInfo != null) {
                        // The organisation name is upper-cased so matching ignores case. The
                        // checks run in order and the first hit wins, and "LG" matches any name
                        // that contains those two letters.
                        String sORG =  ouiInfo.getORG().toUpperCase();
                        if(sORG.contains("HUAWEI")){
                            viewHander.icon.setImageResource(R.drawable.icon_huawei);
                        }else if(sORG.contains("SAMSUNG")){
                            viewHander.icon.setImageResource(R.drawable.icon_sansung);
                        }else if(sORG.contains("APPLE")){
                            viewHander.icon.setImageResource(R.drawable.icon_apple);
                        }else if(sORG.contains("LENOVO")){
                            viewHander.icon.setImageResource(R.drawable.icon_lenovo);
                        }else if(sORG.contains("MOTOROLA")){
                            viewHander.icon.setImageResource(R.drawable.icon_motor);
                        }else if(sORG.contains("XIAOMI")){
                            viewHander.icon.setImageResource(R.drawable.icon_xiaomi);
                        }else if(sORG.contains("HTC")){
                            viewHander.icon.setImageResource(R.drawable.icon_htc);
                        }else if(sORG.contains("LG")){
                            viewHander.icon.setImageResource(R.drawable.icon_lg);
                        }else{
                            viewHander.icon.setImageResource(R.drawable.icon_default);
                        }
                        
                    }else{
                        viewHander.icon.setImageResource(R.drawable.icon_default);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        // IP and MAC text are set for both kinds of entry.
        viewHander.ip.setText(deviceInfo.getI());
        viewHander.mac.setText(deviceInfo.getM());

        return convertView;
    }

    /**
     * Per-row cache of the views found in the inflated item layout.
     */
    private class ViewHander {

        public TextView name;

        public TextView ip;

        public TextView ipTag;

        public TextView mac;

        public ImageView mark;

        public ImageView icon;

        public ImageView arrow;
    }

}
