/*
 * One-method listener told of a peripheral's new connection state as an integer code.
 */
package com.ew.ble.library.callback;

import android.annotation.TargetApi;
import android.os.Build;

import com.ew.ble.library.equipment.ADBlePeripheral;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public interface ADBlePeripheralConnectionStautsCallback
{
	public void didConnectionStatusChanged(ADBlePeripheral peripheral,int connectState);

}
