/*
 * Lists SD card entries from SDInfo records and shows only the last segment of each path. It uses
 * the same bind-source row layout as the network list. On every bind the bind drawable and source
 * icon are cleared, and the divider is hidden on the last row.
 */
package com.norvidor.rmt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvidor.rmt.R;
import com.norvidor.rmt.net.data.SDInfo;

import java.util.List;

public class M1SDCardSourceAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The caller's list, held by reference. getCount and getView read its current size and entries
     * on every call.
     */
    private List<SDInfo> mSDCardPathList;

    public M1SDCardSourceAdapter(Context context, List<SDInfo> listName) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mSDCardPathList = listName;
    }

    @Override
    public int getCount() {
        return mSDCardPathList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSDCardPathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView name;
        TextView bindName;
        TextView bindIcon;
        View lineView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.m1_bind_soure_item_layout, null);
            holder.name = (TextView) convertView.findViewById(R.id.source_name);
            holder.bindName = (TextView) convertView.findViewById(R.id.bind_value);
            holder.bindIcon = (TextView) convertView.findViewById(R.id.source_icon);
            holder.lineView = convertView.findViewById(R.id.line_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Takes the text after the last "/". "/mnt/sdcard/Music" shows "Music". A path with no
        // slash gives lastIndexOf -1, so the whole path is shown. A path ending in "/" shows an
        // empty name.
        holder.name.setText(mSDCardPathList.get(position).getPath()
                .substring( mSDCardPathList.get(position).getPath().lastIndexOf("/")+1));
        // Cleared on every bind, so no bind drawable or source icon appears in this list, even on
        // recycled rows.
        holder.bindName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.bindIcon.setVisibility(View.INVISIBLE);

        // The last row has no divider below it. Other rows show it, which resets recycled rows
        // too.
        if (position == getCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
