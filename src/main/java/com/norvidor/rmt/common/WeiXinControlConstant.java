/*
 * Fixed category id strings, one per product kind a control panel supports; nothing in this file
 * reads or checks them.
 */
package com.norvidor.rmt.common;

public class WeiXinControlConstant {
    // 用于控制微信控制面板上所支持的产品
    // 开关
    public static final String CATEGORY_ID_SWITCH = "1.5.15";
    // 红外转发器
    public static final String CATEGORY_ID_IR = "1.5.20";
    // 门磁传感器
    public static final String CATEGORY_ID_DOOR = "1.5.19";
    // 烟雾传感器
    public static final String CATEGORY_ID_SMOKE = "1.5.21";

}
