/*
 * Builds raw command frames for the treadmill: stop, start and link. Each frame is a start byte, a
 * command byte, a length byte giving the payload size, the payload bytes, then one checksum byte.
 * checkOutSum reads the length byte to decide how many leading bytes to sum. So the length at
 * index 2 must be set before the checksum is computed, and it must match the array size for the
 * checksum to land in the final slot.
 */
package com.ew.ble.library.equipment;

import com.ew.ble.library.constants.ProtocolInsData;
import com.ew.ble.library.utils.BleCalculatorUtils;

public class EWTMEquipment extends EWEquipment {

    //跑步机停止指令
    public static byte[] stopCommand() {
        byte[] stopArray = new byte[7];

        stopArray[0] = ProtocolInsData.START_DATA_BYTE;
        stopArray[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_STATE_COMMAND);
        // Payload length 3, so checkOutSum sums 3 + 3 = 6 bytes (indices 0 to 5) and the result
        // fills index 6.
        stopArray[2] = BleCalculatorUtils.intToByte(0x03);
        stopArray[3] = BleCalculatorUtils.intToByte(ProtocolInsData.GET_STATE_DATA_ONE_STOP);
        // Remaining payload bytes are zero-filled.
        stopArray[4] = BleCalculatorUtils.intToByte(0x00);
        stopArray[5] = BleCalculatorUtils.intToByte(0x00);
        stopArray[6] = BleCalculatorUtils.checkOutSum(stopArray);
        return stopArray;
    }

    //跑步机启动指令
    public static byte[] startCommand() {
        byte[] startArray = new byte[7];

        startArray[0] = ProtocolInsData.START_DATA_BYTE;
        startArray[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_STATE_COMMAND);
        startArray[2] = BleCalculatorUtils.intToByte(0x03);
        // Same layout as stopCommand; only the state byte at index 3 differs, which also changes
        // the checksum.
        startArray[3] = BleCalculatorUtils.intToByte(ProtocolInsData.GET_STATE_DATA_ONE_START);
        startArray[4] = BleCalculatorUtils.intToByte(0x00);
        startArray[5] = BleCalculatorUtils.intToByte(0x00);
        startArray[6] = BleCalculatorUtils.checkOutSum(startArray);
        return startArray;
    }

    //跑步机联机指令
    public static byte[] linkMachineCommand() {
        byte[] linkArray = new byte[4];

        linkArray[0] = ProtocolInsData.START_DATA_BYTE;
        linkArray[1] = BleCalculatorUtils.intToByte(ProtocolInsData.W_LINK_COMMAND);
        // Zero-length payload: checkOutSum sums indices 0 to 2 and the result fills index 3, the
        // last slot of the 4-byte frame.
        linkArray[2] = BleCalculatorUtils.intToByte(0x00);
        linkArray[3] = BleCalculatorUtils.checkOutSum(linkArray);
        return linkArray;
    }
}
