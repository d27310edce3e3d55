/*
 * Holds JSON key names for exported and imported data; ShareTempUnit uses the id, name, type,
 * icon, order, button and code keys to build a share package. The entries before DATA1 are not
 * final, so they are not compile-time constants: they cannot serve as switch case labels and can
 * be reassigned at run time.
 */
package com.norvidor.rmt.datashare;

public class JsonFileUnit {
	
	/**
	 * ID is the key of the sub-IR, button and code objects alike, each object carrying its own row
	 * id.
	 */
	public static String ID          = "id";
	public static String MAC         = "mac";
	public static String TYPE        = "type";
	public static String NAME        = "name";
	public static String PASSWORD    = "password";
	public static String LOCK        = "lock";
	public static String NEW         = "new";
	public static String PUBLIC_KEY  = "publicKey";
	public static String LONGITUDE   = "longitude";
	public static String LATITUDE    = "latitude";
	public static String SUB_DEDICE  = "subDevice";
	
	public static String TERMIANAL_ID= "terminalId";
	public static String BACK_GROUND = "background";
	public static String ORDER       = "order";
	public static String FOLDER_ID   = "folderId";
	public static String SCENE_ID    = "sceneId";
	public static String DEVICE_ID   = "deviceId";
	public static String ACTION      = "action";
	public static String DELAY          = "delay";
	
	public static String ICON        = "icon";
	/**
	 * SUB_IR_ID and BUTTON_ID link a button to its sub-IR and a code to its button by row id
	 * inside the package.
	 */
	public static String SUB_IR_ID   = "subIRId";
	public static String X           = "x";
	public static String Y           = "y";
	public static String INDEX       = "index";
	public static String BUTTON_ID   = "buttonId";
	/**
	 * Under CODE a code object stores its IR bytes as a JSON array of signed integers.
	 */
	public static String CODE        = "code";
	
	public static String STATUS      = "status";
	public static String MODE        = "mode";
	public static String TEM         = "tem";
	public static String WIND_SPEED  = "windSpeed";
	public static String WIND_SWEEPER= "windSweeper";
	public static String WIND_IRECT  = "windIrect";
	public static String CODE_NAME  = "codeName";
	
	public static String SCENE_TIMER_HOUR   = "hour";
	public static String SCENE_TIMER_MIN    = "min";
	public static String SCENE_TIMER_ENABLE = "enable";
	public static String SCENE_TIMER_WEEKS  = "weeks";
	
	public static final String DATA1           = "data1";
	public static final String DATA2           = "data2";
	public static final String DATA3           = "data3";
	public static final String DATA4           = "data4";
	public static final String DATA5           = "data5";
	public static final String DATA6           = "data6";
	public static final String DATA7           = "data7";
	public static final String DATA8           = "data8";
	public static final String DATA9           = "data9";
    public static final String RADIUS           = "radius";
    
    /**
     * Same strings as the window_h and window_w keys that ShareTempUnit writes into the phone_dpi
     * file.
     */
    public static final String WINDOW_HEIGHT  = "window_h";
    public static final String WINDOW_WIDTHE  = "window_w";
    
    public static final String GALLERY_DRAWABLE_NAME  = "galleryDrawableName";
    public static final String GALLERY_SKINID  = "gallerySkinId";
	
	// 空调睡眠参数
	public static final String AC_SLEEP_TEMPID     = "temp_id";
	/**
	 * AC_SLEEP_ID has the same value as ID, so both name one key when used in the same object.
	 */
	public static final String AC_SLEEP_ACNUM      = "ac_num";
	public static final String AC_SLEEP_DEVICEID   = "device_id";
	public static final String AC_SLEEP_HOURSTART  = "hourStart";
	public static final String AC_SLEEP_HOURSTOP   = "hourStop";
	public static final String AC_SLEEP_MINSTART   = "minStart";
	public static final String AC_SLEEP_MINSTOP    = "minStop";
	public static final String AC_SLEEP_NODE0      = "node0_data";
	public static final String AC_SLEEP_NODE1      = "node1_data";
	public static final String AC_SLEEP_NODE2      = "node2_data";
	public static final String AC_SLEEP_NODE3      = "node3_data";
	public static final String AC_SLEEP_NODE4      = "node4_data";
	public static final String AC_SLEEP_ID         = "id";
}
