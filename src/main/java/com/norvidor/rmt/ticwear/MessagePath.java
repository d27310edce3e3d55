/*
 * Holds the message path strings exchanged with the wearable. Each path is built from a private
 * "/data" prefix. Most commands have a matching "/data/reply/..." path for the answer. For
 * example, "/data/command/sp" pairs with "/data/reply/command/sp", and "/data/command/rm" pairs
 * with "/data/reply/command/rm".
 */
package com.norvidor.rmt.ticwear;

public class MessagePath {

    private static final String DATA = "/data";

    /**
     * Declared beside DATA as a second prefix, but no path below is built from it.
     */
    private static final String EVENT = "/event";

    //语音控制
    public static final String DATA_VOICE_CONTROL = DATA + "/voice/action";

    public static final String DATA_ACTION = DATA + "/action";

    //应用退出
    public static final String DATA_APP_QUIT = DATA + "/app_quit";

    //语音控制结果返回
    public final static String DATA_REPLY_VOICE_CONTROL = DATA + "/reply/voice/action";

    //场景控制
    public final static String DATA_REPLY_SCENE_CONTROL = DATA + "/reply/scene/action";

    public final static String DATA_REPLY_ACTION = DATA + "/reply/action";

    public final static String DATA_REPLY_COMMAND_SP = DATA + "/reply/command/sp";

    public final static String DATA_COMMAND_SP_STATE_REFRESH = DATA + "/command/sp/state/refresh";

    /**
     * The reply path for a state refresh nests the whole command path under "/reply", the same way
     * the other reply paths do.
     */
    public final static String DATA_REPLY_COMMAND_SP_STATE_REFRESH = DATA + "/reply/command/sp/state/refresh";

    public final static String DATA_COMMAND_SP = DATA + "/command/sp";

    //红外 数据返回
    public final static String DATA_REPLY_COMMAND_RM = DATA + "/reply/command/rm";

    //红外数据
    public final static String DATA_COMMAND_RM = DATA + "/command/rm";

    //场景
    public final static String DATA_COMMAND_SCENE = DATA + "/command/scene";

}
