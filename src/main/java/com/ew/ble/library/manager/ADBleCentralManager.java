/*
 * Ties the LE scan and the bound BluetoothService together into a single entry point for
 * peripherals. initialize binds the service; when the binding arrives, the state is marked
 * initialized and the callback hears bleCentralManagerDidInitialized, after which scan can run.
 * Each scan result is looked up by device address, so one ADBlePeripheral is built per address and
 * later sightings reuse it. Every peripheral registers this manager as its callback, and
 * connection, service, disconnection and data events are forwarded unchanged to the single
 * ADBleCentralManagerCallback, or dropped if none is set.
 */
package com.ew.ble.library.manager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.ew.ble.library.callback.ADBleCentralManagerCallback;
import com.ew.ble.library.callback.ADBlePeripheralCallback;
import com.ew.ble.library.equipment.ADBlePeripheral;
import com.ew.ble.library.service.BluetoothService;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Binds BluetoothService, runs the LE scan and keeps one ADBlePeripheral per address, passing
 * every peripheral event on to its ADBleCentralManagerCallback.
 */
@SuppressLint("MissingPermission")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ADBleCentralManager implements ADBlePeripheralCallback {

    /**
     * Created on the first getInstance call and shared for the life of the process.
     */
    private static ADBleCentralManager mInstance = null;

    /**
     * Keyed by device address; entries are only added, so a peripheral stays here after
     * disconnection and is reused on the next sighting.
     */
    private final ConcurrentHashMap<String, ADBlePeripheral> mPeripherals = new ConcurrentHashMap<>();
    private ADBleCentralManagerCallback mCallback = null;
    private BluetoothService mBleService = null;
    private Context mContext = null;
    /**
     * True from onServiceConnected until unbindService or onServiceDisconnected; unbindService
     * reads it to decide whether there is anything to unbind.
     */
    private boolean mInitialized = false;

    private ADBleCentralManager() {
    }

    /**
     * The null check is repeated inside the lock, so two threads that both see null still create
     * only one instance.
     */
    public static ADBleCentralManager getInstance() {
        if (mInstance == null) {
            synchronized (ADBleCentralManager.class) {
                if (mInstance == null)
                    mInstance = new ADBleCentralManager();
            }
        }
        return mInstance;
    }

    public void setCallBack(ADBleCentralManagerCallback callback) {
        mCallback = callback;
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only holds when the binder is BluetoothService's own LocalBinder, as it is
            // when the service is bound in the same process.
            mBleService = ((BluetoothService.LocalBinder) service).getService();
            mInitialized = true;
            if (mCallback != null)
                mCallback.bleCentralManagerDidInitialized();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBleService = null;
            mInitialized = false;
        }
    };

    public void initialize(Context context) {
        // Keeps the application context, so the binding is not tied to the lifetime of whatever
        // Activity or Service called initialize.
        mContext = context.getApplicationContext();
        // Binding completes asynchronously; readiness is signalled through onServiceConnected, not
        // by the return of this method.
        mContext.bindService(new Intent(mContext, BluetoothService.class), mServiceConnection,
                Context.BIND_AUTO_CREATE);
    }

    public boolean getInitializationState() {
        return mInitialized;
    }

    public void unbindService() {
        // Only unbinds when a binding was completed, yet the state below is reset in every case.
        if (mContext != null && mInitialized)
            mContext.unbindService(mServiceConnection);
        mBleService = null;
        mInitialized = false;
    }

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            ADBlePeripheral peripheral = mPeripherals.get(device.getAddress());
            if (peripheral == null) {
                // The peripheral is given whichever service is bound at its first sighting; later
                // sightings of the same address keep that peripheral and its service.
                peripheral = new ADBlePeripheral(device, mBleService);
                peripheral.setCallback(ADBleCentralManager.this);
                mPeripherals.put(device.getAddress(), peripheral);
            }
            // Fires on every advertisement, including repeats from a device already in the map.
            if (mCallback != null)
                mCallback.bleCentralManagerDidDiscover(peripheral, rssi, scanRecord);
        }
    };

    public void scan() {
        // Both scan calls use the same callback object, so cancelScan stops exactly the scan that
        // scan began.
        BluetoothAdapter.getDefaultAdapter().startLeScan(mLeScanCallback);
    }

    public void cancelScan() {
        BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
    }

    public void connectPeripheral(ADBlePeripheral peripheral) {
        peripheral.connect();
    }

    public void cancelPeripheralConnection(ADBlePeripheral peripheral) {
        peripheral.cancelConnect();
    }

    @Override
    public void peripheralDidDiscoverServices(ADBlePeripheral peripheral, BluetoothGattService[] gattServices,
                                              int successful) {
        // Each forwarding method passes its arguments straight through, with the peripheral itself
        // standing for the equipment.
        if (mCallback != null)
            mCallback.bleCentralManagerDiscoverServices(peripheral, gattServices, successful);
    }

    @Override
    public void peripheralDidConnectEquipment(ADBlePeripheral peripheral) {
        if (mCallback != null)
            mCallback.bleCentralManagerConnectEquipment(peripheral);
    }

    @Override
    public void peripheralDidDisconnectEquipment(ADBlePeripheral peripheral) {
        if (mCallback != null)
            mCallback.bleCentralManagerDisconnectEquipment(peripheral);
    }

    @Override
    public void peripheralDidEquipmentAvailBLEData(ADBlePeripheral peripheral, byte[] data) {
        if (mCallback != null)
            mCallback.bleCentralManagerAvailBLEData(peripheral, data);
    }
}
