/*
 * Holds one custom permission name as a string constant.
 */
package com.norvidor.rmt;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.norvidor.rmt.permission.JPUSH_MESSAGE";
    }
}
