package com.ew.ble.library.entity;

/**
 * Process-wide static capabilities. Defaults hold until overwritten: maxLevel 24, maxIncline 12.
 */
public class BikeDeviceInfo {


    /**
     * 是否支持 功率模式
     */
    public static boolean wattEnable=false;

    /**
     * 是否支持 心率模式
     */
    public static boolean hrcEnable=false;

    /**
     * 是否是坡度车
     */
    public static boolean isIncline=false;

    /**
     *最大阻力等级 默认24
     */
    public static int maxLevel=24;

    /**
     * 最大坡度 默认12
     */
    public static int maxIncline=12;
}
