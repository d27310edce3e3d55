/*
 * Holds integer device type codes as public static final int values, with SP_MINI2_OEM_MIN and
 * SP_MINI2_OEM_MAX forming a min/max pair. As compile-time constants they are inlined into the
 * code that uses them, so a changed value takes effect there only after that code is recompiled.
 */
package com.norvidor.rmt;

public class DeviceType {
    public static final int SP1 = 0x0000;
    public static final int RM1 = 0x2710;
    public static final int SP2 = 0x2711;
	public static final int SP_MINI = 0x2720;
	public static final int RM2 = 0x2712;
	public static final int RM_MINI = 0x2737;
	public static final int SP_MINI_CC = 0x2733;
	public static final int SP_MINI_PLUS = 0x2736;
	public static final int SP_MINI2_OEM_MIN = 0x7530;
	public static final int SP_MINI2_OEM_MAX = 0x7918;
	public static final int SP_MINI_V2 = 0x2728;
	public static final int RM2_HOME_PLUS_GDT = 0x277c;
	public static final int RM2_PRO_PLUS2 = 0x2787;
	public static final int RM2_PRO_PLUS = 0x272a;
	public static final int RM_MINI_SHATE = 0x278f;
	public static final int RM2_HOME_PLUS = 0x2783;
	public static final int RM2_PRO_PLUS_BL = 0x278b;
}
