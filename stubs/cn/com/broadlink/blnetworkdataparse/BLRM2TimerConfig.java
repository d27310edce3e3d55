// Stand-in for the device SDK's RM2 timer list (cn.com.broadlink.blnetworkdataparse, not served):
// the timers a device holds.
package cn.com.broadlink.blnetworkdataparse;

import java.util.ArrayList;

public class BLRM2TimerConfig {
    public ArrayList<BLRM2TimerTaskInfo> timerList;
}
