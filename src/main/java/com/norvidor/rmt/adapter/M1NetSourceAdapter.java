/*
 * Lists network radio channels using the shared bind-source row layout and shows only each
 * channel's name. The Chinese name is used when CommonUnit.isZh returned true at construction or
 * when the English name is empty. Otherwise the English name is used. On every bind the bind-value
 * drawable is cleared, the source icon is hidden, and the divider is hidden on the last row.
 */
package com.norvidor.rmt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvidor.rmt.R;
import com.norvidor.rmt.common.CommonUnit;
import com.norvidor.rmt.db.data.M1NetRadioInfo;

import java.util.List;

public class M1NetSourceAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    private List<M1NetRadioInfo> mNetSourceList;
    /**
     * Read once in the constructor, so a language change is seen only by an adapter created
     * afterwards.
     */
    private boolean isZH;

    public M1NetSourceAdapter(Context context, List<M1NetRadioInfo> listName) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        mNetSourceList = listName;
        isZH = CommonUnit.isZh(mContext);
    }

    @Override
    public int getCount() {
        return mNetSourceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNetSourceList.get(position);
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

        // Example: with isZH false, a channel whose English name is empty still shows its Chinese
        // name, and a channel with both names shows the English one.
        if (isZH || TextUtils.isEmpty(mNetSourceList.get(position).getChannelEnName())) {
            holder.name.setText(mNetSourceList.get(position).getChannelName());
        } else {
            holder.name.setText(mNetSourceList.get(position).getChannelEnName());
        }
        // These resets run on every bind, so this list never shows a bind drawable or source icon,
        // even on a recycled row.
        holder.bindName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.bindIcon.setVisibility(View.INVISIBLE);

        // The divider line is hidden only under the last row. Every other row shows it, which
        // resets recycled rows too.
        if (position == getCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
