package com.ew.ble.library.equipment;

import com.ew.ble.library.utils.BleCalculatorUtils;

public class EWTMEquipment extends EWEquipment {

    //跑步机停止指令
    public static byte[] stopCommand() {
        // Each call builds a new array, so a caller can change it without touching other frames.
        byte[] startArray = new byte[7];

        startArray[0] = BleCalculatorUtils.intToByte(0xF0);
        startArray[1] = BleCalculatorUtils.intToByte(0xC3);
        startArray[2] = BleCalculatorUtils.intToByte(0x03);
        startArray[3] = BleCalculatorUtils.intToByte(0x02);
        startArray[4] = BleCalculatorUtils.intToByte(0x00);
        startArray[5] = BleCalculatorUtils.intToByte(0x00);
        // The checksum is set last and covers the first data[2]+3 = 6 bytes: 0xF0+0xC3+0x03+0x02 =
        // 0x1B8, so 0xB8.
        startArray[6] = BleCalculatorUtils.checkOutSum(startArray);
        return startArray;
    }

    //跑步机启动指令
    public static byte[] startCommand() {
        byte[] startArray = new byte[7];

        startArray[0] = BleCalculatorUtils.intToByte(0xF0);
        startArray[1] = BleCalculatorUtils.intToByte(0xC3);
        startArray[2] = BleCalculatorUtils.intToByte(0x03);
        startArray[3] = BleCalculatorUtils.intToByte(0x01);
        startArray[4] = BleCalculatorUtils.intToByte(0x00);
        startArray[5] = BleCalculatorUtils.intToByte(0x00);
        // Same frame as stopCommand except byte 3 is 0x01, which gives checksum 0xB7.
        startArray[6] = BleCalculatorUtils.checkOutSum(startArray);
        return startArray;
    }

    //跑步机联机指令
    public static byte[] linkMachineCommand() {
        byte[] startArray = new byte[4];

        startArray[0] = BleCalculatorUtils.intToByte(0xF0);
        startArray[1] = BleCalculatorUtils.intToByte(0xC0);
        startArray[2] = BleCalculatorUtils.intToByte(0x00);
        // Byte 2 is 0, so only 3 bytes are summed: 0xF0+0xC0 = 0x1B0, so 0xB0.
        startArray[3] = BleCalculatorUtils.checkOutSum(startArray);
        return startArray;
    }
}
