/*
 * Edits one Wi-Fi timer mission for a PLC router, with four wheels for the open and close hour and
 * minute, a repeat screen that returns the chosen weekdays, and a switch for the enable flag.
 * onCreate builds a PLCTimerMissionParam from the "TIMER" extra or from defaults, and refreshViews
 * copies that param back into the wheels, labels and switch. checkTimeSetting writes the wheel
 * positions into the same param and then checks it against the other timers passed in
 * "TIMER_LIST". MissionSaveTask sends the param to the router, reloads the router's timer list
 * into PlcWifiTimeMissionActivity.wifiTimerList, and closes the screen only when the add call
 * returned a result.
 */
package com.norvidor.rmt.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.rmt.R;
import com.norvidor.rmt.common.AppUtils;
import com.norvidor.rmt.net.PLCRouterAccessor;
import com.norvidor.rmt.plc.data.PLCBaseParam;
import com.norvidor.rmt.plc.data.PLCBaseResult;
import com.norvidor.rmt.plc.data.PLCTimerMissionParam;
import com.norvidor.rmt.plc.data.PLCWifiTimerInfo;
import com.norvidor.rmt.plc.data.PLCWifiTimerInfoList;
import com.norvidor.rmt.view.MyProgressDialog;
import com.norvidor.rmt.view.NumericWheelAdapter;
import com.norvidor.rmt.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class PlcWifiTimeSetActivity extends TitleActivity {

    private FrameLayout    openTimeLayout;
    private FrameLayout    closeTimeLayout;
    private FrameLayout    repeatLayout;
    FrameLayout            openTimeSelectorLayout;
    FrameLayout            closeTimeSelectorLayout;
    TextView               openTimeTagText;
    TextView               openTimeText;
    TextView               closeTimeTagText;
    TextView               closeTimeText;
    ImageView              switchImage;
    WheelView              openHourWheel;
    WheelView              openMinuteWheel;
    WheelView              closeHourWheel;
    WheelView              closeMinuteWheel;
    private TextView       repeatText;
    private PLCRouterAccessor  routerAccessor;
    /**
     * The mission being edited, shared by onCreate, refreshViews, onActivityResult,
     * checkTimeSetting and MissionSaveTask, which sends it exactly as it stands at that moment.
     */
    PLCTimerMissionParam   timerParam;
    /**
     * Other timers, used only for the overlap check; after onCreate it is never null, and an entry
     * whose num equals timerParam's num is skipped so an edited timer is not compared with itself.
     */
    ArrayList<PLCWifiTimerInfo> timerList;

    /**
     * Writes the selected times into the mission and checks that the days are set,
     * the start is before the end and no other timer on the same day overlaps.
     */
    static boolean checkTimeSetting(PlcWifiTimeSetActivity activity) {
        boolean valid = false;
        int openHour = activity.openHourWheel.getCurrentItem();
        int openMinute = activity.openMinuteWheel.getCurrentItem();
        int closeHour = activity.closeHourWheel.getCurrentItem();
        int closeMinute = activity.closeMinuteWheel.getCurrentItem();
        // The times are stored before any check, so the param matches the wheels even when
        // validation fails; seconds are always "00".
        activity.timerParam.setStarttime(formatTime(openHour, openMinute));
        activity.timerParam.setEndtime(formatTime(closeHour, closeMinute));
        // Only the exact range 00:00 to 23:59 marks a whole-day timer (alltime 1); any other range
        // clears the flag.
        if (activity.openHourWheel.getCurrentItem() == 0 && activity.openMinuteWheel.getCurrentItem() == 0
                && activity.closeHourWheel.getCurrentItem() == 23
                && activity.closeMinuteWheel.getCurrentItem() == 59) {
            activity.timerParam.setAlltime(1);
        } else {
            activity.timerParam.setAlltime(0);
        }
        // Not every day and an empty week string means no day was picked at all.
        if (activity.timerParam.getEveryday() == 0 && activity.timerParam.getWeek().length() == 0) {
            AppUtils.toastShow(activity, R.string.alert_none_week);
        } else if (openHour * 60 + openMinute >= closeHour * 60 + closeMinute) {
            AppUtils.toastShow(activity, R.string.alert_start_bigger_than_end);
        } else {
            for (int i = 0; i < activity.timerList.size(); i++) {
                PLCWifiTimerInfo info = activity.timerList.get(i);
                if (info.getNum() != activity.timerParam.getNum()) {
                    boolean sameDay = false;
                    // Days 1 to 7 are looked up with contains on each week string, e.g. "1,3" and
                    // "3,5" share day 3.
                    for (int day = 1; day < 8; day++) {
                        if (info.getWeek().contains(String.valueOf(day))
                                && activity.timerParam.getWeek().contains(String.valueOf(day))) {
                            sameDay = true;
                            break;
                        }
                    }
                    // Overlap only matters when either timer runs every day or both share at least
                    // one weekday.
                    if (info.getEday() == 1 || activity.timerParam.getEveryday() == 1 || sameDay) {
                        int[] startTime = parseTime(activity.timerParam.getStarttime());
                        int[] endTime = parseTime(activity.timerParam.getEndtime());
                        int[] otherStartTime = parseTime(info.getSTime());
                        int[] otherEndTime = parseTime(info.getETime());
                        // Both bounds are inclusive, so touching ranges count as a clash: other
                        // 08:00-09:00 against new 09:00-10:00 gives 540 >= 540 and 480 <= 600;
                        // seconds are ignored.
                        if (otherEndTime[0] * 60 + otherEndTime[1] >= startTime[0] * 60 + startTime[1]
                                && otherStartTime[0] * 60 + otherStartTime[1] <= endTime[0] * 60 + endTime[1]) {
                            AppUtils.toastShow(activity, R.string.plc_time_cross);
                            // Stops at the first clash, so only one toast is shown and the result
                            // is false.
                            return valid;
                        }
                    }
                }
            }
            valid = true;
        }
        return valid;
    }

    /**
     * Wire form with seconds fixed at zero, e.g. (7, 5) gives "07:05:00".
     */
    static String formatTime(int hour, int minute) {
        return String.format("%02d:%02d:%02d", hour, minute, 0);
    }

    /**
     * Display form without seconds, e.g. (7, 5) gives "07:05".
     */
    static String formatHourMinute(int hour, int minute) {
        return String.format("%02d:%02d", hour, minute);
    }

    /**
     * Returns {hour, minute, second}; any string that does not split into exactly three parts
     * yields {0, 0, 0}, e.g. "07:05", and a non-numeric part throws NumberFormatException.
     */
    static int[] parseTime(String time) {
        String[] s = time.split(":");
        int ret[] = new int[3];
        if (s.length == 3) {
            ret[0] = Integer.parseInt(s[0]);
            ret[1] = Integer.parseInt(s[1]);
            ret[2] = Integer.parseInt(s[2]);
        }
        return ret;
    }

    /**
     * Maps tokens "1" to "7" onto indexes 0 to 6, e.g. "1,3,7" gives {1,0,1,0,0,0,1}; unknown
     * tokens, an empty string and duplicates leave no extra marks, and a token with a space such
     * as " 3" does not match.
     */
    static int[] parseWeekDays(String week) {
        int[] ret = new int[7];
        String[] s = week.split(",");
        for (int i = 0; i < s.length; i++) {
            if ("1".equals(s[i])) {
                ret[0] = 1;
            } else if ("2".equals(s[i])) {
                ret[1] = 1;
            } else if ("3".equals(s[i])) {
                ret[2] = 1;
            } else if ("4".equals(s[i])) {
                ret[3] = 1;
            } else if ("5".equals(s[i])) {
                ret[4] = 1;
            } else if ("6".equals(s[i])) {
                ret[5] = 1;
            } else if ("7".equals(s[i])) {
                ret[6] = 1;
            }
        }
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.plc_timing_set_layout);
        openHourWheel = (WheelView) findViewById(R.id.wheel_open_hour);
        openMinuteWheel = (WheelView) findViewById(R.id.wheel_open_min);
        closeHourWheel = (WheelView) findViewById(R.id.wheel_close_hour);
        closeMinuteWheel = (WheelView) findViewById(R.id.wheel_close_min);

        openTimeLayout = (FrameLayout) findViewById(R.id.layout_open_time);
        closeTimeLayout = (FrameLayout) findViewById(R.id.layout_close_time);
        openTimeSelectorLayout = (FrameLayout) findViewById(R.id.layout_open_time_selector);
        closeTimeSelectorLayout = (FrameLayout) findViewById(R.id.layout_close_time_selector);

        openTimeTagText = (TextView) findViewById(R.id.tv_tag_open_time);
        openTimeText = (TextView) findViewById(R.id.tv_open_time);
        closeTimeTagText = (TextView) findViewById(R.id.tv_tag_close_time);
        closeTimeText = (TextView) findViewById(R.id.tv_close_time);

        repeatLayout = (FrameLayout) findViewById(R.id.layout_repeat);
        repeatText = (TextView) findViewById(R.id.tv_repeat);

        switchImage = (ImageView) findViewById(R.id.iv_switch);

        // 初始化标题界面
        setTitleBackground(getResources().getDrawable(R.drawable.bg_title));
        setBackVisible(R.drawable.back_white, R.color.white);
        setTitle(R.string.plc_time_mission, R.color.white);

        routerAccessor = new PLCRouterAccessor(this);

        // Each adapter starts at 0, so a wheel's item index equals its hour or minute and
        // getCurrentItem can be used directly as the value.
        openHourWheel.setVisibleItems(5);
        openHourWheel.setCyclic(true);
        openHourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));

        openMinuteWheel.setVisibleItems(5);
        openMinuteWheel.setCyclic(true);
        openMinuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));

        closeHourWheel.setVisibleItems(5);
        closeHourWheel.setCyclic(true);
        closeHourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));

        closeMinuteWheel.setVisibleItems(5);
        closeMinuteWheel.setCyclic(true);
        closeMinuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));

        // A missing list becomes empty, so the overlap loop in checkTimeSetting simply runs zero
        // times.
        timerList = getIntent().getParcelableArrayListExtra("TIMER_LIST");
        if (timerList == null) {
            timerList = new ArrayList<PLCWifiTimerInfo>();
        }

        PLCWifiTimerInfo timer = getIntent().getParcelableExtra("TIMER");
        // Credentials come from the static fields of PlcHomeActivity, which must already be set.
        timerParam = new PLCTimerMissionParam(PlcHomeActivity.routerUser, PlcHomeActivity.routerPassword);

        // A new timer starts enabled with no days and 00:00 to 00:00, so saving it unchanged fails
        // the day check.
        if (timer == null) {
            timerParam.setNum(0);
            timerParam.setEnable(1);
            timerParam.setEveryday(0);
            timerParam.setWeek("");
            timerParam.setAlltime(0);
            timerParam.setStarttime(formatTime(0, 0));
            timerParam.setEndtime(formatTime(0, 0));
        } else {
            timerParam.setNum(timer.getNum());
            timerParam.setEnable(timer.getEn());
            timerParam.setEveryday(timer.getEday());
            timerParam.setWeek(timer.getWeek());
            timerParam.setAlltime(timer.getATime());
            timerParam.setStarttime(timer.getSTime());
            timerParam.setEndtime(timer.getETime());
        }
        // Whole-day timers always show 00:00 to 23:59 whatever times were stored, matching the
        // range checkTimeSetting treats as whole-day.
        if (timerParam.getAlltime() == 1) {
            timerParam.setStarttime("00:00:00");
            timerParam.setEndtime("23:59:00");
        }

        setRightButtonOnClick(R.string.save, R.color.white, new PlcWifiTimeSaveListener(this));

        openTimeLayout.setOnClickListener(new PlcWifiOpenTimeClickListener(this));

        closeTimeLayout.setOnClickListener(new PlcWifiCloseTimeClickListener(this));

        switchImage.setOnClickListener(new PlcWifiSwitchClickListener(this));

        openHourWheel.addChangingListener(new PlcWifiOpenHourChangedListener(this));

        openMinuteWheel.addChangingListener(new PlcWifiOpenMinuteChangedListener(this));

        closeHourWheel.addChangingListener(new PlcWifiCloseHourChangedListener(this));

        closeMinuteWheel.addChangingListener(new PlcWifiCloseMinuteChangedListener(this));

        repeatLayout.setOnClickListener(new PlcWifiRepeatClickListener(this));

        // Runs last, after timerParam is filled, because it reads every value from the param.
        refreshViews();
    }

    private void refreshViews() {
        // Wheels are positioned from the param first and the labels are then read back from the
        // wheels, so both always agree.
        int startTime[] = parseTime(timerParam.getStarttime());
        openHourWheel.setCurrentItem(startTime[0]);
        openMinuteWheel.setCurrentItem(startTime[1]);
        int endTime[] = parseTime(timerParam.getEndtime());
        closeHourWheel.setCurrentItem(endTime[0]);
        closeMinuteWheel.setCurrentItem(endTime[1]);

        openTimeText.setText(
                formatHourMinute(openHourWheel.getCurrentItem(), openMinuteWheel.getCurrentItem()));
        closeTimeText.setText(formatHourMinute(closeHourWheel.getCurrentItem(),
                closeMinuteWheel.getCurrentItem()));

        // The everyday flag wins; otherwise the label lists the single days.
        if (timerParam.getEveryday() == 1) {
            repeatText.setText(R.string.plc_everyday);
        } else {
            int week[] = parseWeekDays(timerParam.getWeek());
            String allWeek[] = getResources().getStringArray(R.array.plc_week_array);
            StringBuffer buffer = new StringBuffer();
            boolean selectAll = true;
            // Day 7 (index 6) uses the plc_sun string and comes first; indexes 0 to 5 use the
            // first six entries of plc_week_array.
            if (week[6] == 1) {
                buffer.append(getString(R.string.plc_sun) + ",");
            } else {
                selectAll = false;
            }
            for (int i = 0; i < 6; i++) {
                if (week[i] == 1) {
                    buffer.append(allWeek[i] + ",");
                } else {
                    selectAll = false;
                }
            }
            // Drops the trailing comma; with no day set the label is empty.
            if (buffer.length() > 0) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            // All seven days set shows the everyday label even when the everyday flag is 0.
            if (selectAll) {
                repeatText.setText(R.string.plc_everyday);
            } else {
                repeatText.setText(buffer.toString());
            }
        }
        if (timerParam.getEnable() == 1) {
            switchImage.setImageResource(R.drawable.switch_on);
        } else {
            switchImage.setImageResource(R.drawable.switch_off);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 200 applies the "WEEK" extra; any other result just redraws the current
        // state.
        if (resultCode == 200) {
            int[] week = intent.getIntArrayExtra("WEEK");
            boolean everyDay = true;
            // Selected days are stored as a comma-separated list of 1-based day numbers
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < week.length; i++) {
                if (week[i] == 1) {
                    // Evaluated left to right as (i + 1) then ",", so {1,0,1,0,0,0,0} builds "1,3"
                    // after the trailing comma is removed.
                    buffer.append(i + 1 + ",");
                }
            }
            if (buffer.length() > 0) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            timerParam.setWeek(buffer.toString());
            // Everyday is set only when no entry is 0, i.e. every day in the array was picked.
            for (int i = 0; i < week.length; i++) {
                if (week[i] == 0) {
                    everyDay = false;
                    break;
                }
            }
            if (everyDay) {
                timerParam.setEveryday(1);
            } else {
                timerParam.setEveryday(0);
            }
        }
        // Redraws on every return, including cancelled ones.
        refreshViews();
    }
    
    /**
     * Runs the save off the UI thread while a progress dialog blocks the screen.
     */
    final class MissionSaveTask extends AsyncTask<Object, Object, Object> {
        MyProgressDialog progressDialog;

        @Override
        protected final Object doInBackground(Object... params) {
            // The add result is what onPostExecute checks; the list reload below runs whatever it
            // is.
            PLCBaseResult result = routerAccessor.execute(PlcHomeActivity.routerHost,
                    "/admin/router?method=wifi_timer_add", timerParam, PLCBaseResult.class);
            
            // Reloads the router's timers so the mission list screen shows the saved state.
            PLCBaseParam baseParam = new PLCBaseParam(PlcHomeActivity.routerUser, PlcHomeActivity.routerPassword);
            PLCWifiTimerInfoList timerinfoList = routerAccessor.execute(PlcHomeActivity.routerHost,
                    "/view/router?method=get_wifi_timer", baseParam, PLCWifiTimerInfoList.class);
            List<PLCWifiTimerInfo> timerList = null;
            if (timerinfoList != null) {
                timerList = timerinfoList.getList();
            }
            // The shared static list is replaced only when the reload returned a list, so a failed
            // reload keeps the old entries.
            if (timerList != null) {
                PlcWifiTimeMissionActivity.wifiTimerList.clear();
                PlcWifiTimeMissionActivity.wifiTimerList.addAll(timerList);
            }
            return result;
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The dialog is dismissed on every outcome before deciding whether to leave.
            this.progressDialog.dismiss();

            // A null add result keeps the screen open with the user's edits, so saving can be
            // tried again.
            if (result != null) {
                PlcWifiTimeSetActivity.this.finish();
            }
        }

        @Override
        public final void onPreExecute() {
            // Created on the UI thread before doInBackground starts.
            this.progressDialog = MyProgressDialog.createDialog(PlcWifiTimeSetActivity.this);
            MyProgressDialog.setMessage(R.string.loading);
            this.progressDialog.show();
        }
    }
}
