/*
 * Named protocol values for treadmill and bike consoles: command codes, mode and status numbers,
 * error codes and sub-codes carried in data fields. Every field is a static final constant with a
 * constant initializer, so the compiler inlines the value into the classes that use it, and those
 * classes must be recompiled if a value here changes. Nothing here holds state. The treadmill
 * block runs from W_LINK_COMMAND to PR_MODE_SPORTOVER, and the bike block after the marker line
 * reuses many of the same numbers with bike meanings.
 */
package com.ew.ble.library.constants;

public class ProtocolInsData {


    /**
     * Each treadmill W code has an R partner exactly 0x10 higher, from 0xC0 and 0xD0 up to 0xCC
     * and 0xDC. The partner of any W code is therefore W + 0x10, and the W code for any R code in
     * this run is R - 0x10.
     */
    public final static int W_LINK_COMMAND = 0xc0;//W 0xC0
    public final static int R_LINK_COMMAND = 0xd0;//R 0xD0
    public final static int W_MEMORY_COMMAND = 0xc1;//W 0xC1
    public final static int R_MEMORY_COMMAND = 0xd1;//R 0xD1
    public final static int W_STATE_COMMAND = 0xc3;//W 0xC3
    public final static int R_STATE_COMMAND = 0xd3;//R 0xD3
    public final static int W_MODE_COMMAND = 0xc4;//W 0xC4
    public final static int R_MODE_COMMAND = 0xd4;//R 0xD4
    public final static int W_SPORT_SET_COMMAND = 0xc5;//W 0xC5
    public final static int R_SPORT_SET_COMMAND = 0xd5;//R 0xD5
    public final static int W_SPORT_SET_FINISH_COMMAND = 0xc6;//W 0xC6
    public final static int R_SPORT_SET_FINISH_COMMAND = 0xd6;//R 0xD6
    public final static int W_PROGRAM_SPEED_GET_COMMAND = 0xc7;//W 0xC7
    public final static int R_PROGRAM_SPEED_GET_COMMAND = 0xd7;//R 0xD7
    public final static int W_PROGRAM_SPEED_SET_COMMAND = 0xc8;//W 0xC8
    public final static int R_PROGRAM_SPEED_SET_COMMAND = 0xd8;//R 0xD8
    public final static int W_PROGRAM_INCLINE_GET_COMMAND = 0xc9;//W 0xC9
    public final static int R_PROGRAM_INCLINE_GET_COMMAND = 0xd9;//R 0xD9
    public final static int W_PROGRAM_INCLINE_SET_COMMAND = 0xca;//W 0xCA
    public final static int R_PROGRAM_INCLINE_SET_COMMAND = 0xda;//R 0xDA
    public final static int W_KEY_SET = 0xcb;//W 0xCB
    public final static int R_KEY_SET = 0xdb;//R 0xDB
    public final static int W_VERIFY_MODE_COMMAND = 0xcc;//W 0xCC
    public final static int R_VERIFY_MODE_COMMAND = 0xdc;//R 0xDC
    /**
     * 0xDD through 0xE1 continue the R sequence above 0xDC and have no W counterpart in this
     * table.
     */
    public final static int ERROR_COMMAND = 0xdd;//0xDD
    public final static int R_DIAGNOSE_COMMAND1 = 0xde;//0xDE
    public final static int R_DIAGNOSE_COMMAND2 = 0xdf;//0xDF
    public final static int R_DIAGNOSE_COMMAND3 = 0xe0;//0xE0
    public final static int R_DIAGNOSE_LAST_SPORT_DATA = 0xe1;//0xE1

    /**
     * The cast turns 0xf0 into the signed byte -16. Compare it with raw byte array elements. An
     * int read as unsigned 0 to 255 would be 240 and never equal it.
     */
    public final static byte START_DATA_BYTE = (byte) 0xf0;//0xf0
    /**
     * Treadmill program-data placement flags are 1 and 2. The bike uses its own values, 0x10, 0x20
     * and 0x21, further down.
     */
    public final static int PROGRAM_DATA_TOP = 1;//程序数据在上
    public final static int PROGRAM_DATA_AFTER = 2;//程序数据在下

