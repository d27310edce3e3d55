/*
 * Lists music tracks by name and marks the playing position with a MusicPlayView. setPlayMusicId
 * stores the playing index and whether this source is playing, refreshes the rows only when either
 * value changes, and then starts or stops the play view. getView shows the play view only on the
 * row whose position matches. It also remembers that row's view in mMusicPlayView, which the start
 * and stop helpers act on.
 */
package com.norvidor.rmt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvidor.rmt.R;
import com.norvidor.rmt.net.data.M1QueryMusicListResult;
import com.norvidor.rmt.view.MusicPlayView;

import java.util.List;
import java.util.Timer;

public class M1MusicAdapter extends ArrayAdapter<M1QueryMusicListResult.MusicInfo> {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * -1 matches no position, so no row shows the play view until setPlayMusicId is called.
     */
    private int mPlayMusicId = -1;
    private boolean mInPlaySource;

    /**
     * Set by getView when it binds the playing row, and null until then. Start or stop calls made
     * before that bind do nothing.
     */
    private MusicPlayView mMusicPlayView;
    @SuppressWarnings("unused")
    private Timer mTimer;

    public M1MusicAdapter(Context context, List<M1QueryMusicListResult.MusicInfo> objects) {
        super(context, 0, 0, objects);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Example: going from (-1, false) to (2, true) stores both values, triggers a rebind and
     * starts the view. Repeating (2, true) skips the rebind but still calls startPlayView.
     */
    public void setPlayMusicId(int index, boolean inPlaySource) {
        if (mInPlaySource != inPlaySource || mPlayMusicId != index) {
            mPlayMusicId = index;
            mInPlaySource = inPlaySource;
            notifyDataSetChanged();
        }
        if (mInPlaySource) {
            startPlayView();
        } else {
            cancelPlayView();
        }
    }

    /**
     * Also checks mInPlaySource, so the view only runs while this source is the one playing.
     */
    private void startPlayView() {
        if (mInPlaySource && null != mMusicPlayView) {
            mMusicPlayView.startPlayView();
        }
    }

    private void cancelPlayView() {
        if (null != mMusicPlayView) {
            mMusicPlayView.stopPlayView();
        }
    }

    class ViewHolder {
        TextView name;

        MusicPlayView musicPlayView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.m1_music_list_item_layout, null);
            holder.name = (TextView) convertView.findViewById(R.id.music_name);
            holder.musicPlayView = (MusicPlayView) convertView.findViewById(R.id.play_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The playing row's view is remembered here so that setPlayMusicId can start or stop it
        // without looking up the row.
        if (position == mPlayMusicId) {
            holder.musicPlayView.setVisibility(View.VISIBLE);
            mMusicPlayView = holder.musicPlayView;
        } else {
            holder.musicPlayView.setVisibility(View.GONE);
        }

        holder.name.setText(getItem(position).getName());

        return convertView;
    }
}
