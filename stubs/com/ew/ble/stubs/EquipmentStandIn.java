/*
 * Equipment stand-in: plays the BLE module of an EW treadmill or bike under Robolectric. It is no
 * rebuild of the equipment: it answers the running LE scans under a name and address, accepts the
 * GATT connection with the UART service (RX, TX and its descriptor), records each frame written to
 * RX, and answers a written frame with the reply payloads a test queued for its command code.
 */
package com.ew.ble.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.ew.ble.library.utils.BleCalculatorUtils;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

public class EquipmentStandIn {

    private static final UUID UART = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String name;
    private final BluetoothDevice device;
    private final BluetoothGattService uart = new BluetoothGattService(UART, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(TX,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    /** Events reach the app later, on the main looper, as they would come over the air. */
    private final Handler air = new Handler(Looper.getMainLooper());
    private final Map<Integer, Queue<int[]>> replies = new HashMap<>();
    private final List<byte[]> written = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean notifying;

    /** A null name advertises no name. */
    public EquipmentStandIn(String name, String address) {
        this.name = name;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        uart.addCharacteristic(new BluetoothGattCharacteristic(RX, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        tx.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        uart.addCharacteristic(tx);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Sends one advertisement (flags, then the complete local name) to every running LE scan. */
    public void advertise(int rssi) {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(2);
        record.write(0x01);
        record.write(0x06);
        if (name != null) {
            record.write(name.length() + 1);
            record.write(0x09);
            record.writeBytes(name.getBytes());
        }
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            scan.onLeScan(device, rssi, record.toByteArray());
        }
    }

    /** Queues a reply to the next write of this command code; each reply answers once. */
    public void reply(int command, int... payload) {
        replies.computeIfAbsent(command, k -> new ArrayDeque<>()).add(payload);
    }

    /** Notifies a frame on TX, if the app enabled TX notifications. */
    public void send(byte[] frame) {
        if (!notifying) {
            return;
        }
        air.post(() -> {
            tx.setValue(frame);
            app.onCharacteristicChanged(gatt, tx, frame);
        });
    }

    /** A frame as the module builds it: lead byte, code, payload length, payload, checksum. */
    public static byte[] frame(int lead, int code, int... payload) {
        byte[] frame = new byte[payload.length + 4];
        frame[0] = (byte) lead;
        frame[1] = (byte) code;
        frame[2] = (byte) payload.length;
        for (int i = 0; i < payload.length; i++) {
            frame[i + 3] = (byte) payload[i];
        }
        frame[frame.length - 1] = BleCalculatorUtils.checkOutSum(frame);
        return frame;
    }

    public List<byte[]> written() {
        return written;
    }

    public boolean isNotifying() {
        return notifying;
    }

    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        gatt = newGatt;
        app = shadow.getGattCallback();
        shadow.setGattCallback(link);
        shadow.addDiscoverableService(uart);
        shadow.allowCharacteristicNotification(tx);
        shadow.notifyConnection(device.getAddress());
    }

    /** The module's side of the link: it sees every GATT event and passes it on to the app. */
    private final BluetoothGattCallback link = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                notifying = false;
            }
            air.post(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            air.post(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            notifying = descriptor.getCharacteristic() == tx
                    && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            air.post(() -> app.onDescriptorWrite(g, descriptor, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] request = characteristic.getValue().clone();
            written.add(request);
            air.post(() -> app.onCharacteristicWrite(g, characteristic, status));
            int command = request[1] & 0xFF;
            Queue<int[]> queue = replies.get(command);
            if (queue != null && !queue.isEmpty()) {
                // A command answers under code + 0x10; the record reads from 0xE0 up answer under
                // their own code.
                send(frame(request[0], command >= 0xE0 ? command : command + 0x10, queue.poll()));
            }
        }
    };
}
