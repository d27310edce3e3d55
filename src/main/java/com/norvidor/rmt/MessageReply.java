/*
 * Reply body that MessageService parses from JSON: a status compared with STATUS_OK, the SP switch
 * state, a message shown on failure, and optional cloud AC data.
 */
package com.norvidor.rmt;

public class MessageReply {

	public static final int STATUS_OK = 200;
	public static final int STATUS_DEVICE_NOT_FOUND = 404;
	public static final int STATUS_INTERNAL_ERROR = 500;

	public int status;
	public int spSwitchState;
	public String message;

	private RmAcCloudData rmAcCloudData;

	public RmAcCloudData getRmAcCloudData() {
		return rmAcCloudData;
	}

	public void setRmAcCloudData(RmAcCloudData rmAcCloudData) {
		this.rmAcCloudData = rmAcCloudData;
	}

}
