/*
 * Names the quick-card commands as string constants grouped by category (SP, TV, CLOUD_AC, TC) and
 * pairs one category with one action in a small mutable holder. MessageService fills a lookup
 * table with these pairs and then compares the action field against string literals equal to these
 * constant values. Changing a value here without changing those literals breaks the match.
 * toString joins both parts with a slash.
 */
package com.norvidor.rmt;

public class ActionData {
	public final static String CATEGORY_SP = "SP";

	public final static String ACTION_SP_SWITCH_ON = "sp_switch_on";
	public final static String ACTION_SP_SWITCH_OFF = "sp_switch_off";

	public final static String CATEGORY_TV = "TV";
	public final static String ACTION_TV_SWITCH = "tv_switch";
	public final static String ACTION_TV_VOL_UP = "tv_VOL_UP";
	public final static String ACTION_TV_VOL_DOWN = "tv_VOL_DOWN";
	public final static String ACTION_TV_CAL_PREV = "tv_CAL_UP";
	public final static String ACTION_TV_CAL_NEXT = "tv_CAL_DOWN";

	public final static String CATEGORY_CLOUD_AC = "CLOUD_AC";
	public final static String ACTION_CLOUD_AC_SWITCH = "cloud_ac_switch";
	public final static String ACTION_CLOUD_AC_TEMP_ADD = "cloud_ac_temp_add";
	public final static String ACTION_CLOUD_AC_TEMP_RED = "cloud_ac_temp_red";
	public final static String ACTION_CLOUD_AC_WIND_ADD = "cloud_ac_wind_add";
	public final static String ACTION_CLOUD_AC_WIND_RED = "cloud_ac_wind_red";
	public final static String ACTION_CLOUD_AC_MODE_COOL = "cloud_ac_mode_cool";
	public final static String ACTION_CLOUD_AC_MODE_HOT = "cloud_ac_mode_hot";

	public final static String CATEGORY_TC = "TC";
	public final static String ACTION_TC_FIRST_ON = "tc_first_on";
	public final static String ACTION_TC_FIRST_OFF = "tc_first_off";
	public final static String ACTION_TC_SECOND_ON = "tc_second_on";
	public final static String ACTION_TC_SECOND_OFF = "tc_second_off";
	public final static String ACTION_TC_THIRD_ON = "tc_third_on";
	public final static String ACTION_TC_THIRD_OFF = "tc_third_off";

	public String category;
	public String action;

	/**
	 * Leaves category and action null, so toString then yields "null/null".
	 */
	public ActionData() {

	}

	public ActionData(String category, String action) {
		this.category = category;
		this.action = action;
	}

	@Override
	public String toString() {
		// For example, new ActionData(CATEGORY_TV, ACTION_TV_SWITCH) prints as TV/tv_switch.
		return String.format("%s/%s", category, action);
	}
}
