/*
 * Shows and edits the alarm list of the current device. onCreate wires the list and add and item
 * listeners to an adapter over the shared alarms list, then pushes the phone's time to the device
 * once. Each onResume re-queries the device and passes the reply to AlarmQueryCallback. An editor
 * result is merged into a copy of alarms, which saveAlarms encodes into "alarm-setting" strings
 * and sends. The copy goes to AlarmSaveCallback together with the reply.
 */
package com.norvidor.rmt.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.common.AppUtils;
import com.norvidor.rmt.data.M1Constat;
import com.norvidor.rmt.net.data.HttpBaseResult;
import com.norvidor.rmt.net.data.M1AlarmInfo;
import com.norvidor.rmt.net.data.M1QueryAlarmParam;
import com.norvidor.rmt.net.data.M1QueryAlarmResult;
import com.norvidor.rmt.net.data.M1SetAlarmTimeParam;
import com.norvidor.rmt.udp.JSONScoketAccessor;

import java.util.ArrayList;
import java.util.List;

public class M1AlarmListActivity extends TitleActivity {

    private ListView                 alarmListView;
    AlarmAdapter                     alarmAdapter;
    private JSONScoketAccessor       socketAccessor;

    LinearLayout                     hintLayout;

    /**
     * Backing list for AlarmAdapter and updateHintView; onActivityResult edits a copy, so this
     * list is left as it was while a save is pending.
     */
    List<M1AlarmInfo>                alarms = new ArrayList<M1AlarmInfo>();

    // Shows the hint only when there are no alarms
    static void updateHintView(M1AlarmListActivity activity) {
        if (activity.alarms.isEmpty()) {
            activity.hintLayout.setVisibility(View.VISIBLE);
        } else {
            activity.hintLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1_alarm_list_layout);
        setTitle(R.string.alarm);
        setBackVisible(R.drawable.m1_back, R.color.m1_orange);

        socketAccessor = new JSONScoketAccessor(this);
        hintLayout = (LinearLayout)findViewById(R.id.alarm_hint_layout);
        alarmListView = (ListView)findViewById(R.id.list_alarm);
        setRightImageButtonClick(R.drawable.m1_add, new AlarmAddClickListener(this));
        alarmListView.setOnItemClickListener(new AlarmItemClickListener(this));
        alarmListView.setOnItemLongClickListener(new AlarmItemLongClickListener(this));
        
        alarmAdapter = new AlarmAdapter();
        alarmListView.setAdapter(alarmAdapter);
        
        // The clock sync runs once per onCreate, not on every resume.
        new SetDeviceTimeTask().execute();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        M1QueryAlarmParam param = new M1QueryAlarmParam();
        // The query repeats on every resume, including each return from the alarm editor.
        socketAccessor.sendAsync(RmtApplaction.currentDevice, param, M1QueryAlarmResult.class, new AlarmQueryCallback(this));
    }
    
    /** The editor's alarm replaces the one at its index (or is added), and the list is saved. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The copy keeps alarms untouched until the device reply arrives.
            List<M1AlarmInfo> list = new ArrayList<M1AlarmInfo>(alarms);
            M1AlarmInfo info = (M1AlarmInfo) data.getSerializableExtra(M1AlarmEditActivity.INTENT_ALARM);
            // A missing index defaults to -1, meaning a new alarm to append; otherwise the index
            // must lie inside the current list for set to succeed.
            int index = data.getIntExtra(M1AlarmEditActivity.INTENT_INDEX, -1);
            if (index < 0) {
                list.add(info);
            } else {
                list.set(index, info);
            }
            saveAlarms(list);
        }
    }

    public final void saveAlarms(List<M1AlarmInfo> alarms) {
        // Each alarm becomes "enable-hour:min-weekhex-url-mode". For example, enable 1 at 7:30 on
        // weeks[0] and weeks[2] gives bits 1 + 4 = 5, plus 128 for "any day", so 133, or "85". The
        // result is "1-7:30-85-url-mode". Minutes are not zero-padded, and weeks must hold at
        // least 7 entries.
        socketAccessor.setQueryHint(R.string.saving);
        M1QueryAlarmResult param = new M1QueryAlarmResult();
        param.setCommand("alarm-setting");
        String[] strArray = new String[alarms.size()];
        for (int i = 0; i < alarms.size(); i ++) {
            
            M1AlarmInfo info = alarms.get(i);
            StringBuffer builder = new StringBuffer();
            builder.append(info.getEnable()).append("-");
            builder.append(info.getHour()).append(":").append(info.getMin()).append("-");
            int weekSum = 0; 
            boolean anyDay = false; 
            // Day j sets bit j, so all seven days give 127, plus bit 7 for 255, shown as "ff"; no
            // day selected leaves 0, sent as "0".
            for (int j = 0; j < 7; j++) {
                if (info.getWeeks()[j] == 1) {
                    anyDay = true;
                    weekSum += (1 << j);
                }
            }
                
            if (anyDay) {
                weekSum += (1 << 7);
            }
                
            builder.append(Integer.toHexString(weekSum)).append("-");
            builder.append(info.getUrl()).append("-");
            builder.append(info.getMode());
            strArray[i] = builder.toString();
        }
        param.setMap(strArray);

        // The list being saved goes along with the callback.
        socketAccessor.sendAsync(RmtApplaction.currentDevice, param, HttpBaseResult.class, new AlarmSaveCallback(this, alarms));
    }

    final class AlarmAdapter extends BaseAdapter {

        /**
         * Both label arrays are read once, when the adapter is built in onCreate.
         */
        String[] weekArray   = getResources().getStringArray(R.array.m1_week_array);
        String[] sourceArray = getResources().getStringArray(R.array.m1_source_v71_array);

