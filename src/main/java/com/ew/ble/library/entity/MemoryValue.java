/*
 * Global mutable settings shared through static fields: units, screen type, machine code, and
 * speed and incline limits. clean() puts most of them back to a reset state.
 */
package com.ew.ble.library.entity;

public class MemoryValue {

    public static  final int SY_KM=0;//公制
    public static  final  int SY_MI=1;//英制

    public static final int SMART_NO = 0;//非智能屏
    public static final int SMART_HAVE = 1;//智能屏

    public static int sy_value = 0;//系统系数 默认公制

    public static int smart_value = 0;//是否是智能屏 默认非智能

    public static int machine_code = -1;//机型号 -1 为默认值

    public static double speed_min=0;//最低速度
    public static double speed_max=0;//最高速度

    public static int incline_min = 0;//最低坡度
    public static int incline_max =0;//最高坡度

    public static int protocol_Num=0;

    public static String sy_str = "km";

    /**
     * clean() sets the four limits to -1, not to their load-time value of 0, and leaves sy_str as
     * it was.
     */
    public static void clean() {
        MemoryValue.sy_value = 0;//默认公制
        MemoryValue.smart_value = 0;//默认非智能
        MemoryValue.machine_code = -1;//默认未知
        MemoryValue.speed_min = -1;
        MemoryValue.speed_max = -1;
        MemoryValue.incline_min = -1;
        MemoryValue.incline_max = -1;
        MemoryValue.protocol_Num=0;
    }

}
