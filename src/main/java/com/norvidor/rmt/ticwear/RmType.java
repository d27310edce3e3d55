/*
 * Integer constants for remote-control kinds and key indices. The TEMP_ values number the template
 * kinds from 0 to 16 without gaps, mixing hex and decimal literals. Two nested classes list the
 * key indices for the air-conditioner and TV layouts. These indices are what RmSendData.index
 * carries.
 */
package com.norvidor.rmt.ticwear;

public class RmType {

    public static final int TEMP_AC = 0x00;

    public static final int TEMP_GESTURE = 0x01;

    public static final int TEMP_TC1 = 0x02;

    public static final int TEMP_TV = 0x03;

    public static final int TEMP_JBL = 0x04;

    public static final int TEMP_CST_AC = 0x05;

    public static final int TEMP_CST = 0x06;

    public static final int TEMP_CST2 = 0x07;

    public static final int TEMP_MI = 0x08;

    public static final int TEMP_ITV = 0x09;

    public static final int TEMP_DISH = 10;

    public static final int TEMP_RF = 11;

    public static final int TEMP_TC1_ONE = 12;

    public static final int TEMP_TC1_THREE = 13;

    public static final int TEMP_TC2_ONE = 14;

    public static final int TEMP_TC2_TWO = 15;

    public static final int TEMP_TC2_THREE = 16;

    /**
     * Air-conditioner key indices. Modes use 3 to 7, fan speeds 8 to 11, and the add and subtract
     * keys 12 to 15, with TEMP_SET at 16. WIND_ADD takes 14 and WIND_SUB takes 15, so the add key
     * comes first even though it is written second.
     */
    public static class AcIndex {

        public static final int ON = 0x0;

        public static final int OFF = 0x0;

        public static final int WINDSPEED_AUTO = 0x08;

        public static final int WINDSPEED_LOW = 0x09;

        public static final int WINDSPEED_MIDDLE = 10;

        public static final int WINDSPEED_HIGH = 11;

        public static final int TEMP_ADD = 12;

        public static final int TEMP_SUB = 13;

        public static final int WIND_SUB = 15;

        public static final int WIND_ADD = 14;

        public static final int TEMP_SET = 16;

        public static final int MODE_AUTO = 0x03;

        public static final int MODE_COOL = 0x04;

        public static final int MODE_HUMIDITY = 0x05;

        public static final int MODE_WIND = 0x06;

        public static final int MODE_HEAT = 0x07;

    }

    /**
     * TV key indices. Volume uses 14 and 15, and channel uses 16 and 17.
     */
    public static class TvIndex {
        public static final int ON = 0x0;

        public static final int OFF = 0x0;

        public static final int VOL_RED = 15;

        public static final int VOL_ADD = 14;

        public static final int CHANNEL_ADD = 16;

        public static final int CHANNEL_RED = 17;

    }
}
