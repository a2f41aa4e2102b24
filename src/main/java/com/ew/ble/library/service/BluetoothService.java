/*
 * Android Service that owns at most one BluetoothGatt at a time and talks to the equipment over
 * the UART service's two characteristics. Callers bind it through LocalBinder, call connect with
 * their own GATT callback, then discoverServices; only after discovery can enableTXNotification
 * and writeRXCharacteristic find the characteristics, and both quietly give up when the GATT or
 * the service is absent. cancelConnect clears the stored GATT before disconnecting and closing it,
 * so every later call sees no connection.
 */
package com.ew.ble.library.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds the one GATT connection to the equipment and writes frames to its UART service: RX is
 * written, TX notifies.
 */
@SuppressLint("MissingPermission")
public class BluetoothService extends Service {

    /**
     * The 6e40000x UUIDs are the Nordic UART service and its RX and TX characteristics; CCCD is
     * the standard Client Characteristic Configuration descriptor, 0x2902.
     */
    public static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder mBinder = new LocalBinder();
    /**
     * Set by connect and cleared by cancelConnect; every other method checks it before touching
     * the connection.
     */
    private BluetoothGatt mBluetoothGatt = null;

    public class LocalBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void connect(BluetoothDevice device, BluetoothGattCallback callback) {
        // autoConnect is false, so Android attempts a direct connection now rather than waiting
        // for the device to reappear; events go to the caller's callback.
        mBluetoothGatt = device.connectGatt(this, false, callback);
    }

    /**
     * 断开并释放连接
     */
    public void cancelConnect(BluetoothDevice device) {
        if (mBluetoothGatt == null) {
            return;
        }
        BluetoothGatt gatt = mBluetoothGatt;
        // Clearing the field before disconnecting means calls made during or after teardown return
        // early instead of using a closed GATT.
        mBluetoothGatt = null;
        gatt.disconnect();
        gatt.close();
    }

    public void discoverServices(BluetoothDevice device) {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.discoverServices();
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        if (mBluetoothGatt == null) {
            // Returns a fresh empty list when there is no connection, never null.
            return new ArrayList<BluetoothGattService>();
        }
        return mBluetoothGatt.getServices();
    }

    /**
     * 打开 TX 通知
     */
    public void enableTXNotification() {
        BluetoothGattCharacteristic txChar = getCharacteristic(TX_CHAR_UUID);
        if (txChar == null) {
            return;
        }
        // Enabling notification locally alone is not enough; the descriptor write below is what
        // asks the equipment to start sending TX notifications.
        mBluetoothGatt.setCharacteristicNotification(txChar, true);
        BluetoothGattDescriptor descriptor = txChar.getDescriptor(CCCD);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * 写入一帧数据到 RX
     */
    public boolean writeRXCharacteristic(byte[] value) {
        BluetoothGattCharacteristic rxChar = getCharacteristic(RX_CHAR_UUID);
        if (rxChar == null) {
            return false;
        }
        rxChar.setValue(value);
        // False when there is no connection or the UART service has not been discovered, otherwise
        // whatever writeCharacteristic reports.
        return mBluetoothGatt.writeCharacteristic(rxChar);
    }

    private BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
        if (mBluetoothGatt == null) {
            return null;
        }
        BluetoothGattService service = mBluetoothGatt.getService(RX_SERVICE_UUID);
        // Null both before service discovery and when the equipment lacks the UART service.
        return service == null ? null : service.getCharacteristic(uuid);
    }
}
