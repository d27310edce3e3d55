/*
 * Holds one outgoing byte buffer and a length value. Both are set independently, so nothing ties
 * length to the array size.
 */
package com.norvidor.rmt.udp;

public class SocketSendData {

    int length;

    byte[] sendDta;

    public byte[] getSendDta() {
        return sendDta;
    }

    public void setSendDta(byte[] sendDta) {
        this.sendDta = sendDta;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
