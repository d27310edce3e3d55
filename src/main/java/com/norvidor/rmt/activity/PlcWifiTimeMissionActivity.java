package com.norvidor.rmt.activity;

import com.norvidor.rmt.plc.data.PLCWifiTimerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The WiFi timer list screen is not in this program: only the router's timer list that it shows
 * is here.
 */
public class PlcWifiTimeMissionActivity {

    public static List<PLCWifiTimerInfo> wifiTimerList = new ArrayList<PLCWifiTimerInfo>();
}
