/*
 * Listener for events reported per EWEquipment rather than per ADBlePeripheral: connect,
 * disconnect, successful link and device-info steps, discovered services with a status code, and
 * received data.
 */
package com.ew.ble.library.callback;

import android.bluetooth.BluetoothGattService;

import com.ew.ble.library.equipment.EWEquipment;

public interface EwEquipmentManagerCallback {
	public void equipmentManagerDidConnectEquipment(EWEquipment equipment);

	public void equipmentManagerDidDisconnectEquipment(EWEquipment equipment);

	public void equipmentManagerLinkMachineSuccessful(EWEquipment equipment);

	public void equipmentManagerGetDeviceInfoSuccessful(EWEquipment equipment);

	public void equipmentManagerDidDiscoverServices(EWEquipment equipment, BluetoothGattService[] gattServices,
			int successful);

	public void equipmentManagerAvailBLEData(EWEquipment equipment, byte[] data);
}
