// Stand-in for the device SDK's step of an RM2 timer (cn.com.broadlink.blnetworkdataparse, not
// served): a code sent after a delay (ms).
package cn.com.broadlink.blnetworkdataparse;

public class BLRM2IrdaTask {
    public int       delay;
    public BLRM2Irda irda;
}
