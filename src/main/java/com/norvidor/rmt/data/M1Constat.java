package com.norvidor.rmt.data;

/**
 * M1 speaker constants.
 */
public class M1Constat {

    /** The M1's play sources; R.array.m1_source_v71_array holds their labels in this order. */
    public static final String[] SOURCE_ARRAY = {"sd", "usb", "aux", "radio"};

    /** Channel types of a stored network radio. */
    public static final class NetRadioId {
        /** Added by the user. */
        public static final int CUSTOM = 1;
    }
}