    /**
     * Treadmill modes run 0 to 5. Values 0 to 3 carry the same meanings as BIKE_MODE_NORMAL to
     * BIKE_MODE_HRC, but 4 and 5 name different modes on the bike.
     */
    public final static int MODE_NORMAL = 0;//0 手动模式
    public final static int MODE_PROGRAM = 1;//1	程序模式
    public final static int MODE_COUNTDOWN = 2;//2 倒计时模式
    public final static int MODE_HRC = 3;//3	心率控制模式
    public final static int MODE_FAT = 4;//4 减肥模式
    public final static int MODE_IROUNT = 5;//5	坡度训练模式

    /**
     * The error codes are not in numeric order. The safety switch is 0x0a (10) and maintenance is
     * 0x32 (50), while the rest are the small values 0x01 to 0x06.
     */
    public final static int ERROR_DATE_SAFETY_SWITCH = 0x0a;//a 安全开关错误
    public final static int ERROR_DATE_MAINTENANCE = 0x32;//0x32 保养错误
    public final static int ERROR_DATE_LOSE_SPEED = 0x01;//1 失速错误
    public final static int ERROR_DATE_OVERLOAD = 0x02;//	2 过载错误
    public final static int ERROR_DATE_MOTOR = 0x04;//4 电机错误
    public final static int ERROR_DATE_COMMUNICATION = 0x05;//5 通讯错误
    public final static int ERROR_DATE_UNDER_VOLTAGE = 0x06;//	6 欠压错误


    /**
     * The sub-codes step by one from 0x00 to 0x09, and then the fan switch jumps to 0xa0 (160). A
     * range check such as value <= 0x09 would leave the fan switch out.
     */
    public final static int GET_STATE_DATA_ONE_STATE = 0x00;
    public final static int GET_STATE_DATA_ONE_START = 0x01;
    public final static int GET_STATE_DATA_ONE_STOP = 0x02;
    public final static int GET_STATE_DATA_ONE_SET = 0x03;
    public final static int GET_STATE_DATA_ONE_PAUSE = 0x04;
    public final static int GET_STATE_DATA_ONE_VOL_UP = 0x05;
    public final static int GET_STATE_DATA_ONE_VOL_DOWN = 0x06;
    public final static int GET_STATE_DATA_ONE_VOL_SWITCH = 0x07;
    public final static int GET_STATE_DATA_ONE_MUSIC_PREV = 0x08;
    public final static int GET_STATE_DATA_ONE_MUSIC_NEXT = 0x09;
    public final static int GET_STATE_DATA_ONE_FAN_SWITCH = 0xa0;


    /**
     * The verify sub-codes run 0x00 to 0x03, plus 0xee, which sits well outside that run.
     */
    public final static int VERIFY_DATA_ONE_EMPTY = 0x00;
    public final static int VERIFY_DATA_ONE_VERIFY = 0x01;
    public final static int VERIFY_DATA_ONE_READ_D = 0x02;
    public final static int VERIFY_DATA_ONE_READ_V = 0x03;
    public final static int VERIFY_DATA_ONE_RE = 0xee;

    /**
     * The PR_MODE values 0x00 to 0x05 form one contiguous range.
     */
    public final static int PR_MODE_NONE = 0x00;
    public final static int PR_MODE_IDLE = 0x01;
    public final static int PR_MODE_SYSCOUNT = 0x02;
    public final static int PR_MODE_SPORT = 0x03;
    public final static int PR_MODE_PAUSE = 0x04;
    public final static int PR_MODE_SPORTOVER = 0x05;

//**********************************BIKE*****************************

