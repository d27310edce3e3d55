/*
 * Groups int code tables in nested holder classes: the top-level TEMP_* values run from 0 to 16
 * without gaps, CloudAcCommonData holds air-conditioner mode, power and wind-speed states, and
 * AcIndex, TvIndex and TcIndex hold key index numbers. Nothing here converts or validates values;
 * the switch activities pass TcIndex values straight to setListener.
 */
package com.norvidor.rmt;

public class RmType {

    public static final int TEMP_AC     = 0; 
    public static final int TEMP_GESTURE = 1 ;
    public static final int TEMP_TC1    = 2;
    public static final int TEMP_TV     = 3;
    public static final int TEMP_JBL    = 4;
    public static final int TEMP_CST_AC = 5;
    public static final int TEMP_CST    = 6;
    public static final int TEMP_CST2   = 7;
    public static final int TEMP_MI     = 8;
    public static final int TEMP_ITV    = 9;
    public static final int TEMP_DISH   = 10;
    public static final int TEMP_RF     = 11;
    public static final int TEMP_TC1_ONE   = 12;
    public static final int TEMP_TC1_THREE = 13;
    public static final int TEMP_TC2_ONE   = 14;
    public static final int TEMP_TC2_TWO   = 15;
    public static final int TEMP_TC2_THREE = 16;
            
    
    /**
     * State codes start at 0 in each group: mode 0 to 4, power 0 to 1, wind speed 0 to 3.
     */
    public static class CloudAcCommonData {
        public static final int IRDA_MODE_AUTO     = 0;
        public static final int IRDA_MODE_COOL     = 1;
        public static final int IRDA_MODE_HUMIDITY = 2;
        public static final int IRDA_MODE_WIND     = 3;
        public static final int IRDA_MODE_HEAT     = 4;
        
        public static final int IRDA_STATUS_CLOSE  = 0;  
        public static final int IRDA_STATUS_OPEN   = 1;
        
        public static final int IRDA_WINDSPEED_AUTO   = 0;
        public static final int IRDA_WINDSPEED_LOW    = 1;
        public static final int IRDA_WINDSPEED_MIDDLE = 2;
        public static final int IRDA_WINDSPEED_HIGH   = 3;
        
    }
    
    /**
     * The mode and wind-speed keys sit at fixed offsets from the CloudAcCommonData codes: a mode
     * key equals its IRDA_MODE value plus 3 (COOL 1 gives 4), and a wind-speed key equals its
     * IRDA_WINDSPEED value plus 8 (HIGH 3 gives 11).
     */
    public static class AcIndex {

        public static final int ON             = 0;
        public static final int OFF            = 0;
        public static final int MODE_AUTO      = 3;
        public static final int MODE_COOL      = 4;
        public static final int MODE_HUMIDITY  = 5;
        public static final int MODE_WIND      = 6;
        public static final int MODE_HEAT      = 7;
        public static final int WINDSPEED_AUTO = 8;
        public static final int WINDSPEED_LOW  = 9;
        public static final int WINDSPEED_MIDDLE = 10;
        public static final int WINDSPEED_HIGH   = 11;
        
        public static final int TEMP_ADD = 12;
        public static final int TEMP_SUB = 13;
        public static final int WIND_ADD = 14;
        public static final int WIND_SUB = 15;

    }

    public static class TvIndex {

        public static final int ON    = 0;
        public static final int OFF   = 0;
        public static final int VOL_ADD = 14;
        public static final int VOL_RED = 15;
        public static final int CHANNEL_ADD = 16;
        public static final int CHANNEL_RED = 17;
    }
    
    /**
     * Each line has an on/off pair: line n, counted from 0, uses 2n for on and 2n+1 for off, so
     * THIRD_ON is 4 and THIRD_OFF is 5.
     */
    public static class TcIndex {
        
        public static final int FIRST_ON   = 0;
        public static final int FIRST_OFF  = 1;
        public static final int SECOND_ON  = 2;
        public static final int SECOND_OFF = 3;
        public static final int THIRD_ON   = 4;
        public static final int THIRD_OFF  = 5;
    }
}
