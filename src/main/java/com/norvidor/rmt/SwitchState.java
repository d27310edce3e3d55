/*
 * Holds int codes for switch states, actions, update modes, lines and masks; several groups reuse
 * the same numbers, so a value has meaning only within its own group.
 */
package com.norvidor.rmt;

public class SwitchState {

    public static final int OFF           = 0;
    public static final int ON            = 1;
    
    public static final int ALL_ON        = 3;
    public static final int LIGHT_ON      = 2;
    
    /**
     * An action code equals 2 times its LINE_* value, plus 1 for on: LINE_TWO 1 turning on gives
     * 3, and LINE_ALL 2 turning off gives 4.
     */
    public static final int ACTION_SWITCH_ONE_OFF = 0;
    public static final int ACTION_SWITCH_ONE_ON  = 1;
    public static final int ACTION_SWITCH_TWO_OFF = 2;
    public static final int ACTION_SWITCH_TWO_ON  = 3;
    public static final int ACTION_SWITCH_ALL_OFF = 4;
    public static final int ACTION_SWITCH_ALL_ON  = 5;

    public static final int ANTO_UPDATE            = 0;
    public static final int UNANTO_UPDATE          = 1;
   
    public static final int LINE_ONE      = 0;
    public static final int LINE_TWO      = 1;
    public static final int LINE_ALL      = 2;
    
    public static class MASK {
        public static final int LIGHT_ENABLE  = 1;
        public static final int LIGHT_DISABLE = 2;
        public static final int ALL_ENABLE    = 0;
        public static final int ALL_DISABLE   = 3;
    }

}
