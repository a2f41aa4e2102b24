package com.ew.ble.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothProfile;

import com.ew.ble.library.equipment.EWBikeEquipment;
import com.ew.ble.library.equipment.EWEPEquipment;
import com.ew.ble.library.equipment.EWEquipment;
import com.ew.ble.library.equipment.EWSTEquipment;
import com.ew.ble.library.equipment.EWTMEquipment;
import com.ew.ble.library.service.BluetoothService;
import com.ew.ble.stubs.EquipmentStandIn;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinkLayerTest extends EquipmentHost {

    @Test
    public void initializeBindsTheServiceAndRejectsNoContext() {
        // A null context is rejected before anything happens: heard then holds only the
        // "initialized" of the later call.
        assertThrows(IllegalArgumentException.class, () -> manager.initialize(null));
        initialize();
        assertEquals(Arrays.asList("initialized"), heard);
        assertTrue(manager.getInitializationState());
    }

    @Test
    public void scanReportsEachNamedDeviceOncePerScanByKind() {
        initialize();
        // The mix covers a lower-case prefix, a name without the EW- form ("AF3"), an unmatched
        // name ("Runner") and null, which advertises only the flags record. The expected kinds
        // show AF3, BK and JS all become bikes, "Runner" becomes a treadmill and null is dropped,
        // so eight names give seven entries.
        String[] names = {"EW-TM-1", "ew-ep-2", "AF3", "EW-BK-4", "EW-JS-5", "EW-ST-6", "Runner", null};
        List<EquipmentStandIn> devices = new ArrayList<>();
        for (String name : names) {
            devices.add(new EquipmentStandIn(name, nextAddress()));
        }
        manager.startLeScan();
        for (EquipmentStandIn device : devices) {
            // Each device advertises twice so the test can show a repeat within one scan is
            // reported only once.
            device.advertise(-40);
            device.advertise(-41);
        }
        List<Class<?>> kinds = new ArrayList<>();
        for (EWEquipment equipment : found) {
            kinds.add(equipment.getClass());
        }
        assertEquals(Arrays.asList(EWTMEquipment.class, EWEPEquipment.class, EWBikeEquipment.class,
                EWBikeEquipment.class, EWBikeEquipment.class, EWSTEquipment.class, EWTMEquipment.class), kinds);
        assertEquals(7, manager.getEquipments().size());

        // A new scan empties the equipment list while found keeps its seven entries, and device 0
        // is reported again although the earlier scan saw it.
        manager.startLeScan();
        assertEquals(0, manager.getEquipments().size());
        devices.get(0).advertise(-40);
        // After stopLeScan, device 1's advertisement is ignored: found stays at 8 and the list at
        // 1.
        manager.stopLeScan();
        devices.get(1).advertise(-40);
        assertEquals(8, found.size());
        assertEquals(1, manager.getEquipments().size());
    }

    @Test
    public void connectDiscoversAndEnablesNotificationsThenCancelDisconnects() {
        List<Integer> states = new ArrayList<>();
        initialize();
        device = new EquipmentStandIn("EW-TM-7", nextAddress());
        manager.startLeScan();
        device.advertise(-50);
        equipment = found.get(0);
        equipment.getPeripheral().setConnectionStautsCallback((peripheral, state) -> states.add(state));

        manager.connectEquipment(equipment);
        run(0);
        assertEquals(Arrays.asList("initialized", "connect", "services"), heard);
        assertTrue(device.isNotifying());
        assertEquals(BluetoothService.RX_SERVICE_UUID, equipment.getPeripheral().getService()[0].getUuid());
        assertEquals(BluetoothProfile.STATE_CONNECTED, equipment.getConnectionState());

        manager.cancelConnect(equipment);
        run(0);
        assertEquals(Arrays.asList("initialized", "connect", "services", "disconnect"), heard);
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, equipment.getConnectionState());
        assertEquals(Arrays.asList(BluetoothProfile.STATE_CONNECTED, BluetoothProfile.STATE_DISCONNECTED), states);
    }

    @Test
    public void notificationsReachTheAppAndTheParserDropsABadChecksum() {
        connect("EW-TM-8");
        byte[] link = EquipmentStandIn.frame(0xF0, 0xD0);
        byte[] broken = link.clone();
        // Bumping byte 3, the checksum of the four-byte F0 D0 00 frame, makes the frame invalid.
        broken[3]++;
        device.send(broken);
        run(0);
        assertFalse(manager.isConnected());
        device.send(link);
        run(0);
        // Both frames reach the app raw, but only the valid one raises "link" and sets
        // isConnected.
        assertArrayEquals(broken, received.get(0));
        assertArrayEquals(link, received.get(1));
        assertEquals(Arrays.asList("link"), heard);
        assertTrue(manager.isConnected());
    }

    @Test
    public void unbindAndCancelDataTearDown() {
        connect("EW-TM-9");
        manager.unbindService();
        assertFalse(manager.getInitializationState());

        initialize();
        device.send(EquipmentStandIn.frame(0xF0, 0xD0));
        run(0);
        // The link frame still prompts the memory read request F0 C1 02 00 00 B3 after a rebind.
        assertEquals("F0 C1 02 00 00 B3", frames().get(0));
        // cancelData both disconnects and clears the initialization state.
        manager.cancelData(equipment);
        run(0);
        assertEquals(Arrays.asList("initialized", "link", "disconnect"), heard);
        assertFalse(manager.isConnected());
        assertFalse(manager.getInitializationState());
    }
}