        @Override
        public final int getCount() {
            return alarms.size();
        }

        @Override
        public final Object getItem(int position) {
            return alarms.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            AlarmViewHolder holder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.m1_alarm_item_layout, null);
                holder = new AlarmViewHolder();
                holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
                holder.sourceView = (TextView)convertView.findViewById(R.id.tv_source);
                holder.weekView = (TextView)convertView.findViewById(R.id.tv_week);
                holder.enableButton = (ImageView)convertView.findViewById(R.id.btn_enable);
                holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.item_layout);
                convertView.setTag(holder);
            } else {
                holder = (AlarmViewHolder)convertView.getTag();
            }

            M1AlarmInfo rtcInfo = alarms.get(position);

            long alarmTime = AppUtils.getTimeInMillis(rtcInfo.getHour(), rtcInfo.getMin());
            // The stored hour and minute are shifted by the server clock offset before display.
            alarmTime -= RmtApplaction.mTimeDiff;

            holder.timeView.setText(AppUtils.getDateTime(AppUtils.getHourFromTime(alarmTime), AppUtils.getMinuteFromTime(alarmTime)));
            int index = 0;
            // An unmatched URL leaves index 0, so an unknown source shows the first label;
            // sourceArray must be at least as long as SOURCE_ARRAY.
            for (int i = 0; i < M1Constat.SOURCE_ARRAY.length; i++) {
                if (rtcInfo.getUrl().equals(M1Constat.SOURCE_ARRAY[i])) {
                    index = i;
                    break;
                }
            }
            holder.sourceView.setText(sourceArray[index]);

            int[] arr = rtcInfo.getWeeks();
            // everyDay stays true only if every entry is 1; the buffer collects the selected day
            // names, each followed by a comma.
            boolean everyDay = true;
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < arr.length; i++) {
                if (arr[i] != 1) {
                    everyDay = false;
                } else {
                    buffer.append(weekArray[i]).append(",");
                }
            }
            String week = null;
            // No selected day means a one-time alarm; otherwise the trailing comma is cut, e.g.
            // days 0 and 1 show as "weekArray[0],weekArray[1]".
            if (TextUtils.isEmpty(buffer)) {
                week = getString(R.string.run_one_time);
            } else if (everyDay) {
                week = getString(R.string.every_day);
            } else {
                week = buffer.toString().substring(0, buffer.toString().lastIndexOf(","));
            }
            holder.weekView.setText(week);
            // Only enable == 1 counts as on; any other value draws the off switch and the gray
            // row.
            if (rtcInfo.getEnable() == 1) {
                holder.enableButton.setBackgroundResource(R.drawable.switch_on);
                holder.itemLayout.setBackgroundResource(R.drawable.list_item_white_selector);
            } else {
                holder.enableButton.setBackgroundResource(R.drawable.switch_off);
                holder.itemLayout.setBackgroundResource(R.drawable.list_item_gray_selector);
            }

            // Rows are recycled, so the listener is rebuilt on each bind to carry the current
            // position and alarm.
            holder.enableButton.setOnClickListener(new AlarmSwitchClickListener(this, position, rtcInfo));
            return convertView;
        }

        private final class AlarmViewHolder {

            TextView      timeView;
            TextView      sourceView;
            TextView      weekView;
            ImageView     enableButton;
            RelativeLayout itemLayout;
        }
    }
    
    final class SetDeviceTimeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected final Void doInBackground(Void... params) {
            M1SetAlarmTimeParam timeParam = new M1SetAlarmTimeParam();
            timeParam.setCommand("set-time");
            // %2d pads with a space, not a zero: day 3 at 9:05:07 is sent as "3: 9: 5: 7".
            timeParam.setValue(String.format("%d:%2d:%2d:%2d", AppUtils.getDayOfWeek(), AppUtils.getHourOfDay(), AppUtils.getMinuteOfHour(), AppUtils.getSecondOfMinute()));
            // The reply is returned as Void, and nothing reads it.
            return socketAccessor.sendAndParse(RmtApplaction.currentDevice, timeParam, null);
        }
    }
}
