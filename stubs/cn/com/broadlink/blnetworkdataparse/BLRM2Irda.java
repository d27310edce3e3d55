// Stand-in for the device SDK's RM2 code record (cn.com.broadlink.blnetworkdataparse, not served):
// the code's bytes as the device learned them.
package cn.com.broadlink.blnetworkdataparse;

public class BLRM2Irda {
    public byte[] irda;
}
