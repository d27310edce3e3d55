/*
 * Fills air-conditioner mode rows from ButtonData records. Each row shows a mode label and icon
 * chosen from the record's type, plus a name and a temperature split out of the record's name.
 * Rows are recycled through a ViewHolder kept in the row's tag, so the child views are looked up
 * only once for each inflated row.
 */
package com.norvidor.rmt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvidor.rmt.R;
import com.norvidor.rmt.db.data.ButtonData;

import java.util.List;

public class AcModeAdapter extends ArrayAdapter<ButtonData> {

    private LayoutInflater mInflater;

    public AcModeAdapter(Context context, int layoutId, List<ButtonData> objects) {
        // Resource ID 0 is passed because getView always inflates custom_ac_item_layout itself and
        // never uses ArrayAdapter's default row creation.
        super(context, 0, objects);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no row to reuse, so a new row is inflated and its
        // child views are cached in a fresh holder.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.custom_ac_item_layout, null);
            holder.modeIcon = (ImageView) convertView.findViewById(R.id.mode_icon);
            holder.modeName = (TextView) convertView.findViewById(R.id.mode_name);
            holder.modeTem = (TextView) convertView.findViewById(R.id.mode_tem);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.modeBg = (RelativeLayout) convertView.findViewById(R.id.mode_bg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Types 0 through 4 each set a matching label and icon. Any other type sets neither, so
        // both views keep whatever they showed before.
        if (getItem(position).getType() == 0) {
            holder.modeName.setText(R.string.ac_mode_hot);
            holder.modeIcon.setImageResource(R.drawable.ac_mode_hot);
        } else if (getItem(position).getType() == 1) {
            holder.modeName.setText(R.string.ac_mode_cool);
            holder.modeIcon.setImageResource(R.drawable.ac_mode_cool);
        } else if (getItem(position).getType() == 2) {
            holder.modeName.setText(R.string.ac_mode_arefaction);
            holder.modeIcon.setImageResource(R.drawable.ac_mode_arefaction);
        } else if (getItem(position).getType() == 3) {
            holder.modeName.setText(R.string.ac_mode_ventilate);
            holder.modeIcon.setImageResource(R.drawable.ac_mode_ventilate);
        } else if (getItem(position).getType() == 4) {
            holder.modeName.setText(R.string.ac_mode_auto);
            holder.modeIcon.setImageResource(R.drawable.ac_mode_auto);
        }

        // The last four characters of the button name hold the temperature
        String btnName = getItem(position).getName();
        // Example: "Living room26.0" puts "26.0" in the temperature view and "Living room" in the
        // name view. A null or empty name, or one shorter than four characters, is put unchanged
        // into both views.
        if (!TextUtils.isEmpty(btnName) && btnName.length() >= 4) {
            holder.modeTem.setText(btnName.substring(btnName.length() - 4));
            holder.name.setText(btnName.substring(0, btnName.length() - 4));
        } else {
            holder.modeTem.setText(btnName);
            holder.name.setText(btnName);
        }
        return convertView;
    }

    /**
     * Holds the child views found when the row was inflated, so a recycled row can be rebound
     * without calling findViewById again.
     */
    class ViewHolder {
        ImageView modeIcon;
        TextView modeName;
        TextView modeTem;
        TextView name;
        RelativeLayout modeBg;
    }
}
