/*
 * Checks the frame rules that hold without any connection: BleCalculatorUtils' byte and number
 * conversions and checksum, the treadmill protocol test, the bytes of the fixed treadmill
 * commands, the order of an equipment's command queue, and that both sport data types survive a
 * Parcel. Each test builds its input in place and compares against literal values.
 */
package com.ew.ble.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.ew.ble.library.command.BluetoothTMCommand;
import com.ew.ble.library.command.Command;
import com.ew.ble.library.entity.BikeSportData;
import com.ew.ble.library.entity.TreadmillSportData;
import com.ew.ble.library.equipment.EWEquipment;
import com.ew.ble.library.equipment.EWTMEquipment;
import com.ew.ble.library.utils.BleCalculatorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FrameRulesTest {

    @Test
    public void calculatorConvertsBytesAndSumsTheLengthCoveredFrame() {
        // intToByte keeps only the low eight bits: 0x1F0 becomes F0, and byteToInt reads F0 back
        // unsigned as 240.
        assertEquals((byte) 0xF0, BleCalculatorUtils.intToByte(0x1F0));
        assertEquals(240, BleCalculatorUtils.byteToInt((byte) 0xF0));
        assertEquals(7, BleCalculatorUtils.asciiToInt((byte) '7'));
        assertEquals(12, BleCalculatorUtils.asciiToInt((byte) 'C'));
        // Only digits and uppercase hex letters convert; lowercase c gives 0.
        assertEquals(0, BleCalculatorUtils.asciiToInt((byte) 'c'));
        // Reads four bytes high first from index 1: 00 00 01 02 = 258.
        assertEquals(258, BleCalculatorUtils.bytesToInt(new byte[] {9, 0, 0, 1, 2}, 1));
        assertEquals(0x01020304, BleCalculatorUtils.byteArrayToInt(new byte[] {1, 2, 3, 4}));
        // The sum covers lead, code, the length byte and the three bytes that length counts:
        // F0+C3+03+02+00+00 = 0x1B8, so B8, and the 7F in the checksum slot is left out.
        assertEquals((byte) 0xB8, BleCalculatorUtils.checkOutSum(new byte[] {(byte) 0xF0, (byte) 0xC3, 3, 2, 0, 0, 0x7F}));
        // A length byte of 10 in a 7-byte array gives 0.
        assertEquals(0, BleCalculatorUtils.checkOutSum(new byte[] {(byte) 0xF0, (byte) 0xCB, 10, 1, 2, 3, 0}));
    }

    @Test
    public void protocolNeedsTheLeadByteAChecksumAndFourBytes() {
        byte[] start = EWTMEquipment.startCommand();
        assertTrue(BluetoothTMCommand.isProtocol(start));
        byte[] otherLead = start.clone();
        otherLead[0] = (byte) 0xF2;
        assertFalse(BluetoothTMCommand.isProtocol(otherLead));
        byte[] badSum = start.clone();
        // Changing only the last byte, the checksum of F0 C3 03 01 00 00 B7, is enough to make the
        // frame fail.
        badSum[6]++;
        assertFalse(BluetoothTMCommand.isProtocol(badSum));
        // Three bytes are too few even with the right lead byte.
        assertFalse(BluetoothTMCommand.isProtocol(new byte[] {(byte) 0xF0, (byte) 0xC0, 0}));
    }

    @Test
    public void commandAndTreadmillFramesCarryTheirChecksum() {
        byte[] buffer = {(byte) 0xF0, (byte) 0xC0, 0, 0};
        // getBuffer returns the very array passed to the constructor, not a copy.
        assertSame(buffer, new Command(buffer).getBuffer());
        assertEquals("F0 C0 00 B0", EquipmentHost.hex(buffer));
        assertEquals("F0 C3 03 01 00 00 B7", EquipmentHost.hex(EWTMEquipment.startCommand()));
        assertEquals("F0 C3 03 02 00 00 B8", EquipmentHost.hex(EWTMEquipment.stopCommand()));
        assertEquals("F0 C0 00 B0", EquipmentHost.hex(EWTMEquipment.linkMachineCommand()));
    }

    @Test
    public void commandQueueIsFirstInFirstOut() {
        EWEquipment equipment = new EWEquipment();
        Command first = new Command(EWTMEquipment.startCommand());
        Command second = new Command(EWTMEquipment.stopCommand());
        equipment.addCommand(first);
        equipment.addCommand(second);
        assertSame(first, equipment.getPeekCommand());
        equipment.removeFirstCommand();
        assertSame(second, equipment.getPeekCommand());
        equipment.removeFirstCommand();
        // Removing from an empty queue does not throw, and peeking at it gives null.
        equipment.removeFirstCommand();
        assertNull(equipment.getPeekCommand());
    }

    @Test
    public void sportDataComesBackWholeFromAParcel() {
        BikeSportData bike = new BikeSportData(1, 2, 3.25, 4, 5, 6, 7.5f, 8, 9, 10, 11, 12, 13, 14);
        TreadmillSportData treadmill = new TreadmillSportData(1, 2, 3.25, 4, 5, 6.5f, 7, 8, 9, 10, 11, 12, 13);
        // The copies are compared through toString, so any field the Parcel drops or misorders
        // shows as a mismatch.
        assertEquals(bike.toString(), throughParcel(bike, BikeSportData.CREATOR).toString());
        assertEquals(treadmill.toString(), throughParcel(treadmill, TreadmillSportData.CREATOR).toString());
    }

    private static <T extends Parcelable> T throughParcel(T data, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // The read has to start from the beginning of what was just written, so the position is
        // reset before the creator reads it.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }
}
