package com.ew.ble.library;

import static com.ew.ble.stubs.EquipmentStandIn.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ew.ble.library.command.BluetoothBikeCommand;
import com.ew.ble.library.command.BluetoothBikeController;
import com.ew.ble.library.entity.BikeDeviceInfo;
import com.ew.ble.library.entity.BikeSportData;
import com.ew.ble.library.entity.BikeTotalSportData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BikeTest extends EquipmentHost {

    /**
     * Poll, start and stop share command C3 with seven payload bytes; only the first payload byte
     * differs, so the checksums run BC, BD, BE.
     */
    private static final String POLL = "F2 C3 07 00 00 00 00 00 00 00 BC";
    private static final String START = "F2 C3 07 01 00 00 00 00 00 00 BD";
    private static final String STOP = "F2 C3 07 02 00 00 00 00 00 00 BE";

    @Test
    public void handshakeRetriesLinkThenReadsDeviceInfoAndPolls() {
        connect("EW-BK-30");
        BluetoothBikeController controller = BluetoothBikeController.getInstance(equipment.getBleService());
        controller.initDeviceConnection();
        // With no answer queued, 10 s of silence produce 14 identical link frames, so the link
        // keeps being retried.
        run(10000);
        assertEquals(Collections.nCopies(14, "F2 C0 00 B2"), frames());

        device.reply(0xC0);
        // Device info answer: watt flag 1, heart-rate flag 0, maximum level 32 and maximum incline
        // 10, which the asserts below read back as watt on, heart rate off, level 32 and incline
        // on.
        device.reply(0xC1, 1, 0, 32, 10);
        controller.initDeviceConnection();
        run(600);
        assertEquals(Arrays.asList("F2 C0 00 B2", "F2 C1 05 01 00 00 00 00 B9"), frames());
        assertEquals(Arrays.asList("link", "info"), heard);
        assertTrue(BikeDeviceInfo.wattEnable);
        assertFalse(BikeDeviceInfo.hrcEnable);
        assertEquals(32, BikeDeviceInfo.maxLevel);
        assertEquals(10, BikeDeviceInfo.maxIncline);
        assertTrue(BikeDeviceInfo.isIncline);
        // Polling only begins after the device info arrives, and 2 s bring two poll frames.
        run(2000);
        assertEquals(Arrays.asList(POLL, POLL), frames());

        // A D1 frame pushed by the bike updates the same static BikeDeviceInfo: incline 0 turns
        // isIncline off and the flags swap.
        device.send(frame(0xF2, 0xD1, 0, 1, 24, 0));
        run(0);
        assertFalse(BikeDeviceInfo.wattEnable);
        assertTrue(BikeDeviceInfo.hrcEnable);
        assertFalse(BikeDeviceInfo.isIncline);

        // Stopping every scheduled task first, then draining frames(), leaves only the one C1
        // frame that setDeviceInfo writes.
        BluetoothBikeController.cancelAllRunnable();
        frames();
        BluetoothBikeController.setDeviceInfo(0);
        run(0);
        assertEquals(Arrays.asList("F2 C1 05 00 00 00 00 00 B8"), frames());
    }

    @Test
    public void liveDataTakesOnlyTwentyByteFrames() {
        connect("EW-BK-31");
        // Sixteen payload bytes make a 20-byte frame. Distance 0x012C = 300 reads as 3.0, speed
        // 0x00FA = 250 as 25.0, and the last byte (5<<2)|1 = 21 splits into sport mode 5 and
        // status 1.
        int[] live = {12, 34, 0x01, 0x2C, 0x00, 0x96, 0x00, 0xC8, 120, 0x00, 0xFA, 3, 8, 0x00, 0x50, (5 << 2) | 1};
        device.reply(0xC3, live);
        BluetoothBikeController.getCurrentSportData();
        // A pushed D3 frame cut to 15 payload bytes is ignored, so only the polled answer becomes
        // sport data.
        device.send(frame(0xF2, 0xD3, Arrays.copyOf(live, 15)));
        run(0);
        assertEquals(1, sportData.size());
        BikeSportData data = (BikeSportData) sportData.get(0);
        assertEquals(12, data.getMinute());
        assertEquals(34, data.getSecond());
        assertEquals(3.0, data.getDistance(), 1e-9);
        assertEquals(150, data.getCalories());
        assertEquals(200, data.getWatt());
        assertEquals(120, data.getPluse());
        assertEquals(25.0f, data.getSpeed(), 1e-6);
        assertEquals(3, data.getIncline());
        assertEquals(8, data.getLevel());
        assertEquals(80, data.getRpm());
        assertEquals(5, data.getSportMode());
        assertEquals(1, data.getStatus());
    }

    @Test
    public void controlsWriteTheirFramesAndStopClearsLater() {
        connect("EW-BK-32");
        BluetoothBikeController.startSport();
        BluetoothBikeController.stopSport();
        BluetoothBikeController.pauseSport();
        BluetoothBikeController.fanSwitch();
        BluetoothBikeController.setSportData(5, 2, 300);
        BluetoothBikeController.setUserInfo(1, 2, 30, 1, 175, 70);
        BluetoothBikeController.getUserInfo();
        BluetoothBikeController.getCurrentSportData();
        run(0);
        // pauseSport writes the same frame as stopSport; in setSportData the 300 is sent high byte
        // first as 01 2C.
        assertEquals(Arrays.asList(START, STOP, STOP, "F2 C3 07 03 00 00 00 00 00 00 BF",
                "F2 C3 07 04 05 02 01 2C 00 00 F4", "F2 C2 0D 01 01 02 1E 01 AF 00 46 00 00 00 00 00 D9",
                "F2 C2 01 00 B5", POLL), frames());
        // Half a second after the stop, a C4 frame with an all-zero payload follows, as
        // setSportClearMode writes in the modes test.
        run(500);
        assertEquals(Arrays.asList("F2 C4 0D 00 00 00 00 00 00 00 00 00 00 00 00 00 C3"), frames());
        BluetoothBikeController.read();
        run(1000);
        assertEquals(Arrays.asList(POLL), frames());
    }

    @Test
    public void aFailedStopIsRetriedLaterThenClears() {
        connect("EW-BK-36");
        // Dropping the connection first makes the stop's write fail.
        manager.cancelConnect(equipment);
        run(0);
        BluetoothBikeController.stopSport();
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Right after the failed attempt, nothing is due on the looper, yet after reconnecting and
        // 1 s the stop and the clear frame are both written.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        manager.connectEquipment(equipment);
        run(1000);
        assertEquals(Arrays.asList(STOP, "F2 C4 0D 00 00 00 00 00 00 00 00 00 00 00 00 00 C3"), frames());
    }

    @Test
    public void workoutModesWriteTheirFramesAndProgramPagesChain() {
        connect("EW-BK-33");
        int[] levels = new int[20];
        for (int i = 0; i < 20; i++) {
            levels[i] = i + 1;
        }
        // The two C5 answers acknowledge pages 0x20 and 0x21; the second page of levels 11 to 20
        // is only sent once the first is answered.
        device.reply(0xC5, 20, 32, 1);
        device.reply(0xC5, 20, 33, 1);
        BluetoothBikeController.setSportProgramData(levels, 30);
        BluetoothBikeController.setSportProgramMode(32, 1);
        run(0);
        // The 30 given with the levels comes back as 1E in the C4 frame that setSportProgramMode
        // writes.
        assertEquals(Arrays.asList("F2 C5 0E 01 14 20 01 01 02 03 04 05 06 07 08 09 0A 32",
                "F2 C5 0E 01 14 21 01 0B 0C 0D 0E 0F 10 11 12 13 14 97",
                "F2 C4 0D 01 1E 00 00 00 00 00 00 00 01 00 00 00 E3"), frames());

        BluetoothBikeController.setSportTargetTimeMode(20);
        BluetoothBikeController.setSportTargetDistanceMode(5);
        BluetoothBikeController.setSportTargetCaloriesMode(1000);
        BluetoothBikeController.setSportHRCMode(140, 20);
        BluetoothBikeController.setSportUserMode(2);
        BluetoothBikeController.setSportWattMode(150, 20);
        BluetoothBikeController.setSportRecoveryMode();
        BluetoothBikeController.setSportClearMode();
        device.send(frame(0xF2, 0xD4, 0));
        // Only the D4 push with 1 writes anything, the START frame at the end; the push with 0
        // writes nothing.
        device.send(frame(0xF2, 0xD4, 1));
        run(0);
        // Modes differ in the first payload byte: time 20 shows as 14, distance 5 as 01 F4 (500),
        // calories 1000 as 03 E8, and heart rate 140 and watts 150 as 8C and 96.
        assertEquals(Arrays.asList("F2 C4 0D 02 14 00 00 00 00 00 00 00 00 00 00 00 D9",
                "F2 C4 0D 02 00 01 F4 00 00 00 00 00 00 00 00 00 BA",
                "F2 C4 0D 02 00 00 00 03 E8 00 00 00 00 00 00 00 B0",
                "F2 C4 0D 03 14 00 00 00 00 00 00 8C 00 00 00 00 66",
                "F2 C4 0D 04 00 00 00 00 00 00 00 00 02 00 00 00 C9",
                "F2 C4 0D 05 14 00 00 00 00 00 96 00 00 00 00 00 72",
                "F2 C4 0D 06 00 00 00 00 00 00 00 00 00 00 00 00 C9",
                "F2 C4 0D 00 00 00 00 00 00 00 00 00 00 00 00 00 C3", START), frames());
    }

    @Test
    public void deviceErrorsAreNamed() {
        connect("EW-BK-34");
        // Codes 1, 2 and 4 have their own messages; an unknown code such as 9 reads just "Error".
        for (int code : new int[] {1, 2, 4, 9}) {
            device.send(frame(0xF2, 0xDE, code));
        }
        run(0);
        assertEquals(Arrays.asList("1 拉线器报错 || The cable is wrongly reported.", "2 坡度报错 || Slope error",
                "4 通讯错误 || Communication error", "9 Error"), errors);
    }

    @Test
    public void totalsReachTheirListener() {
        connect("EW-BK-35");
        List<BikeTotalSportData> totals = new ArrayList<>();
        manager.setBikeDeviceSportTotalDataCallBack(totals::add);
        // Totals answer: 00 01 2C gives 300 minutes, 00 2A gives 42 km, 01 F4 gives 500 calories,
        // 00 FA gives 25.0 average speed and 00 96 gives 150 average watts.
        device.reply(0xC6, 0x00, 0x01, 0x2C, 0x00, 0x2A, 0x01, 0xF4, 0x00, 0xFA, 0x00, 0x96, 130, 90, 170);
        BluetoothBikeController.getDeviceSportAllData();
        BluetoothBikeController.getDeviceSportData();
        run(0);
        // getProgramLevelData writes straight through the service and reports whether the write
        // went out.
        assertTrue(BluetoothBikeCommand.getProgramLevelData(equipment.getBleService(), 10, 32, 1));
        assertEquals(Arrays.asList("F2 C6 00 B8", "F2 C7 00 B9", "F2 C5 04 00 0A 20 01 E6"), frames());
        BikeTotalSportData total = totals.get(0);
        assertEquals(300, total.getTimeMinute());
        assertEquals(42, total.getDistanceKm());
        assertEquals(500, total.getCalories());
        assertEquals(25.0f, total.getAvgSpeed(), 1e-6);
        assertEquals(150, total.getAvgWatt());
        assertEquals(130, total.getAvgHeartRate());
        assertEquals(90, total.getMinHeartRate());
        assertEquals(170, total.getMaxHeartRate());
    }
}
