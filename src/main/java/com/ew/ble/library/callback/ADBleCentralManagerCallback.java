/*
 * Declares the events a BLE central manager reports to its listener. These are: initialization
 * done, a peripheral found with its signal strength and raw advertisement bytes, connect and
 * disconnect, discovered services with a status code, and incoming data.
 */
package com.ew.ble.library.callback;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import com.ew.ble.library.equipment.ADBlePeripheral;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public interface ADBleCentralManagerCallback
{
	public void bleCentralManagerDidInitialized();

	public void bleCentralManagerDidDiscover(ADBlePeripheral peripheral, int rssi, byte[] advertisementData);

	public void bleCentralManagerConnectEquipment(ADBlePeripheral peripheral);

	public void bleCentralManagerDisconnectEquipment(ADBlePeripheral peripheral);

	public void bleCentralManagerDiscoverServices(ADBlePeripheral peripheral, BluetoothGattService[] gattServices,
			int successful);

	public void bleCentralManagerAvailBLEData(ADBlePeripheral peripheral, byte[] data);
}
