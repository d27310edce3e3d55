// Stand-in for the device SDK's RM2 timer task record (cn.com.broadlink.blnetworkdataparse, not
// served): which timer of the device, its name (UTF-8) and the time it fires.
package cn.com.broadlink.blnetworkdataparse;

public class BLRM2TimerTaskInfo {
    public int    index;
    public byte[] name;
    public int    hour;
    public int    minute;
}
