/*
 * Process-wide static store of treadmill details: identity, hardware models, limits, lifetime
 * totals and figures from the last session. There are no methods, so values are set and read
 * directly. Numeric fields start at zero and macAddress at null, and nothing here clears them.
 * MemoryValue.clean() does not touch these fields.
 */
package com.ew.ble.library.entity;

public class TreadmillDeviceInfo {

    /**
     * This stays null until some code assigns it, so readers must allow for null.
     */
    public static String macAddress;
    public static int treadmill_model;
    public static int controller_model;
    public static int controller_soft_version;
    public static int monitor_mode;
    public static int monitor_soft_version;
    public static int brand_no;
    public static int manufacturer_no;
    public static int motor_model;
    public static int motor_manufacturer_no;
    public static int motor_power;
    public static int incline_motor_manufacturer_no;
    public static int incline_motor_model;
    public static int motor_wheel_size;
    public static int roller_wheel_size;
    public static int roller_size;
    public static int current_limit1;
    public static int current_limit2;
    public static int current_limit_divide;
    public static int incline_low_ad;
    public static int incline_high_ad;
    public static int incline_level_max;
    public static int speed_induction_mode;
    /**
     * These speed limits are floats, while MemoryValue keeps its own speed limits as doubles. The
     * two are separate fields, and this class does nothing to keep them in step.
     */
    public static float speed_min;
    public static float speed_max;
    public static int total_time;
    public static float total_distance;
    public static int refueling_times;
    public static int last_time;
    public static double last_distance;
    public static int last_calories;
    public static int last_sport_mode;
    public static float last_speed_max;
    public static float last_speed_average;
    public static int last_incline_max;
    public static int last_heart_rate_max;
    public static int last_heart_rate_average;
    public static int error_last1;
    public static int motor_high_voltage;
    public static int motor_low_voltage;
    public static int motor_min_current;

}
