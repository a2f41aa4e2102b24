/*
 * The library's example, as an app uses it: find the treadmill EW-TM-01, connect, link, read its
 * memory values and live data, then start it and set speed and incline. It runs under Robolectric
 * against the equipment stand-in from stubs/:
 *   mvn -B test -Dtest=TreadmillExample -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.ew.ble.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.os.Looper;

import com.ew.ble.library.callback.EwEquipmentManagerCallback;
import com.ew.ble.library.command.BluetoothTmController;
import com.ew.ble.library.entity.BikeSportData;
import com.ew.ble.library.entity.MemoryValue;
import com.ew.ble.library.entity.TreadmillSportData;
import com.ew.ble.library.equipment.EWEquipment;
import com.ew.ble.library.equipment.EwEquipmentManager;
import com.ew.ble.library.service.BluetoothService;
import com.ew.ble.stubs.EquipmentStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Runs under Robolectric, so the Android Bluetooth and service classes are shadows and the main
 * looper only moves when the code drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class TreadmillExample {

    @Test
    public void run() {
        // The host's part: Android would bind the service and run the main looper.
        Application app = RuntimeEnvironment.getApplication();
        // Registers the binder of a Robolectric-built BluetoothService for this component, so the
        // bindService call made inside manager.initialize connects to it instead of finding
        // nothing.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothService.class),
                Robolectric.setupService(BluetoothService.class).onBind(null));

        EquipmentStandIn treadmill = new EquipmentStandIn("EW-TM-01", "C0:FF:EE:00:00:01");
        treadmill.reply(0xC0);
        // Memory: speeds 1.0 to 18.0, inclines 0 to 15, km, no smart screen, protocol 1, machine 1234.
        treadmill.reply(0xC1, 10, 180, 0, 15, 0, 0, 1, 0x12, 0x34);
        // Live data: 30 s 2 min, 0.45 km, 12 kcal, pulse 98, 6.5 km/h, incline 3, running.
        treadmill.reply(0xC3, 30, 2, 0, 45, 0, 12, 98, 65, 3, 0, 0, 3, 0, 0, 0, 0);

        final EwEquipmentManager manager = EwEquipmentManager.getInstance();
        // The finding callback: scanning starts only once the service is bound, and the first
        // discovery stops the scan and connects.
        manager.setCallBack(new EwEquipmentManager.FindEwEquipmentCallback() {
            @Override
            public void equipmentManagerDidInitialized() {
                System.out.println("initialized, scanning");
                manager.startLeScan();
            }

            @Override
            public void equipmentManagerDidDiscoverEquipment(EWEquipment equipment) {
                System.out.println("found " + equipment.getPeripheral().getName() + ", connecting");
                // Stopping the scan first keeps later advertisements from raising more discoveries
                // and more connect calls for the same equipment.
                manager.stopLeScan();
                manager.connectEquipment(equipment);
            }
        });
        manager.setEquipmentManagerCallBack(new EwEquipmentManagerCallback() {
            @Override
            public void equipmentManagerDidConnectEquipment(EWEquipment equipment) {
                System.out.println("connected");
            }

            @Override
            public void equipmentManagerDidDisconnectEquipment(EWEquipment equipment) {
                System.out.println("disconnected");
            }

            @Override
            public void equipmentManagerLinkMachineSuccessful(EWEquipment equipment) {
                // isConnected is read at link time, after the connect callback has already fired.
                System.out.println("linked: " + manager.isConnected());
            }

            @Override
            public void equipmentManagerGetDeviceInfoSuccessful(EWEquipment equipment) {
                // MemoryValue's fields are static, so they are read from the class rather than
                // from the equipment passed in.
                System.out.println("memory: speed " + MemoryValue.speed_min + "-" + MemoryValue.speed_max + " "
                        + MemoryValue.sy_str + ", incline " + MemoryValue.incline_min + "-" + MemoryValue.incline_max
                        + ", machine " + MemoryValue.machine_code);
            }

            @Override
            public void equipmentManagerDidDiscoverServices(EWEquipment equipment, BluetoothGattService[] gattServices,
                                                            int successful) {
                // Starting the handshake only after services are discovered means the UART
                // characteristics can be found when the first frame is written; its outcome comes
                // back through the link and device-info callbacks.
                BluetoothTmController.getInstance(equipment.getBleService()).initDeviceConnection();
            }

            @Override
            public void equipmentManagerAvailBLEData(EWEquipment equipment, byte[] data) {
                // Frames notified by the equipment reach the library's treadmill parsing only
                // through this call.
                manager.parseTmEquipmentData(equipment, data);
            }
        });
        manager.setEWEquipmentSportDataCallBack(new EwEquipmentManager.EWEquipmentSportDataCallBack() {
            @Override
            public void equipmentTreadmillSportData(EWEquipment equipment, TreadmillSportData sportData) {
                System.out.println("live: " + sportData);
            }

            @Override
            public void equipmentBikeSportData(EWEquipment equipment, BikeSportData sportData) {
            }

            @Override
            public void equipmentErrorMessage(EWEquipment equipment, String errorMessage, int errorCode) {
                System.out.println("error " + errorCode + ": " + errorMessage);
            }
        });

        manager.initialize(app);
        // Idling delivers the service connection, which fires equipmentManagerDidInitialized and
        // starts the scan.
        shadowOf(Looper.getMainLooper()).idle();
        // The advertisement at RSSI -60 is seen by the running scan and drives discovery and
        // connection.
        treadmill.advertise(-60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));

        BluetoothTmController.startSport();
        BluetoothTmController.setSpeedAndIncline(6.5, 3);
        shadowOf(Looper.getMainLooper()).idle();
        for (byte[] frame : treadmill.written()) {
            StringBuilder hex = new StringBuilder("written:");
            for (byte b : frame) {
                // %02X prints a byte as two uppercase hex digits of its unsigned value, so a byte
                // of -16 prints as F0.
                hex.append(String.format(" %02X", b));
            }
            System.out.println(hex);
        }
        // Releases the one equipment found, taken as the first in the manager's collection.
        manager.cancelData(manager.getEquipments().iterator().next());
    }
}
