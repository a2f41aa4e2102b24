package com.ew.ble.library;

import static com.ew.ble.stubs.EquipmentStandIn.frame;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ew.ble.library.command.BluetoothTMCommand;
import com.ew.ble.library.command.BluetoothTmController;
import com.ew.ble.library.constants.VerifyData;
import com.ew.ble.library.entity.MemoryValue;
import com.ew.ble.library.entity.TreadmillDeviceInfo;
import com.ew.ble.library.entity.TreadmillSportData;
import com.ew.ble.library.entity.TreadmillSportModeSetInfo;
import com.ew.ble.library.equipment.EwEquipmentManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TreadmillTest extends EquipmentHost {

    /**
     * Memory payload as the assertions decode it: 10 and 120 become speeds 1.0 and 12.0 (tenths),
     * then incline range 1 to 12, unit 1 read as "mi" (2 gives "km"), smart flag 1, protocol 3,
     * and bytes 0x12 0x34 read as machine code 1234 from their hex digits.
     */
    private static final int[] MEMORY = {10, 120, 1, 12, 1, 1, 3, 0x12, 0x34};

    @Test
    public void handshakeLinksReadsMemoryAndKeepsAlive() {
        connect("EW-TM-20");
        // The C0 and C1 replies come back as D0 and D1: D0 raises "link" and D1 fills MemoryValue
        // and raises "info".
        device.reply(0xC0);
        device.reply(0xC1, MEMORY);
        BluetoothTmController.getInstance(equipment.getBleService()).initDeviceConnection();
        run(600);
        // The checksum is the low byte of the sum of the bytes before it: F0 + C0 + 00 = 0x1B0
        // gives B0, and F0 + C1 + 02 + 00 + 00 = 0x1B3 gives B3.
        assertEquals(Arrays.asList("F0 C0 00 B0", "F0 C1 02 00 00 B3"), frames());
        assertEquals(Arrays.asList("link", "info"), heard);
        assertTrue(manager.isConnected());
        assertEquals(1.0, MemoryValue.speed_min, 1e-9);
        assertEquals(12.0, MemoryValue.speed_max, 1e-9);
        assertEquals(1, MemoryValue.incline_min);
        assertEquals(12, MemoryValue.incline_max);
        assertEquals("mi", MemoryValue.sy_str);
        assertEquals(1, MemoryValue.smart_value);
        assertEquals(3, MemoryValue.protocol_Num);
        assertEquals(1234, MemoryValue.machine_code);

        // By now the keep-alive is running, and within this second it polls sport data twice with
        // the all-zero C3 frame.
        run(1000);
        assertEquals(Arrays.asList("F0 C3 03 00 00 00 B6", "F0 C3 03 00 00 00 B6"), frames());
        // An unsolicited D1 frame updates the memory values just as a reply does, here switching
        // the unit byte to 2.
        device.send(frame(0xF0, 0xD1, 10, 120, 1, 12, 2, 1, 3, 0x12, 0x34));
        run(0);
        assertEquals("km", MemoryValue.sy_str);

        // With the keep-alive off and no replies queued, each handshake stops after its link
        // request, so fifteen calls give fifteen C0 frames and nothing else. The bare frames()
        // call discards the earlier writes for that assertion.
        BluetoothTmController.cancelKeepAlive();
        frames();
        for (int i = 0; i < 15; i++) {
            BluetoothTmController.getInstance(equipment.getBleService()).initDeviceConnection();
            run(600);
        }
        assertEquals(Collections.nCopies(15, "F0 C0 00 B0"), frames());
    }

    @Test
    public void aFailedWriteIsRetriedLaterNotAtOnce() {
        connect("EW-TM-28");
        manager.cancelConnect(equipment);
        run(0);
        BluetoothTmController.startSport();
        // One task runs and the looper is then idle, so a write made while disconnected is not
        // retried in a loop. Only after reconnecting does the start frame go out, once.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        manager.connectEquipment(equipment);
        run(500);
        assertEquals(Arrays.asList("F0 C3 03 01 00 00 B7"), frames());
    }

    @Test
    public void liveDataIsReportedAndAStopAfterRunningOnceAs5() {
        connect("EW-TM-21");
        for (int status : new int[] {3, 0, 1}) {
            // The payload order is: seconds, minutes, distance whole and hundredths, calories
            // hundreds and remainder, pulse, speed tenths, incline, pace minutes and seconds,
            // status, mode, count, pace frequency, hard key.
            device.reply(0xC3, 30, 2, 1, 23, 1, 50, 98, 65, 4, 5, 30, status, 1, 2, 120, 7);
            BluetoothTmController.getEquipmentSportData();
        }
        run(0);
        List<Integer> statuses = new ArrayList<>();
        for (Object data : sportData) {
            statuses.add(((TreadmillSportData) data).getStatus());
        }
        // Status 0 right after status 3 is reported as 5, while status 1 passes unchanged.
        assertEquals(Arrays.asList(3, 5, 1), statuses);
        TreadmillSportData data = (TreadmillSportData) sportData.get(0);
        assertEquals(30, data.getSecond());
        assertEquals(2, data.getMinute());
        // Worked values: distance 1 and 23 give 1.23, calories 1 and 50 give 150, speed 65 gives
        // 6.5, and pace 5 and 30 give 530.
        assertEquals(1.23, data.getDistance(), 1e-9);
        assertEquals(150, data.getCalories());
        assertEquals(98, data.getPulse());
        assertEquals(6.5f, data.getSpeed(), 1e-6);
        assertEquals(4, data.getIncline());
        assertEquals(530, data.getPace());
        assertEquals(1, data.getSportMode());
        assertEquals(2, data.getCountNumber());
        assertEquals(120, data.getPaceFrequency());
        assertEquals(7, data.getHardKey());
    }

    @Test
    public void controlsWriteTheirStateFrames() {
        connect("EW-TM-22");
        BluetoothTmController.startSport();
        BluetoothTmController.stopSport();
        BluetoothTmController.setSpeedAndIncline(6.5, 3);
        BluetoothTmController.pauseSport();
        BluetoothTmController.setVolumeUp();
        BluetoothTmController.setVolumeDown();
        BluetoothTmController.setVolumeSwitch();
        BluetoothTmController.setMusicPrev();
        BluetoothTmController.setMusicNext();
        BluetoothTmController.setFanSwitch();
        run(0);
        // Each control writes C3 with its state byte: 01 to 09 in call order and A0 for the fan.
        // setSpeedAndIncline sends 0x41 (6.5 × 10) and incline 3.
        assertEquals(Arrays.asList("F0 C3 03 01 00 00 B7", "F0 C3 03 02 00 00 B8", "F0 C3 03 03 41 03 FD",
                "F0 C3 03 04 00 00 BA", "F0 C3 03 05 00 00 BB", "F0 C3 03 06 00 00 BC", "F0 C3 03 07 00 00 BD",
                "F0 C3 03 08 00 00 BE", "F0 C3 03 09 00 00 BF", "F0 C3 03 A0 00 00 56"), frames());
    }

    @Test
    public void workoutSetUpStepsThroughProgramModeTargetsAndStart() {
        connect("EW-TM-23");
        TreadmillSportModeSetInfo info = new TreadmillSportModeSetInfo();
        int[] speeds = new int[20];
        int[] inclines = new int[20];
        for (int i = 0; i < 20; i++) {
            speeds[i] = i + 1;
            inclines[i] = i;
        }
        info.setSpeedArr(speeds);
        info.setInclineArr(inclines);
        info.setSportMode(1);
        info.setAge(30);
        info.setSex(1);
        info.setHeight(175);
        info.setWeight(70);
        info.setTargetTime(20);
        info.setTargetDistance(5.25);
        info.setTargetCalories(300);
        info.setTargetPace(530);
        info.setHrcValue(140);
        // Each reply lets the controller write the next frame. The whole set-up therefore runs
        // from one setProgramSpeed call: speed pages 1 and 2, incline pages 1 and 2, mode,
        // targets, C6, then start.
        device.reply(0xC8, 1);
        device.reply(0xC8, 2);
        device.reply(0xCA, 1);
        device.reply(0xCA, 2);
        device.reply(0xC4);
        device.reply(0xC5);
        device.reply(0xC6);
        BluetoothTmController.setTreadmillSportModeSetInfo(info);
        BluetoothTmController.setProgramSpeed(1);
        run(0);
        // Speeds 1 to 20 go out in tenths as two pages of ten (0A to C8) with the page number
        // last, and inclines 0 to 19 go out unscaled. C4 carries mode 1, age 30, sex 1, height 175
        // and weight 70. C5 carries time 20, distance 5.25 as 05 19, calories 300 as 03 00, pace
        // 530 as 05 1E and heart rate 140 (0x8C).
        assertEquals(Arrays.asList("F0 C8 0B 0A 14 1E 28 32 3C 46 50 5A 64 01 EA",
                "F0 C8 0B 6E 78 82 8C 96 A0 AA B4 BE C8 02 D3",
                "F0 CA 0B 00 01 02 03 04 05 06 07 08 09 01 F3",
                "F0 CA 0B 0A 0B 0C 0D 0E 0F 10 11 12 13 02 58",
                "F0 C4 05 01 1E 01 AF 46 CE",
                "F0 C5 0A 14 05 19 03 00 05 1E 8C 00 00 A3",
                "F0 C6 01 01 B8",
                "F0 C3 03 01 00 00 B7"), frames());

        // With no set-up info, the program, mode and sport-data calls write nothing except an
        // all-zero C5 frame.
        BluetoothTmController.setTreadmillSportModeSetInfo(null);
        BluetoothTmController.setProgramSpeed(1);
        BluetoothTmController.setProgramIncline(1);
        BluetoothTmController.setSportMode();
        BluetoothTmController.setSportData();
        run(0);
        assertEquals(Arrays.asList("F0 C5 0A 00 00 00 00 00 00 00 00 00 00 BF"), frames());

        // Without queued replies, the chain stops after the first speed page, and each later call
        // writes only its own frame.
        BluetoothTmController.setTreadmillSportModeSetInfo(info);
        BluetoothTmController.setProgramSpeed(1);
        BluetoothTmController.setSportMode();
        BluetoothTmController.setSportData();
        BluetoothTmController.stopSport();
        run(0);
        assertEquals(Arrays.asList("F0 C8 0B 0A 14 1E 28 32 3C 46 50 5A 64 01 EA", "F0 C4 05 01 1E 01 AF 46 CE",
                "F0 C5 0A 14 05 19 03 00 05 1E 8C 00 00 A3", "F0 C3 03 02 00 00 B8"), frames());
    }

    @Test
    public void deviceErrorsAreNamed() {
        connect("EW-TM-24");
        for (int code : new int[] {10, 50, 7}) {
            device.send(frame(0xF0, 0xDD, code));
        }
        run(0);
        // Known codes get a bilingual text; unknown code 7 gets only "7 Error".
        assertEquals(Arrays.asList("10 Safety switch off || 安全开关断开", "50 Maintenance reminder || 加油维护提醒",
                "7 Error"), errors);
    }

    @Test
    public void diagnosisReadsDevicePagesRecordsAndCurrentData() {
        connect("EW-TM-25");
        List<String> diagnosis = new ArrayList<>();
        manager.setTreadmillDiagnosisDataCallBack(new EwEquipmentManager.TreadmillDiagnosisDataCallBack() {
            public void treadmillDiagnosisData() {
                diagnosis.add("data");
            }

            public void treadmillCurrentData(byte[] currentData) {
                diagnosis.add("current " + currentData[10]);
            }

            public void treadmillDiagnosisFinish() {
                diagnosis.add("finish");
            }
        });
        // Three CE replies answer diagnosis pages 1 to 3, and the E0 and E1 replies come back
        // under their own codes.
        device.reply(0xCE, 1, 2, 3, 0, 5, 7, 0, 9, 0, 4, 11, 12, 1, 0, 13, 14);
        device.reply(0xCE, 3, 1, 2, 6, 7, 8, 9, 10, 11, 12, 13, 15, 1, 8, 180);
        device.reply(0xCE, 0, 1, 0, 0, 0x30, 0x39, 9);
        device.reply(0xE0, 21, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        device.reply(0xE1, 0, 90, 0, 123, 0, 200, 2, 120, 80, 6, 150, 130);
        BluetoothTmController.diagnoseCommand1(1);
        run(0);
        assertEquals(Arrays.asList("F0 CE 01 01 C0", "F0 CE 01 02 C1", "F0 CE 01 03 C2", "F0 E0 01 00 D1",
                "F0 E1 00 D1"), frames());
        assertEquals(0x010203, TreadmillDeviceInfo.treadmill_model);
        assertEquals(5, TreadmillDeviceInfo.controller_model);
        assertEquals(9, TreadmillDeviceInfo.monitor_mode);
        assertEquals(256, TreadmillDeviceInfo.motor_model);
        assertEquals(14, TreadmillDeviceInfo.motor_power);
        assertEquals(258, TreadmillDeviceInfo.incline_motor_model);
        assertEquals(18.0f, TreadmillDeviceInfo.speed_max, 1e-4);
        assertEquals(256, TreadmillDeviceInfo.total_time);
        // The third page's bytes 0x30 0x39 form 12345 tenths, that is 1234.5.
        assertEquals(1234.5f, TreadmillDeviceInfo.total_distance, 1e-2);
        assertEquals(9, TreadmillDeviceInfo.refueling_times);
        assertEquals(21, TreadmillDeviceInfo.error_last1);
        assertEquals(90, TreadmillDeviceInfo.last_time);
        assertEquals(12.3, TreadmillDeviceInfo.last_distance, 1e-9);
        assertEquals(200, TreadmillDeviceInfo.last_calories);
        assertEquals(130, TreadmillDeviceInfo.last_heart_rate_average);
        assertEquals(1, BluetoothTmController.diagnose_data1);

        device.reply(0xCF, 0, 0, 0, 0, 220, 110, 5, 1);
        device.reply(0xCF, 0, 0, 0, 0, 221, 110, 5, 2);
        // Each DF reply hands the whole received frame to treadmillCurrentData. Index 10 is its
        // last payload byte (1, then 2), and the second reply's fifth payload byte sets
        // motor_high_voltage to 221.
        BluetoothTmController.diagnoseStart();
        run(0);
        BluetoothTmController.clearErrorRecord();
        run(0);
        assertEquals(Arrays.asList("F0 CF 03 01 00 00 C3", "F0 CF 03 00 00 00 C2", "F0 CF 03 02 00 00 C4",
                "F0 E0 01 55 26"), frames());
        assertEquals(Arrays.asList("data", "current 1", "current 2", "finish"), diagnosis);
        assertEquals(221, TreadmillDeviceInfo.motor_high_voltage);
    }

    @Test
    public void otherCommandsWriteTheirFrames() {
        connect("EW-TM-26");
        VerifyData.GC3 = 1;
        VerifyData.GC5 = 2;
        VerifyData.GC6 = 3;
        VerifyData.wheel_size = 4;
        VerifyData.speed_min_actral = 0.8;
        VerifyData.speed_max_actral = 18.0;
        VerifyData.incline_max = 15;
        VerifyData.speed_min = 1.0;
        VerifyData.speed_max = 20.0;
        // The expected frames are the sport-data poll, C7 and C9 requests for program 3, and three
        // CC writes from verifySpeed.
        BluetoothTmController.getEquipmentSportData();
        BluetoothTmController.getProgramSpeedData(3);
        BluetoothTmController.getProgramInclineData(3);
        run(0);
        // The full CC frame carries mode 1, GC3, GC5, GC6, wheel size, actual speed range 0.8 and
        // 18.0 in tenths (08, B4), incline max 15 and speed range 1.0 and 20.0 in tenths (0A, C8).
        assertTrue(BluetoothTMCommand.verifySpeed(equipment.getBleService(), 1));
        BluetoothTMCommand.verifySpeed(equipment.getBleService(), 0xEE);
        BluetoothTMCommand.verifySpeed(equipment.getBleService(), 2);
        BluetoothTMCommand.keySetData(equipment.getBleService(), 1, 6.5, 3);
        // Index 6 is the seventh recorded write, the key-set frame: mode 1, speed 0x41 and incline
        // 3.
        byte[] keySet = device.written().get(6);
        assertEquals(Arrays.asList("F0 C3 03 00 00 00 B6", "F0 C7 01 03 BB", "F0 C9 01 03 BD",
                "F0 CC 0A 01 01 02 03 04 08 B4 0F 0A C8 6E", "F0 CC 03 EE 34 56 37", "F0 CC 01 02 BF",
                "F0 CB 03 01 41 03 03"), frames());
        assertTrue(BluetoothTMCommand.isProtocol(keySet));
    }

    @Test
    public void framesWithABadChecksumOrTooShortChangeNothing() {
        connect("EW-TM-27");
        MemoryValue.clean();
        // A bad checksum, a D1 frame two payload bytes short and a lone lead byte all reach the
        // app raw. None of them moves MemoryValue from the -1 left by clean() or raises an event.
        byte[] memory = frame(0xF0, 0xD1, MEMORY);
        memory[memory.length - 1]++;
        device.send(memory);
        device.send(frame(0xF0, 0xD1, 10, 120, 1, 12, 1, 1, 3));
        device.send(new byte[] {(byte) 0xF0});
        run(0);
        assertEquals(3, received.size());
        assertEquals(-1, MemoryValue.machine_code);
        assertEquals(-1.0, MemoryValue.speed_min, 1e-9);
        assertEquals(Arrays.asList(), heard);
    }
}
