/*
 * Builds and sends the byte frames a host app uses to drive a treadmill-style machine over
 * Bluetooth, and checks whether a received frame looks like one of these frames. Every frame has
 * the same layout: a start byte, a function code, a payload-length byte, the payload, and a
 * trailing checksum byte from BleCalculatorUtils.checkOutSum. Each sender builds its frame and
 * hands it to BluetoothService.writeRXCharacteristic, returning that call's result. Many actions
 * share one function code, and a sub-code in the first payload byte picks the action. The class
 * keeps no state, so calls can be made in any order from the protocol's point of view.
 */
package com.ew.ble.library.command;

import com.ew.ble.library.constants.ProtocolInsData;
import com.ew.ble.library.constants.VerifyData;
import com.ew.ble.library.service.BluetoothService;
import com.ew.ble.library.utils.BleCalculatorUtils;

/**
 * All members are static and build a fresh array per call. Each sender returns false without
 * writing anything when the service is null. Otherwise it returns whatever writeRXCharacteristic
 * reports. Array size is always payload length plus four, and the length byte must match that
 * payload count.
 */
public class BluetoothTMCommand {

    /********************************** 上位机发送的命令 *****************************************/

    /**
     * 连接电机
     */
    public static boolean linkMachine(BluetoothService bluetoothService) {
        // This null guard opens every sender, so a missing service is reported as a false return
        // rather than an exception.
        if (bluetoothService == null) {
            return false;
        }
        // Four bytes hold the three header bytes and the checksum, with an empty payload, so the
        // length byte is 0.
        byte[] sendByte = new byte[4];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_LINK_COMMAND);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(0);//功能码长度
        // The checksum is taken over the whole array while its last slot still holds zero. It must
        // be the final assignment, because any byte written after it would not be covered.
        sendByte[3] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 获取主控板存储器的实时数距离、时间
     *
     * @param miAlone 0:公里（距离），1:英里（距离）
     */
    public static boolean getEquipmentMemory(BluetoothService bluetoothService, int timeEnum, int miAlone) {
        if (bluetoothService == null) {
            return false;
        }
        // The payload is two bytes, the time selector and the distance unit, giving a six-byte
        // frame.
        byte[] sendByte = new byte[6];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_MEMORY_COMMAND);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(2);//功能码长度
        // timeEnum is passed through as is; this method applies no range check.
        sendByte[3] = BleCalculatorUtils.intToByte(timeEnum);//时间
        sendByte[4] = BleCalculatorUtils.intToByte(miAlone);//距离（0：公里（km）     1：英里（Mi））
        sendByte[5] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 获取运动数据
     */
    public static boolean getEquipmentSportData(BluetoothService bluetoothService) {
        if (bluetoothService == null) {
            return false;
        }
        // This query uses the same state function code as start, stop, pause, set, volume, music
        // and fan. Only the sub-code in byte 3 tells them apart.
        byte[] sendByte = new byte[7];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_STATE_COMMAND);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(3);//功能码长度
        sendByte[3] = BleCalculatorUtils.intToByte(ProtocolInsData.GET_STATE_DATA_ONE_STATE);//时间码
        // For this query the speed and incline slots are sent as zero.
        sendByte[4] = BleCalculatorUtils.intToByte(0);//速度码
        sendByte[5] = BleCalculatorUtils.intToByte(0);//坡度码
        sendByte[6] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 启动
     */
    public static boolean startSport(BluetoothService bluetoothService) {
        if (bluetoothService == null) {
            return false;
        }
        // The layout matches the other state frames; only the sub-code in byte 3 differs, with
        // both trailing payload bytes zero.
        byte[] sendByte = new byte[7];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_STATE_COMMAND);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(3);//功能码长度
        sendByte[3] = BleCalculatorUtils.intToByte(ProtocolInsData.GET_STATE_DATA_ONE_START);//功能码
        sendByte[4] = BleCalculatorUtils.intToByte(0);//保留
        sendByte[5] = BleCalculatorUtils.intToByte(0);//保留
        sendByte[6] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 停止
     */
    public static boolean stopSport(BluetoothService bluetoothService) {
        if (bluetoothService == null) {
            return false;
        }
        // Same seven-byte state frame as start, carrying the stop sub-code.
        byte[] sendByte = new byte[7];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_STATE_COMMAND);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(3);//功能码长度
        sendByte[3] = BleCalculatorUtils.intToByte(ProtocolInsData.GET_STATE_DATA_ONE_STOP);//功能码
        sendByte[4] = BleCalculatorUtils.intToByte(0);//保留
        sendByte[5] = BleCalculatorUtils.intToByte(0);//保留
        sendByte[6] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 暂停
     */
    public static boolean pauseSport(BluetoothService bluetoothService) {
        if (bluetoothService == null) {
            return false;
        }
        // Same seven-byte state frame, carrying the pause sub-code.
        byte[] sendByte = new byte[7];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_STATE_COMMAND);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(3);//功能码长度
        sendByte[3] = BleCalculatorUtils.intToByte(ProtocolInsData.GET_STATE_DATA_ONE_PAUSE);//功能码
        sendByte[4] = BleCalculatorUtils.intToByte(0);//保留
        sendByte[5] = BleCalculatorUtils.intToByte(0);//保留
        sendByte[6] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 调整速度与坡度
     *
     * @param speedSet   速度设定
     * @param inclineSet 坡度设定
     */
    public static boolean setSpeedAndIncline(BluetoothService bluetoothService, double speedSet, int inclineSet) {
        if (bluetoothService == null) {
            return false;
        }
        // This is the one state frame whose two trailing payload bytes carry values instead of
        // zeros.
        byte[] sendByte = new byte[7];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_STATE_COMMAND);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(3);//功能码长度
        sendByte[3] = BleCalculatorUtils.intToByte(ProtocolInsData.GET_STATE_DATA_ONE_SET);//功能码
        // Speed goes out in tenths, with the cast truncating rather than rounding. For example,
        // 3.25 becomes 32.5 and is sent as 32, so anything below a tenth is dropped.
        sendByte[4] = BleCalculatorUtils.intToByte((int) (speedSet * 10));//速度
        // Incline is sent unscaled, as a whole number.
        sendByte[5] = BleCalculatorUtils.intToByte(inclineSet);//坡度
        sendByte[6] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }


    /**
     * 键控：音量增加
     */
    public static boolean setVolumeUp(BluetoothService bluetoothService) {
        if (bluetoothService == null) {
            return false;
        }
        // Volume up is a key-style action on the shared state code, with no argument bytes.
        byte[] sendByte = new byte[7];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_STATE_COMMAND);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(3);//功能码长度
        sendByte[3] = BleCalculatorUtils.intToByte(ProtocolInsData.GET_STATE_DATA_ONE_VOL_UP);//功能码
        sendByte[4] = BleCalculatorUtils.intToByte(0);//保留
        sendByte[5] = BleCalculatorUtils.intToByte(0);//保留
        sendByte[6] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 减小音量
     */
    public static boolean setVolumeDown(BluetoothService bluetoothService) {
        if (bluetoothService == null) {
            return false;
        }
        // Same frame as volume up, differing only in the sub-code.
        byte[] sendByte = new byte[7];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_STATE_COMMAND);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(3);//功能码长度
        sendByte[3] = BleCalculatorUtils.intToByte(ProtocolInsData.GET_STATE_DATA_ONE_VOL_DOWN);//功能码
        sendByte[4] = BleCalculatorUtils.intToByte(0);//保留
        sendByte[5] = BleCalculatorUtils.intToByte(0);//保留
        sendByte[6] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 调节音量
     */
    public static boolean setVolumeSwitch(BluetoothService bluetoothService) {
        if (bluetoothService == null) {
            return false;
        }
        // Same frame as the other volume actions, with its own sub-code and zero argument bytes.
        byte[] sendByte = new byte[7];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_STATE_COMMAND);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(3);//功能码长度
        sendByte[3] = BleCalculatorUtils.intToByte(ProtocolInsData.GET_STATE_DATA_ONE_VOL_SWITCH);//功能码
        sendByte[4] = BleCalculatorUtils.intToByte(0);//保留
        sendByte[5] = BleCalculatorUtils.intToByte(0);//保留
        sendByte[6] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 上一首
     */
    public static boolean setMusicPrev(BluetoothService bluetoothService) {
        if (bluetoothService == null) {
            return false;
        }
        // Same state frame shape, with the previous-track sub-code.
        byte[] sendByte = new byte[7];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_STATE_COMMAND);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(3);//功能码长度
        sendByte[3] = BleCalculatorUtils.intToByte(ProtocolInsData.GET_STATE_DATA_ONE_MUSIC_PREV);//功能码
        sendByte[4] = BleCalculatorUtils.intToByte(0);//保留
        sendByte[5] = BleCalculatorUtils.intToByte(0);//保留
        sendByte[6] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 下一首
     */
    public static boolean setMusicNext(BluetoothService bluetoothService) {
        if (bluetoothService == null) {
            return false;
        }
        // Same state frame shape, with the next-track sub-code.
        byte[] sendByte = new byte[7];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_STATE_COMMAND);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(3);//功能码长度
        sendByte[3] = BleCalculatorUtils.intToByte(ProtocolInsData.GET_STATE_DATA_ONE_MUSIC_NEXT);//功能码
        sendByte[4] = BleCalculatorUtils.intToByte(0);//保留
        sendByte[5] = BleCalculatorUtils.intToByte(0);//保留
        sendByte[6] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 启停风扇
     */
    public static boolean setFanSwitch(BluetoothService bluetoothService) {
        if (bluetoothService == null) {
            return false;
        }
        // The fan toggle uses the same state frame shape. Writing 0x00 here is the same as the 0
        // used by the sibling methods.
        byte[] sendByte = new byte[7];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_STATE_COMMAND);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(3);//功能码长度
        sendByte[3] = BleCalculatorUtils.intToByte(ProtocolInsData.GET_STATE_DATA_ONE_FAN_SWITCH);//功能码
        sendByte[4] = BleCalculatorUtils.intToByte(0x00);//保留
        sendByte[5] = BleCalculatorUtils.intToByte(0x00);//保留
        sendByte[6] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 上电后设置用户锻炼基本信息
     *
     * @param exerciseType 锻炼类型
     * @param userAge      年龄
     * @param userSex      性别
     * @param height       身高
     * @param weight       体重
     */
    public static boolean setSportMode(BluetoothService bluetoothService, int exerciseType, int userAge, int userSex, int height, int weight) {
        if (bluetoothService == null) {
            return false;
        }
        // Nine bytes carry a five-byte payload. The receiver reads the fields by position, so the
        // order type, age, sex, height, weight must not change.
        byte[] sendByte = new byte[9];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_MODE_COMMAND);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(5);//功能码长度
        // Each field takes one byte, and intToByte decides how out-of-range values are handled.
        sendByte[3] = BleCalculatorUtils.intToByte(exerciseType);//锻炼类型
        sendByte[4] = BleCalculatorUtils.intToByte(userAge);//描述用户年龄
        sendByte[5] = BleCalculatorUtils.intToByte(userSex);//描述用户性别
        sendByte[6] = BleCalculatorUtils.intToByte(height);//描述用户身高
        sendByte[7] = BleCalculatorUtils.intToByte(weight);//描述用户体重
        sendByte[8] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }


    /**
     * 发送运动数据
     */
    public static boolean setSportData(BluetoothService bluetoothService, int minute, double distance, int calorie, int pace, int pulse, double speed, int incline) {
        if (bluetoothService == null) {
            return false;
        }
        // Fourteen bytes carry a ten-byte payload. Distance, calorie and pace each take two bytes,
        // split into a high part and a remainder.
        byte[] sendByte = new byte[14];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_SPORT_SET_COMMAND);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(10);//功能码长度
        // Minutes fit in a single byte; there is no separate hours field.
        sendByte[3] = BleCalculatorUtils.intToByte(minute);//分钟
        // Distance goes out in whole kilometres and hundredths, so 5.25 goes out as 5 then 25.
        sendByte[4] = BleCalculatorUtils.intToByte((int) Math.round(distance * 100) / 100);//公里数（km）整数位
        // Math.round runs before the split, so 5.257 becomes 526 and is sent as 5 and 26. It is
        // not truncated to 25.
        sendByte[5] = BleCalculatorUtils.intToByte((int) Math.round(distance * 100) % 100);//公里数（km）小数位
        // Calories split by 100 rather than by 256, so 1234 goes out as 12 and 34. The receiver
        // must rebuild the value as high times 100 plus low.
        sendByte[6] = BleCalculatorUtils.intToByte(calorie / 100);//卡路里整数位
        sendByte[7] = BleCalculatorUtils.intToByte(calorie % 100);//卡路里小数位
        // Pace uses the same base-100 split, so 745 goes out as 7 and 45.
        sendByte[8] = BleCalculatorUtils.intToByte(pace / 100);//配速整数位
        sendByte[9] = BleCalculatorUtils.intToByte(pace % 100);//配速小数位
        sendByte[10] = BleCalculatorUtils.intToByte(pulse);//脉搏
        // Speed is sent in tenths and truncated, the same way as in setSpeedAndIncline.
        sendByte[11] = BleCalculatorUtils.intToByte((int) (speed * 10));//速度
        sendByte[12] = BleCalculatorUtils.intToByte(incline);//坡度
        sendByte[13] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 运动数据发送完成
     */
    public static boolean setSportDataFinish(BluetoothService bluetoothService, int dataFinish) {
        if (bluetoothService == null) {
            return false;
        }
        // This frame has a one-byte payload that carries dataFinish unchanged.
        byte[] sendByte = new byte[5];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_SPORT_SET_FINISH_COMMAND);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(1);//功能码长度
        sendByte[3] = BleCalculatorUtils.intToByte(dataFinish);//运动数据发送完成
        sendByte[4] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 读取运动模式相关速度
     */
    public static boolean getProgramSpeedData(BluetoothService bluetoothService, int exerciseMode) {
        if (bluetoothService == null) {
            return false;
        }
        // A one-byte payload names the program whose speed table is requested.
        byte[] sendByte = new byte[5];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_PROGRAM_SPEED_GET_COMMAND);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(1);//功能码长度
        sendByte[3] = BleCalculatorUtils.intToByte(exerciseMode);//具体某一个练习模式的ID
        sendByte[4] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 写入运动模式相关速度
     */
    public static boolean setProgramSpeed(BluetoothService bluetoothService, int[] speeds, int exerciseMode) {
        if (bluetoothService == null) {
            return false;
        }
        // This first check ensures at least ten entries before the mode is looked at, so any mode
        // can read a full block.
        if (speeds == null || speeds.length < 10) {
            return false;
        }
        int tempIndex = 0;
        // Mode 2 reads the second block of ten entries, indices 10 to 19. Every other mode reads
        // indices 0 to 9.
        if (exerciseMode == 2) {
            tempIndex = 10;
        }
        // For mode 2 the array must hold at least 20 entries; a 15-entry array returns false here.
        // For other modes this repeats the first check.
        if (speeds.length < 10 + tempIndex) {
            return false;
        }
        // Fifteen bytes carry an eleven-byte payload: ten speed slots followed by the mode id.
        byte[] sendByte = new byte[15];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_PROGRAM_SPEED_SET_COMMAND);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(11);//功能码长度
        // Speeds are whole integers multiplied by ten, so 3 is sent as 30. Fractional speeds
        // cannot be expressed through this int array.
        sendByte[3] = BleCalculatorUtils.intToByte(speeds[0 + tempIndex] * 10);//速度1
        sendByte[4] = BleCalculatorUtils.intToByte(speeds[1 + tempIndex] * 10);//速度2
        sendByte[5] = BleCalculatorUtils.intToByte(speeds[2 + tempIndex] * 10);//速度3
        sendByte[6] = BleCalculatorUtils.intToByte(speeds[3 + tempIndex] * 10);//速度4
        sendByte[7] = BleCalculatorUtils.intToByte(speeds[4 + tempIndex] * 10);//速度5
        sendByte[8] = BleCalculatorUtils.intToByte(speeds[5 + tempIndex] * 10);//速度6
        sendByte[9] = BleCalculatorUtils.intToByte(speeds[6 + tempIndex] * 10);//速度7
        sendByte[10] = BleCalculatorUtils.intToByte(speeds[7 + tempIndex] * 10);//速度8
        sendByte[11] = BleCalculatorUtils.intToByte(speeds[8 + tempIndex] * 10);//速度9
        sendByte[12] = BleCalculatorUtils.intToByte(speeds[9 + tempIndex] * 10);//速度10
        // The mode id comes after the ten values, so the receiver knows which program they belong
        // to.
        sendByte[13] = BleCalculatorUtils.intToByte(exerciseMode);//具体某一个练习模式的ID
        sendByte[14] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }


    /**
     * 读取运动模式相关坡度
     */
    public static boolean getProgramInclineData(BluetoothService bluetoothService, int exerciseMode) {
        if (bluetoothService == null) {
            return false;
        }
        byte[] sendByte = new byte[5];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_PROGRAM_INCLINE_GET_COMMAND);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(1);//功能码长度
        sendByte[3] = BleCalculatorUtils.intToByte(exerciseMode);//具体某一个练习模式的ID
        sendByte[4] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 写入运动模式相关坡度
     */
    public static boolean setProgramIncline(BluetoothService bluetoothService, int[] inclines, int exerciseMode) {
        if (bluetoothService == null) {
            return false;
        }
        // The length checks and block selection are the same as in setProgramSpeed: ten entries
        // minimum, and twenty for mode 2.
        if (inclines == null || inclines.length < 10) {
            return false;
        }
        int tempIndex = 0;
        // Mode 2 again shifts the read window to entries 10 to 19.
        if (exerciseMode == 2) {
            tempIndex = 10;
        }
        if (inclines.length < 10 + tempIndex) {
            return false;
        }
        // The frame layout matches the speed table frame, but under the incline function code.
        byte[] sendByte = new byte[15];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_PROGRAM_INCLINE_SET_COMMAND);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(11);//功能码长度
        // Unlike the speed table, inclines are sent as is, with no scaling by ten.
        sendByte[3] = BleCalculatorUtils.intToByte(inclines[0 + tempIndex]);//坡度1
        sendByte[4] = BleCalculatorUtils.intToByte(inclines[1 + tempIndex]);//坡度2
        sendByte[5] = BleCalculatorUtils.intToByte(inclines[2 + tempIndex]);//坡度3
        sendByte[6] = BleCalculatorUtils.intToByte(inclines[3 + tempIndex]);//坡度4
        sendByte[7] = BleCalculatorUtils.intToByte(inclines[4 + tempIndex]);//坡度5
        sendByte[8] = BleCalculatorUtils.intToByte(inclines[5 + tempIndex]);//坡度6
        sendByte[9] = BleCalculatorUtils.intToByte(inclines[6 + tempIndex]);//坡度7
        sendByte[10] = BleCalculatorUtils.intToByte(inclines[7 + tempIndex]);//坡度8
        sendByte[11] = BleCalculatorUtils.intToByte(inclines[8 + tempIndex]);//坡度9
        sendByte[12] = BleCalculatorUtils.intToByte(inclines[9 + tempIndex]);//坡度10
        // The mode id follows the tenth incline slot, as in the speed table frame.
        sendByte[13] = BleCalculatorUtils.intToByte(exerciseMode);//具体某一个练习模式的ID
        sendByte[14] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 锻炼中佩戴心跳设备时设置速度与坡度
     *
     * @param key 控制的按键
     */
    public static boolean keySetData(BluetoothService bluetoothService, int key, double speed, int incline) {
        if (bluetoothService == null) {
            return false;
        }
        // This frame matches the shape of the speed and incline set frame, but uses its own
        // function code and puts a key value in byte 3.
        byte[] sendByte = new byte[7];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_KEY_SET);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(3);//功能码长度
        // The key value is passed through unchecked.
        sendByte[3] = BleCalculatorUtils.intToByte(key);//键值
        // Speed is sent in tenths and truncated, so 6.25 goes out as 62.
        sendByte[4] = BleCalculatorUtils.intToByte((int) (speed * 10));//速度
        sendByte[5] = BleCalculatorUtils.intToByte(incline);//坡度
        sendByte[6] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }


    /**
     * 上位机请求主控板校准数据
     * 1:请求校准数据
     * 2:请求坡度与速度读数
     * 0xEE:校准合法偏移量参数
     */
    public static boolean verifySpeed(BluetoothService bluetoothService, int dataOne) {
        if (bluetoothService == null) {
            return false;
        }
        // The frame size depends on dataOne: fourteen bytes for the calibration write, seven for
        // the VERIFY_DATA_ONE_RE request, and five for anything else.
        byte[] sendByte = null;
        // This branch packs the current static VerifyData fields, which are read at call time, so
        // they must be filled in before this call.
        if (dataOne == ProtocolInsData.VERIFY_DATA_ONE_VERIFY) {
            sendByte = new byte[14];
            sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
            sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_VERIFY_MODE_COMMAND);//功能码
            sendByte[2] = BleCalculatorUtils.intToByte(10);//功能码长度
            sendByte[3] = BleCalculatorUtils.intToByte(dataOne);
            sendByte[4] = BleCalculatorUtils.intToByte(VerifyData.GC3);
            sendByte[5] = BleCalculatorUtils.intToByte(VerifyData.GC5);
            sendByte[6] = BleCalculatorUtils.intToByte(VerifyData.GC6);
            sendByte[7] = BleCalculatorUtils.intToByte(VerifyData.wheel_size);
            // The four speed limits go out in tenths with truncation, for example 1.25 becomes 12.
            // Wheel size and maximum incline go out unscaled.
            sendByte[8] = BleCalculatorUtils.intToByte((int) (VerifyData.speed_min_actral * 10));
            sendByte[9] = BleCalculatorUtils.intToByte((int) (VerifyData.speed_max_actral * 10));
            sendByte[10] = BleCalculatorUtils.intToByte(VerifyData.incline_max);
            sendByte[11] = BleCalculatorUtils.intToByte((int) (VerifyData.speed_min * 10));
            // Index 13 is left for the checksum written after the branches.
            sendByte[12] = BleCalculatorUtils.intToByte((int) (VerifyData.speed_max * 10));
        } else if (dataOne == ProtocolInsData.VERIFY_DATA_ONE_RE) {
            // A three-byte payload: the sub-code followed by two fixed bytes that are the same on
            // every call.
            sendByte = new byte[7];
            sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
            sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_VERIFY_MODE_COMMAND);//功能码
            sendByte[2] = BleCalculatorUtils.intToByte(3);//功能码长度
            sendByte[3] = BleCalculatorUtils.intToByte(dataOne);
            // These two constants are sent unchanged and are not taken from any argument.
            sendByte[4] = BleCalculatorUtils.intToByte(52);
            sendByte[5] = BleCalculatorUtils.intToByte(86);
        } else {
            //读取坡度
            sendByte = new byte[5];
            // Any dataOne other than the two handled constants ends up here with a one-byte
            // payload, whatever its value.
            sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
            sendByte[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_VERIFY_MODE_COMMAND);//功能码
            sendByte[2] = BleCalculatorUtils.intToByte(1);//功能码长度
            sendByte[3] = BleCalculatorUtils.intToByte(dataOne);
        }
        // Each branch assigns the array, so the checksum lands at the last index of whichever size
        // was chosen.
        if (sendByte != null)
            sendByte[sendByte.length - 1] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 读取存档的相关速度数据
     */
    public static boolean diagnoseCommand1(BluetoothService bluetoothService, int num) {
        if (bluetoothService == null) {
            return false;
        }
        // The function code here is a literal rather than a ProtocolInsData constant, and num is
        // its only payload byte.
        byte[] sendByte = new byte[5];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(0xCE);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(1);//功能码长度
        // num is passed through unchecked.
        sendByte[3] = BleCalculatorUtils.intToByte(num);
        sendByte[4] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 上位机发起诊断请求
     * order_dat[3]：
     * 0：待机 +> 公版Wait_MainTest
     * 01：开始 +> 公版初始化参数(重置所有锻炼参数)
     * 02：停止 +> 公值Wait_MainTest
     */
    public static boolean diagnoseStart(BluetoothService bluetoothService) {
        if (bluetoothService == null) {
            return false;
        }
        // The diagnose frames declare a three-byte payload but set only byte 3. Bytes 4 and 5 keep
        // Java's default zero from array creation.
        byte[] sendByte = new byte[7];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(0xCF);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(3);//功能码长度
        // The three diagnose methods differ only in this byte, which is 0x01 here, 0x02 for stop
        // and 0x00 for keep.
        sendByte[3] = BleCalculatorUtils.intToByte(0x01);//功能码
        // The checksum goes at index 6, after the two bytes left at zero.
        sendByte[6] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 上位机发起诊断停止
     */
    public static boolean diagnoseStop(BluetoothService bluetoothService) {
        if (bluetoothService == null) {
            return false;
        }
        byte[] sendByte = new byte[7];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(0xCF);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(3);//功能码长度
        sendByte[3] = BleCalculatorUtils.intToByte(0x02);//功能码
        // Same frame as diagnoseStart; only the sub-code byte differs.
        sendByte[6] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 上位机发起诊断保持
     */
    public static boolean diagnoseKeep(BluetoothService bluetoothService) {
        if (bluetoothService == null) {
            return false;
        }
        byte[] sendByte = new byte[7];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(0xCF);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(3);//功能码长度
        sendByte[3] = BleCalculatorUtils.intToByte(0x00);//功能码
        // Same frame again, with a zero sub-code.
        sendByte[6] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 读取上一次或者前10次的错误记录
     */
    public static boolean readErrorLast10Message(BluetoothService bluetoothService) {
        if (bluetoothService == null) {
            return false;
        }
        // Reading and clearing error records share function code 0xE0. The single payload byte
        // chooses between them: 0x00 reads and 0x55 clears.
        byte[] sendByte = new byte[5];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(0xE0);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(1);//功能码长度
        sendByte[3] = BleCalculatorUtils.intToByte(0x00);
        sendByte[4] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }

    /**
     * 清除所有记录
     */
    public static boolean clearErrorRecord(BluetoothService bluetoothService) {
        if (bluetoothService == null) {
            return false;
        }
        byte[] sendByte = new byte[5];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(0xE0);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(1);//功能码长度
        // The byte is cast directly instead of going through intToByte. The frame layout is the
        // same as the read request.
        sendByte[3] = (byte) 0x55;
        sendByte[4] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }


    /**
     * 回读上次或者前几次运行数据
     */
    public static boolean readLastSportData(BluetoothService bluetoothService) {
        if (bluetoothService == null) {
            return false;
        }
        // Function code 0xE1 with an empty payload produces a four-byte frame like linkMachine.
        byte[] sendByte = new byte[4];
        sendByte[0] = ProtocolInsData.START_DATA_BYTE;//引导码
        sendByte[1] = BleCalculatorUtils.intToByte(0xE1);//功能码
        sendByte[2] = BleCalculatorUtils.intToByte(0);//功能码长度
        sendByte[3] = BleCalculatorUtils.checkOutSum(sendByte);
        return bluetoothService.writeRXCharacteristic(sendByte);
    }


    /********************************** 蓝牙透传协议 *****************************************/

    /**
     * 判断当前协议
     *
     * @param data [0xF0 0xh1 0xl1 ....0xhn 0xln 0xVR]
     *             下位机使用请仔细校对硬件源码
     */
    public static boolean isProtocol(byte[] data) {
        // Four bytes is the smallest frame: start byte, function code, length byte and checksum.
        if (data.length < 4) {
            return false;
        }
        // The copy drops the trailing byte, so the checksum is recomputed over every byte before
        // it and then compared with that trailing byte.
        byte[] checkOut = new byte[data.length - 1];
        System.arraycopy(data, 0, checkOut, 0, data.length - 1);
        // Only the start byte and checksum are checked. The function code and length byte are not
        // compared against the array size, so a frame with the right checksum passes whatever its
        // length byte says.
        if (data[0] == ProtocolInsData.START_DATA_BYTE && data[data.length - 1] == BleCalculatorUtils.checkOutSum(checkOut)) {
            return true;
        }
        return false;
    }


}
