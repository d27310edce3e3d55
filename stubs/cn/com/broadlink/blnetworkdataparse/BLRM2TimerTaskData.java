// Stand-in for the device SDK's RM2 timer to add (cn.com.broadlink.blnetworkdataparse, not served):
// which timer of the device, its name (UTF-8), whether it is on, the time it fires and the codes it sends then.
package cn.com.broadlink.blnetworkdataparse;

import java.util.List;

public class BLRM2TimerTaskData {
    public int                 index;
    public byte[]              name;
    public int                 enable;
    public int                 hour;
    public int                 minute;
    public List<BLRM2IrdaTask> taskList;
}
