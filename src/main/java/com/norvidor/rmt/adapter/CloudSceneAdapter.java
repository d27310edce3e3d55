/*
 * Shows cloud scenes as rows with a scene name and a round icon loaded from a local PNG named
 * after the scene ID. The shared BitmapUtils loader from BitMapHelpUnit loads each icon
 * asynchronously. On success, the callback crops the image to a circle and sets it as the image
 * view's background, not its image source. Rows reuse a ViewHolder stored in the row tag.
 */
package com.norvidor.rmt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.rmt.R;
import com.norvidor.rmt.common.BitMapHelpUnit;
import com.norvidor.rmt.common.BitmapUtil;
import com.norvidor.rmt.common.Settings;
import com.norvidor.rmt.net.data.GetCloudSceneResult;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.util.List;

public class CloudSceneAdapter extends ArrayAdapter<GetCloudSceneResult.CloudSceneInfo> {

    private LayoutInflater mInflater;
    /**
     * Loader shared through BitMapHelpUnit. getView passes each row's icon load to it together
     * with a callback.
     */
    private BitmapUtils mBitmapUtils;

    public CloudSceneAdapter(Context context, List<GetCloudSceneResult.CloudSceneInfo> objects) {
        // Passes 0 for both the layout and the text-field IDs because getView inflates and binds
        // its own layout.
        super(context, 0, 0, objects);
        mInflater = LayoutInflater.from(context);
        mBitmapUtils = BitMapHelpUnit.getBitmapUtils(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.cloud_scene_list_item_layout, null);
            holder.sceneIcon = (ImageView) convertView.findViewById(R.id.scene_icon);
            holder.sceneName = (TextView) convertView.findViewById(R.id.scene_name);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.icon_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The name is set on every bind, so a recycled row never keeps the previous scene's name.
        holder.sceneName.setText(getItem(position).getSceneName());
        // The icon path is built from the scene ID. For example, ID 12 gives
        // SCENE_ICON_PATH/scene_12.png. The load is asynchronous, so the icon may appear after the
        // row is returned. A recycled row's previous icon is cleared first, so a failed load shows none.
        holder.sceneIcon.setBackgroundDrawable(null);
        mBitmapUtils.display(
                holder.sceneIcon,
                Settings.SCENE_ICON_PATH + File.separator + "scene_" + getItem(position).getSceneID()
                        + ".png", new BitmapLoadCallBack<View>() {

                    // On a failed load the image view is left cleared.
                    @Override
                    public void onLoadFailed(View container, String e, Drawable drawable) {
                    }

                    // The loader passes the view that was given to display as the container. The
                    // loaded bitmap is cropped by BitmapUtil.toImageCircle and then set as that
                    // view's background, which matches the clearing step above.
                    @Override
                    public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                            BitmapDisplayConfig config, BitmapLoadFrom from) {

                        bitmap = BitmapUtil.toImageCircle(bitmap);

                        container.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                });

        return convertView;
    }

    /**
     * Caches the scene row's child views so that recycled rows skip the lookups.
     */
    class ViewHolder {
        ImageView sceneIcon;
        TextView sceneName;
        ImageView selectIcon;
    }
}
