/*
 * Wraps one Bluetooth LE device and turns the GATT events it receives into calls on the registered
 * peripheral callbacks. connect() hands the inner GATT callback to the BluetoothService.
 * Connection-state, service-discovery and characteristic events then flow through
 * setConnectStatus, setSupportedGattServices and setReceivedData, which update the cached status
 * and service list before forwarding. On connect, service discovery starts; a successful discovery
 * stores the services and enables TX notification, while a failed one asks again. setCallback must
 * be called before connect(), because these paths call the peripheral callback directly.
 */
package com.ew.ble.library.equipment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import com.ew.ble.library.callback.ADBlePeripheralCallback;
import com.ew.ble.library.callback.ADBlePeripheralConnectionStautsCallback;
import com.ew.ble.library.service.BluetoothService;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class ADBlePeripheral {
    private static String TAG = "ADBle";

    /**
     * Holds one of the BluetoothProfile state constants, reported by getBleConnectionStatus; it
     * changes only through setConnectStatus.
     */
    private int mBleConnectionStatus = BluetoothProfile.STATE_DISCONNECTED;
    private BluetoothDevice mBluetoothDevice = null;
    /**
     * Guarded by synchronized(this) on clear and addAll; it is emptied when discovery starts and
     * filled when services are reported.
     */
    private List<BluetoothGattService> mServices = new ArrayList<BluetoothGattService>();
    private ADBlePeripheralCallback mCallback = null;
    private ADBlePeripheralConnectionStautsCallback mConnectionStautsCallback = null;
    private BluetoothService mBleService = null;

    /**
     * Both arguments are required; either being null throws IllegalArgumentException before any
     * field is set.
     */
    public ADBlePeripheral(BluetoothDevice bluetoothDevice, BluetoothService bleService) {
        if (bluetoothDevice == null) {
            throw new IllegalArgumentException("bluetoothDevice = null");
        }

        if (bleService == null) {
            throw new IllegalArgumentException("bleService = null");
        }

        mBluetoothDevice = bluetoothDevice;
        mBleService = bleService;
    }

    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    public void setCallback(ADBlePeripheralCallback callback) {
        synchronized (this) {
            mCallback = callback;
        }
    }

    public void setConnectionStautsCallback(ADBlePeripheralConnectionStautsCallback callback) {
        mConnectionStautsCallback = callback;
    }

    /**
     * 连接蓝牙设备
     *
     */
    public void connect() {
        mBleService.connect(mBluetoothDevice, mGattCallback);
    }

    public void cancelConnect() {
        mBleService.cancelConnect(mBluetoothDevice);
    }

    /**
     * 获取连接状态
     */
    public int getBleConnectionStatus() {
        return mBleConnectionStatus;
    }

    /**
     * 获取使用 {@link ADBlePeripheral} 的蓝牙设备名称
     *
     * @return 蓝牙设备名称
     */
    @SuppressLint("MissingPermission")
    public String getName() {
        return mBluetoothDevice.getName();
    }

    /**
     * 获取使用 {@link ADBlePeripheral} 的蓝牙设备地址
     *
     * @return 蓝牙设备地址
     */
    public String getAddress() {
        return mBluetoothDevice.getAddress();
    }

    /**
     * 获取 {@link ADBlePeripheral} 发现的服务 {@link BluetoothGattService}
     *
     * @return 服务数组
     */
    public BluetoothGattService[] getService() {
        // Returns a new array, so later discoveries do not change what an earlier caller holds.
        return mServices.toArray(new BluetoothGattService[mServices.size()]);
    }

    /**
     * 开始发现服务参考{@link BluetoothGatt#discoverServices()}
     *
     */
    public void discoverServices() {
        //判断连接状态
        if (mBleConnectionStatus != BluetoothProfile.STATE_CONNECTED) {
            // Discovery is only requested while connected; in any other state the cached services
            // are left untouched.
            return;
        }

        synchronized (this) {
            // Clearing before the request lets the following setSupportedGattServices replace the
            // list rather than append to the previous discovery's services.
            mServices.clear();
        }

        if (mBleService == null || mBluetoothDevice == null) {
            return;
        }
        mBleService.discoverServices(mBluetoothDevice);
    }

    public BluetoothService getBleService() {
        return mBleService;
    }

    public void enableTXNotification() {
        mBleService.enableTXNotification();
    }

    /**
     * The status is stored and the status callback is told first, then the peripheral callback;
     * connecting and other states only update and notify.
     */
    public void setConnectStatus(int status) {
        mBleConnectionStatus = status;
        if (mConnectionStautsCallback != null) {
            mConnectionStautsCallback.didConnectionStatusChanged(this, status);
        }
        if (status == BluetoothProfile.STATE_CONNECTED) {
            // discoverServices checks mBleConnectionStatus, which was just set to connected, so
            // the request goes through before the connect event is reported.
            discoverServices();
            mCallback.peripheralDidConnectEquipment(this);
        } else if (status == BluetoothProfile.STATE_DISCONNECTED) {
            mCallback.peripheralDidDisconnectEquipment(this);
        }
    }

    public void setSupportedGattServices(List<BluetoothGattService> list, int status){
        synchronized (this) {
            mServices.addAll(list);
        }
        // The callback gets an array of just this discovery's list, not the accumulated mServices.
        BluetoothGattService[] service = new BluetoothGattService[list.size()];
        list.toArray(service);
        mCallback.peripheralDidDiscoverServices(this, service, status);
    }

    public void setReceivedData(byte[] bReceived) {
            mCallback.peripheralDidEquipmentAvailBLEData(this, bReceived);
    }

    /**
     * 接收蓝牙事件
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // A disconnecting event returns early so the stored status stays as it was; a disconnected
        // event also cancels the connection in the service before the status is updated.
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status,
                                            int newState) {
            switch (newState) {
                //连接
                case BluetoothProfile.STATE_CONNECTED:
                    break;
                //连接中
                case BluetoothProfile.STATE_CONNECTING:
                    break;
                //正在断开，不更新状态
                case BluetoothProfile.STATE_DISCONNECTING:
                    return;
                //断开
                case BluetoothProfile.STATE_DISCONNECTED:
                    mBleService.cancelConnect(mBluetoothDevice);
                    break;
                default:
                    break;
            }
            setConnectStatus(newState);
        }

        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Services are read from the BluetoothService rather than from the gatt argument,
                // then TX notification is enabled once they are known.
                setSupportedGattServices(mBleService.getSupportedGattServices(), status);
                enableTXNotification();
            } else {
                // A failed discovery asks again; discoverServices does nothing unless the status
                // is still connected.
                discoverServices();
            }
        }

        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Read results are forwarded only on GATT_SUCCESS, whereas notified changes below
                // are always forwarded.
                setReceivedData(characteristic.getValue());
            }
        }
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {

            setReceivedData(characteristic.getValue());
        }
    };


}
