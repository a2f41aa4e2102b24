/*
 * Wraps a command byte array and overwrites its last byte with a BleCalculatorUtils checksum each
 * time getBuffer is called.
 */
package com.ew.ble.library.command;

import com.ew.ble.library.utils.BleCalculatorUtils;

@SuppressWarnings("ALL")
public class Command
{
	private byte[] buffer;

	public Command(byte[] buffer)
	{
		this.buffer = buffer;
	}

	public byte[] getBuffer()
	{
		buffer[buffer.length - 1] = BleCalculatorUtils.checkOutSum(buffer);
        return buffer;
	}

	public void setBuffer(byte[] buffer)
	{
		this.buffer = buffer;
	}
}
