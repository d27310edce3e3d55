package com.norvidor.rmt.activity;

/**
 * The PLC router's home screen is not in this program: only the router's address (host:port) and
 * credentials that it holds for the other PLC screens are here.
 */
public class PlcHomeActivity {

    public static String routerHost;

    public static String routerUser;

    public static String routerPassword;
}