    public final static  int BIKE_W_LINK_COMMAND  = 0XC0;//   //C0
    /**
     * The bike command codes follow the same R = W + 0x10 rule from 0xC0 to 0xC8. They share
     * values with the treadmill codes, so the value alone does not say which device a code belongs
     * to.
     */
    public final static  int BIKE_R_LINK_COMMAND  = 0XD0;//   //D0
    public final static  int BIKE_W_DEVICE_SETTING_COMMAND  = 0XC1;//   //C1
    public final static  int BIKE_R_DEVICE_SETTING_COMMAND  = 0XD1;//   //D1
    public final static  int BIKE_W_USERINFO_COMMAND= 0XC2;//   //C2
    public final static  int BIKE_R_USERINFO_COMMAND= 0XD2;//   //D2
    public final static  int BIKE_W_STATE_COMMAND= 0XC3;//   //C3
    public final static  int BIKE_R_STATE_COMMAND= 0XD3;//   //D3
    public final static  int BIKE_W_MODE_SET_COMMAND= 0XC4;//   //C4
    public final static  int BIKE_R_MODE_SET_COMMAND= 0XD4;//   //D4
    public final static  int BIKE_W_PROGRAM_DATA_SET_COMMAND= 0XC5;//   //C5
    public final static  int BIKE_R_PROGRAM_DATA_SET_COMMAND= 0XD5;//   //D5
    public final static  int BIKE_W_SPOER_ALL_DATA_GET_COMMAND= 0XC6;//   //C6
    public final static  int BIKE_R_SPOER_ALL_DATA_GET_COMMAND= 0XD6;//   //D6
    public final static  int BIKE_W_SPOER_DATA_GET_COMMAND= 0XC7;//   //C7
    public final static  int BIKE_R_SPOER_DATA_GET_COMMAND= 0XD7;//   //D7
    public final static  int BIKE_W_PROGRAM_GET_COMMAND= 0XC8;//   //C8
    public final static  int BIKE_R_PROGRAM_GET_COMMAND= 0XD8;//   //D8
    /**
     * This is 0xDE, the same value as R_DIAGNOSE_COMMAND1 in the treadmill set, and it has no W
     * partner.
     */
    public final static  int  BIKE_R_ERROR_COMMAND= 0XDE;//   //DE

    /**
     * Bike modes run 0 to 6, one more than the treadmill set.
     */
    public final static  int BIKE_MODE_NORMAL        = 0;// -- 手动模式
    public final static  int BIKE_MODE_PROGRAM       = 1;// -- 程序模式
    public final static  int BIKE_MODE_COUNT         = 2;// -- 倒计时模式
    public final static  int BIKE_MODE_HRC           = 3;// -- 心率模式
    public final static  int BIKE_MODE_USER          = 4;// -- USER模式
    public final static  int BIKE_MODE_WATT          = 5;// -- 攻率模式
    public final static  int BIKE_MODE_RECOVERY      = 6;// -- 心率恢复模式


    public final static  int BIKE_STATUS_STOP     = 0;// -- 停止状态
    public final static  int BIKE_STATUS_RUNNING  = 1;// -- 运行状态
    public final static  int BIKE_STATUS_PAUSE    = 2;// -- 暂停状态


    /**
     * The read flag is 0 and the write flag is 1 in this data field. These are separate from the W
     * and R command codes above.
     */
    public final static  int BIKE_DATA1_FLAG_R= 0;
    public final static  int BIKE_DATA1_FLAG_W= 1;


    /**
     * Bike units are 1 and 2, while MemoryValue uses 0 and 1 for the same choice. A value from one
     * set cannot be passed to the other unchanged.
     */
    public final static  int BIKE_UNIT_KM  = 1;
    public final static  int BIKE_UNIT_MI  = 2;


    /**
     * 0x10 and 0x20 both mark top placement, and 0x21 marks bottom placement.
     */
    public final static int BIKE_PROGRAM_DATA10_TOP = 0x10;//程序数据在上
    public final static int BIKE_PROGRAM_DATA20_TOP = 0x20;//程序数据在上
    public final static int BIKE_PROGRAM_DATA20_AFTER = 0x21;//程序数据在下

    //程序数据类型
    public final static int  BIKE_PROGRAM_DATA_INCLINE= 1;// 坡度
    /**
     * Program data types are numbered from 1, not 0.
     */
    public final static int   BIKE_PROGRAM_DATA_LEVEL= 2;// 阻力等级
    public final static int   BIKE_PROGRAM_DATA_WATT= 3;// 功率

}
