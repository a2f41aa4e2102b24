/*
 * Process-wide mutable statics for speed limits, incline limits and related values. They start at
 * zero or false, nothing here resets them, and every reader sees the value last written.
 */
package com.ew.ble.library.constants;

public class VerifyData {

    public static double speed_min=0;
    public static double speed_max=0;
    public static double speed_val=0;

    public static int incline_max=0;
    public static int incline_min=0;
    public static int incline_val=0;

    public static int GC3=0;
    public static int GC5=0;
    public static int GC6=0;

    //小电机轮径
    public static int wheel_size=0;
    public static double speed_min_actral=0;
    public static double speed_max_actral=0;

    public static boolean isSuccess=false;


}
