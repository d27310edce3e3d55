/*
 * Shows album entries in a list. Each row has a cover loaded from the album's small cover URL, its
 * title and its tags. Inflated rows are reused through a holder kept in the view tag.
 */
package com.norvidor.rmt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.rmt.R;
import com.norvidor.rmt.common.BitMapHelpUnit;
import com.norvidor.rmt.net.data.XiMaAlbumsResult.XiMaAlbumInfo;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class XimaAlbumAdapter extends ArrayAdapter<XiMaAlbumInfo> {

    private LayoutInflater mInflater;

    private BitmapUtils mBitmapUtils;

    public XimaAlbumAdapter(Context context,
            List<XiMaAlbumInfo> objects) {
        // Layout and text-view ids of 0 are passed because getView builds every row itself.
        super(context, 0, 0, objects);
        // The image loader comes from BitMapHelpUnit for this context.
        mBitmapUtils = BitMapHelpUnit.getBitmapUtils(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.xima_album_item_layout, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.album_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.album_name);
            viewHolder.tags = (TextView) convertView.findViewById(R.id.album_tags);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The cover is requested on every bind, so a recycled row is pointed at the current
        // album's URL.
        mBitmapUtils.display(viewHolder.icon, getItem(position).getCover_url_small());
        viewHolder.name.setText(getItem(position).getTitle());
        viewHolder.tags.setText(getItem(position).getTags());

        return convertView;
    }

    /**
     * Per-row cache of the cover, title and tags views.
     */
    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView tags;
    }

}
