/*
 * Declares the events reported for a single ADBlePeripheral: services discovered with a status
 * code, connection made or lost, and data received from the device as raw bytes.
 */
package com.ew.ble.library.callback;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import com.ew.ble.library.equipment.ADBlePeripheral;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public interface ADBlePeripheralCallback
{

	public void peripheralDidDiscoverServices(ADBlePeripheral peripheral, BluetoothGattService[] gattServices,
			int successful);

	public void peripheralDidConnectEquipment(ADBlePeripheral peripheral);

	public void peripheralDidDisconnectEquipment(ADBlePeripheral peripheral);
	
	public void peripheralDidEquipmentAvailBLEData(ADBlePeripheral peripheral, byte[] data);
}
