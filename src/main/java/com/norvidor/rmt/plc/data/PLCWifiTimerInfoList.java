/*
 * A PLCBaseResult that also carries a list of PLCWifiTimerInfo entries, stored and returned as the
 * same list reference.
 */
package com.norvidor.rmt.plc.data;

import java.util.List;

/**
 * The router's WiFi timers.
 */
public class PLCWifiTimerInfoList extends PLCBaseResult {

    private List<PLCWifiTimerInfo> list;

    public List<PLCWifiTimerInfo> getList() {
        return list;
    }

    public void setList(List<PLCWifiTimerInfo> list) {
        this.list = list;
    }
}
