/*
 * Defines message path strings, each built by prefixing "/data". Paths are compared with equals,
 * so each must match the other side exactly. MessageService sends DATA_COMMAND_SP and
 * DATA_COMMAND_RM and acts only on the matching DATA_REPLY_COMMAND_SP and DATA_REPLY_COMMAND_RM
 * replies.
 */
package com.norvidor.rmt;

public class MessagePath {
	
	private static final String DATA = "/data";
	private static final String EVENT = "/event";
	
	/*
	 * Message data to WatchSide
	 */
	public static final String DATA_REPLY_COMMAND_RM = DATA + "/reply/command/rm";
	public static final String DATA_REPLY_COMMAND_SP = DATA + "/reply/command/sp";
	public static final String DATA_REPLY_COMMAND_SP_STATE_REFRESH = DATA + "/reply/command/sp/state/refresh";
	public static final String DATA_REPLY_VOICE_CONTROL = DATA + "/reply/voice/action";
	public static final String DATA_REPLY_SCENE_CONTROL = DATA + "/reply/scene/action";
	public static final String DATA_REPLY_ACTION = DATA + "/reply/action";
	
	/*
	 * Message data from WatchSide
	 */
	public static final String DATA_COMMAND_RM = DATA + "/command/rm";
	public static final String DATA_COMMAND_SP = DATA + "/command/sp";
	/**
	 * MessageHelper.sendData sends this path, like DATA_ACTION, without vibrating.
	 */
	public static final String DATA_COMMAND_SP_STATE_REFRESH = DATA + "/command/sp/state/refresh";
	public static final String DATA_COMMAND_SCENE = DATA + "/command/scene";
	public static final String DATA_VOICE_CONTROL = DATA + "/voice/action";
	public static final String DATA_APP_QUIT = DATA + "/app_quit";
	public static final String DATA_ACTION = DATA + "/action";

}
