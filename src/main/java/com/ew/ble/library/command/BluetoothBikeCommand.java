/*
 * Builds fixed-length command frames for a bike and hands each to
 * BluetoothService.writeRXCharacteristic. Every frame has 0xf2, then a command code from
 * ProtocolInsData, then a length byte equal to the frame size minus four, then the payload, and
 * ends with a byte from BleCalculatorUtils.checkOutSum. That byte is computed last, over the
 * filled array. Bytes never assigned stay zero because Java zero-fills new arrays. Each sender
 * returns false without writing when the service is null, and otherwise returns the write's
 * result; getLow2 and getHigh6 split a received byte into bit fields.
 */
package com.ew.ble.library.command;

import com.ew.ble.library.constants.ProtocolInsData;
import com.ew.ble.library.service.BluetoothService;
import com.ew.ble.library.utils.BleCalculatorUtils;

public class BluetoothBikeCommand {

	/**
	 * Smallest frame: length byte 0 and no payload, so the check byte sits at index 3.
	 */
	public static boolean linkMachine(BluetoothService callbackService) {
		if (null == callbackService)
			return false;

		byte[] datas = new byte[4];
		datas[0] = BleCalculatorUtils.intToByte(0xf2);
		datas[1] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_W_LINK_COMMAND);
		datas[2] = BleCalculatorUtils.intToByte(0);
		datas[3] = BleCalculatorUtils.checkOutSum(datas);
		return callbackService.writeRXCharacteristic(datas);
	}

	/**
	 * KmMi fills the only payload byte that carries a value; the other four payload bytes are sent
	 * as zero.
	 */
	public static boolean setDeviceInfo(BluetoothService callbackService, int KmMi) {
		if (null == callbackService)
			return false;

		byte[] datas = new byte[9];
		datas[0] = BleCalculatorUtils.intToByte(0xf2);
		datas[1] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_W_DEVICE_SETTING_COMMAND);
		datas[2] = BleCalculatorUtils.intToByte(5);
		datas[3] = BleCalculatorUtils.intToByte(KmMi);
		datas[4] = BleCalculatorUtils.intToByte(0);
		datas[5] = BleCalculatorUtils.intToByte(0);
		datas[6] = BleCalculatorUtils.intToByte(0);
		datas[7] = BleCalculatorUtils.intToByte(0);
		datas[8] = BleCalculatorUtils.checkOutSum(datas);
		return callbackService.writeRXCharacteristic(datas);
	}

	/**
	 * Each argument fills one byte. Height and Weight are each followed by a zero byte at 9 and
	 * 11, and bytes 12 to 15 stay zero.
	 */
	public static boolean setUserInfo(BluetoothService callbackService, int iD, int Language, int Age, int Sex,
			int Height, int Weight) {
		if (null == callbackService)
			return false;

		byte[] datas = new byte[17];
		datas[0] = BleCalculatorUtils.intToByte(0xf2);
		datas[1] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_W_USERINFO_COMMAND);
		// Length 13: the 17-byte frame less the three header bytes and the check byte.
		datas[2] = BleCalculatorUtils.intToByte(13);
		// Byte 3 is 1 here and 0 in getUserInfo, which uses the same command code, so this byte
		// tells the write from the read request.
		datas[3] = BleCalculatorUtils.intToByte(1);

		datas[4] = BleCalculatorUtils.intToByte(iD);
		datas[5] = BleCalculatorUtils.intToByte(Language);
		datas[6] = BleCalculatorUtils.intToByte(Age);
		datas[7] = BleCalculatorUtils.intToByte(Sex);
		datas[8] = BleCalculatorUtils.intToByte(Height);
		datas[9] = BleCalculatorUtils.intToByte(0);
		datas[10] = BleCalculatorUtils.intToByte(Weight);
		datas[11] = BleCalculatorUtils.intToByte(0);
		datas[16] = BleCalculatorUtils.checkOutSum(datas);
		return callbackService.writeRXCharacteristic(datas);
	}

	/**
	 * Same command code as setUserInfo, with a one-byte payload of 0.
	 */
	public static boolean getUserInfo(BluetoothService callbackService) {
		if (null == callbackService)
			return false;

		byte[] datas = new byte[5];
		datas[0] = BleCalculatorUtils.intToByte(0xf2);
		datas[1] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_W_USERINFO_COMMAND);
		datas[2] = BleCalculatorUtils.intToByte(1);
		datas[3] = BleCalculatorUtils.intToByte(0);
		datas[4] = BleCalculatorUtils.checkOutSum(datas);
		return callbackService.writeRXCharacteristic(datas);
	}

	/**
	 * Sport state commands share BIKE_W_STATE_COMMAND and an 11-byte frame. Byte 3 picks the
	 * action: 0 here, 1 start, 2 stop, 3 fan, 4 set data. Bytes 8 and 9 are never assigned in any
	 * of them and stay zero.
	 */
	public static boolean getCurrentSportData(BluetoothService callbackService) {
		if (null == callbackService)
			return false;

		byte[] datas = new byte[11];
		datas[0] = BleCalculatorUtils.intToByte(0xf2);
		datas[1] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_W_STATE_COMMAND);
		datas[2] = BleCalculatorUtils.intToByte(7);
		datas[3] = BleCalculatorUtils.intToByte(0);
		datas[5] = BleCalculatorUtils.intToByte(0);
		datas[6] = BleCalculatorUtils.intToByte(0);
		datas[7] = BleCalculatorUtils.intToByte(0);
		datas[10] = BleCalculatorUtils.checkOutSum(datas);
		return callbackService.writeRXCharacteristic(datas);
	}

	public static boolean startSport(BluetoothService callbackService) {
		if (null == callbackService)
			return false;

		byte[] datas = new byte[11];
		datas[0] = BleCalculatorUtils.intToByte(0xf2);
		datas[1] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_W_STATE_COMMAND);
		datas[2] = BleCalculatorUtils.intToByte(7);
		// Action 1; otherwise the same frame as getCurrentSportData.
		datas[3] = BleCalculatorUtils.intToByte(1);
		datas[5] = BleCalculatorUtils.intToByte(0);
		datas[6] = BleCalculatorUtils.intToByte(0);
		datas[7] = BleCalculatorUtils.intToByte(0);
		datas[10] = BleCalculatorUtils.checkOutSum(datas);
		return callbackService.writeRXCharacteristic(datas);
	}

	public static boolean stopSport(BluetoothService callbackService) {
		if (null == callbackService)
			return false;

		byte[] datas = new byte[11];
		datas[0] = BleCalculatorUtils.intToByte(0xf2);
		datas[1] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_W_STATE_COMMAND);
		datas[2] = BleCalculatorUtils.intToByte(7);
		datas[3] = BleCalculatorUtils.intToByte(2);
		datas[5] = BleCalculatorUtils.intToByte(0);
		datas[6] = BleCalculatorUtils.intToByte(0);
		datas[7] = BleCalculatorUtils.intToByte(0);
		datas[10] = BleCalculatorUtils.checkOutSum(datas);
		return callbackService.writeRXCharacteristic(datas);
	}

	/**
	 * Action 3 with no arguments; the frame carries no on or off value of its own.
	 */
	public static boolean fanSwitch(BluetoothService callbackService) {
		if (null == callbackService)
			return false;

		byte[] datas = new byte[11];
		datas[0] = BleCalculatorUtils.intToByte(0xf2);
		datas[1] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_W_STATE_COMMAND);
		datas[2] = BleCalculatorUtils.intToByte(7);
		datas[3] = BleCalculatorUtils.intToByte(3);
		datas[5] = BleCalculatorUtils.intToByte(0);
		datas[6] = BleCalculatorUtils.intToByte(0);
		datas[7] = BleCalculatorUtils.intToByte(0);
		datas[10] = BleCalculatorUtils.checkOutSum(datas);
		return callbackService.writeRXCharacteristic(datas);
	}

	/**
	 * Action 4 puts level at byte 4, incline at byte 5, and watt as two bytes, high byte first.
	 */
	public static boolean setSportData(BluetoothService callbackService, int level, int incline, int watt) {
		if (null == callbackService)
			return false;

		byte[] datas = new byte[11];
		datas[0] = BleCalculatorUtils.intToByte(0xf2);
		datas[1] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_W_STATE_COMMAND);
		datas[2] = BleCalculatorUtils.intToByte(7);
		datas[3] = BleCalculatorUtils.intToByte(4);

		datas[4] = BleCalculatorUtils.intToByte(level);
		datas[5] = BleCalculatorUtils.intToByte(incline);
		// Example: watt 300 gives 300 / 256 = 1 and 300 % 256 = 44, so bytes 6 and 7 are 1 and 44.
		datas[6] = BleCalculatorUtils.intToByte(watt / 256);
		datas[7] = BleCalculatorUtils.intToByte(watt % 256);
		datas[10] = BleCalculatorUtils.checkOutSum(datas);
		return callbackService.writeRXCharacteristic(datas);
	}

	/**
	 * Mode frames are 17 bytes with the mode code at byte 3 and fields at fixed spots. The fields
	 * are: byte 4 minutes, 5 to 6 distance, 7 to 8 calories, 9 to 10 watt, 11 HRC, and 12 program
	 * or user. This one selects the normal mode with every field zero.
	 */
	public static boolean setSportClearMode(BluetoothService callbackService) {
		if (null == callbackService)
			return false;

		byte[] datas = new byte[17];
		datas[0] = BleCalculatorUtils.intToByte(0xf2);
		datas[1] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_W_MODE_SET_COMMAND);
		datas[2] = BleCalculatorUtils.intToByte(13);
		datas[3] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_MODE_NORMAL);
		datas[16] = BleCalculatorUtils.checkOutSum(datas);
		return callbackService.writeRXCharacteristic(datas);
	}

	/**
	 * Sends both the time and the program number in one frame; the other fields stay zero.
	 */
	public static boolean setSportProgramMode(BluetoothService callbackService, int Program, int Time_Min) {
		if (null == callbackService)
			return false;

		byte[] datas = new byte[17];
		datas[0] = BleCalculatorUtils.intToByte(0xf2);
		datas[1] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_W_MODE_SET_COMMAND);
		datas[2] = BleCalculatorUtils.intToByte(13);
		datas[3] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_MODE_PROGRAM);

		datas[4] = BleCalculatorUtils.intToByte(Time_Min);
		datas[12] = BleCalculatorUtils.intToByte(Program);

		datas[16] = BleCalculatorUtils.checkOutSum(datas);
		return callbackService.writeRXCharacteristic(datas);
	}

	/**
	 * Target time, distance and calories all send BIKE_MODE_COUNT. Only which field is nonzero
	 * tells them apart, and the other fields are left zero.
	 */
	public static boolean setSportTargetTimeMode(BluetoothService callbackService, int Time_Min) {
		if (null == callbackService)
			return false;

		byte[] datas = new byte[17];
		datas[0] = BleCalculatorUtils.intToByte(0xf2);
		datas[1] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_W_MODE_SET_COMMAND);
		datas[2] = BleCalculatorUtils.intToByte(13);
		datas[3] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_MODE_COUNT);

		datas[4] = BleCalculatorUtils.intToByte(Time_Min);

		datas[16] = BleCalculatorUtils.checkOutSum(datas);
		return callbackService.writeRXCharacteristic(datas);
	}

	public static boolean setSportTargetDistanceMode(BluetoothService callbackService, int Dist) {
		if (null == callbackService)
			return false;

		byte[] datas = new byte[17];
		datas[0] = BleCalculatorUtils.intToByte(0xf2);
		datas[1] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_W_MODE_SET_COMMAND);
		datas[2] = BleCalculatorUtils.intToByte(13);
		datas[3] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_MODE_COUNT);

		// Dist is scaled by 100 before the split. Example: Dist 5 gives 500, so byte 5 is 1 and
		// byte 6 is 244.
		datas[5] = BleCalculatorUtils.intToByte(Dist * 100 / 256);
		datas[6] = BleCalculatorUtils.intToByte(Dist * 100 % 256);
		datas[16] = BleCalculatorUtils.checkOutSum(datas);
		return callbackService.writeRXCharacteristic(datas);
	}

	public static boolean setSportTargetCaloriesMode(BluetoothService callbackService, int Cals) {
		if (null == callbackService)
			return false;

		byte[] datas = new byte[17];
		datas[0] = BleCalculatorUtils.intToByte(0xf2);
		datas[1] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_W_MODE_SET_COMMAND);
		datas[2] = BleCalculatorUtils.intToByte(13);
		datas[3] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_MODE_COUNT);

		// Example: Cals 1000 gives 1000 / 256 = 3 and 1000 % 256 = 232.
		datas[7] = BleCalculatorUtils.intToByte(Cals / 256);
		datas[8] = BleCalculatorUtils.intToByte(Cals % 256);
		datas[16] = BleCalculatorUtils.checkOutSum(datas);
		return callbackService.writeRXCharacteristic(datas);
	}

	/**
	 * The HRC value at byte 11 and the minutes at byte 4 go out together in one frame.
	 */
	public static boolean setSportHRCMode(BluetoothService callbackService, int HRC, int Time_Min) {
		if (null == callbackService)
			return false;

		byte[] datas = new byte[17];
		datas[0] = BleCalculatorUtils.intToByte(0xf2);
		datas[1] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_W_MODE_SET_COMMAND);
		datas[2] = BleCalculatorUtils.intToByte(13);
		datas[3] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_MODE_HRC);

		datas[4] = BleCalculatorUtils.intToByte(Time_Min);
		datas[11] = BleCalculatorUtils.intToByte(HRC);

		datas[16] = BleCalculatorUtils.checkOutSum(datas);
		return callbackService.writeRXCharacteristic(datas);
	}

	/**
	 * Only the user number at byte 12 is set; no time field is sent.
	 */
	public static boolean setSportUserMode(BluetoothService callbackService, int User) {
		if (null == callbackService)
			return false;

		byte[] datas = new byte[17];
		datas[0] = BleCalculatorUtils.intToByte(0xf2);
		datas[1] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_W_MODE_SET_COMMAND);
		datas[2] = BleCalculatorUtils.intToByte(13);
		datas[3] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_MODE_USER);

		datas[12] = BleCalculatorUtils.intToByte(User);
		datas[16] = BleCalculatorUtils.checkOutSum(datas);
		return callbackService.writeRXCharacteristic(datas);
	}

	/**
	 * Watt uses bytes 9 and 10, high byte first, with minutes at byte 4.
	 */
	public static boolean setSportWattMode(BluetoothService callbackService, int Watt, int Time_Min) {

		if (null == callbackService)
			return false;

		byte[] datas = new byte[17];
		datas[0] = BleCalculatorUtils.intToByte(0xf2);
		datas[1] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_W_MODE_SET_COMMAND);
		datas[2] = BleCalculatorUtils.intToByte(13);
		datas[3] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_MODE_WATT);

		datas[4] = BleCalculatorUtils.intToByte(Time_Min);
		datas[9] = BleCalculatorUtils.intToByte(Watt / 256);
		datas[10] = BleCalculatorUtils.intToByte(Watt % 256);
		datas[16] = BleCalculatorUtils.checkOutSum(datas);
		return callbackService.writeRXCharacteristic(datas);
	}

	/**
	 * Sends only the mode code; all fields stay zero.
	 */
	public static boolean setSportRecoveryMode(BluetoothService callbackService) {
		if (null == callbackService)
			return false;

		byte[] datas = new byte[17];
		datas[0] = BleCalculatorUtils.intToByte(0xf2);
		datas[1] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_W_MODE_SET_COMMAND);
		datas[2] = BleCalculatorUtils.intToByte(13);
		datas[3] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_MODE_RECOVERY);
		datas[16] = BleCalculatorUtils.checkOutSum(datas);
		return callbackService.writeRXCharacteristic(datas);
	}



	/**
	 * Byte 3 is 0 here and 1 in setProgramData, which shares the command code. The three arguments
	 * each fill one byte.
	 */
	public static boolean getProgramLevelData(BluetoothService callbackService, int dataMessage, int dataFlag,
			int dataMode) {
		if (null == callbackService)
			return false;

		byte[] datas = new byte[8];
		datas[0] = BleCalculatorUtils.intToByte(0xf2);
		datas[1] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_W_PROGRAM_DATA_SET_COMMAND);
		// Byte 2 is 4: the 8-byte frame carries four payload bytes.
		datas[2] = BleCalculatorUtils.intToByte(4);
		datas[3] = BleCalculatorUtils.intToByte(0);
		datas[4] = BleCalculatorUtils.intToByte(dataMessage);
		datas[5] = BleCalculatorUtils.intToByte(dataFlag);
		datas[6] = BleCalculatorUtils.intToByte(dataMode);
		datas[7] = BleCalculatorUtils.checkOutSum(datas);
		return callbackService.writeRXCharacteristic(datas);
	}

	/**
	 * Sends ten level values in one 18-byte frame. levelArr needs at least ten entries, or twenty
	 * when dataFlag is 33, or the reads throw ArrayIndexOutOfBoundsException; a null array throws
	 * NullPointerException.
	 */
	public static boolean setProgramData(BluetoothService callbackService, int[] levelArr, int dataMessage,
			int dataFlag, int dataMode) {
		if (null == callbackService)
			return false;

		// Offset into levelArr: 0 normally and 10 when dataFlag is 33. In that case the frame
		// carries entries 10 to 19 instead of 0 to 9.
		int size = 0;

		if (dataFlag == 33)
			size = 10;

		byte[] datas = new byte[18];
		datas[0] = BleCalculatorUtils.intToByte(0xf2);
		datas[1] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_W_PROGRAM_DATA_SET_COMMAND);
		datas[2] = BleCalculatorUtils.intToByte(14);
		datas[3] = BleCalculatorUtils.intToByte(1);
		datas[4] = BleCalculatorUtils.intToByte(dataMessage);
		datas[5] = BleCalculatorUtils.intToByte(dataFlag);
		datas[6] = BleCalculatorUtils.intToByte(dataMode);

		datas[7] = BleCalculatorUtils.intToByte(levelArr[0 + size]);
		datas[8] = BleCalculatorUtils.intToByte(levelArr[1 + size]);
		datas[9] = BleCalculatorUtils.intToByte(levelArr[2 + size]);
		datas[10] = BleCalculatorUtils.intToByte(levelArr[3 + size]);
		datas[11] = BleCalculatorUtils.intToByte(levelArr[4 + size]);
		datas[12] = BleCalculatorUtils.intToByte(levelArr[5 + size]);
		datas[13] = BleCalculatorUtils.intToByte(levelArr[6 + size]);
		datas[14] = BleCalculatorUtils.intToByte(levelArr[7 + size]);
		datas[15] = BleCalculatorUtils.intToByte(levelArr[8 + size]);
		datas[16] = BleCalculatorUtils.intToByte(levelArr[9 + size]);
		datas[17] = BleCalculatorUtils.checkOutSum(datas);
		return callbackService.writeRXCharacteristic(datas);
	}


	/**
	 * This and getDeviceSportData carry no payload and differ only in the command code.
	 */
	public static boolean getDeviceSportAllData(BluetoothService callbackService) {
		if (null == callbackService)
			return false;

		byte[] datas = new byte[4];
		datas[0] = BleCalculatorUtils.intToByte(0xf2);
		datas[1] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_W_SPOER_ALL_DATA_GET_COMMAND);
		datas[2] = BleCalculatorUtils.intToByte(0);
		datas[3] = BleCalculatorUtils.checkOutSum(datas);
		return callbackService.writeRXCharacteristic(datas);
	}

	public static boolean getDeviceSportData(BluetoothService callbackService) {
		if (null == callbackService)
			return false;

		byte[] datas = new byte[4];
		datas[0] = BleCalculatorUtils.intToByte(0xf2);
		datas[1] = BleCalculatorUtils.intToByte(ProtocolInsData.BIKE_W_SPOER_DATA_GET_COMMAND);
		datas[2] = BleCalculatorUtils.intToByte(0);
		datas[3] = BleCalculatorUtils.checkOutSum(datas);
		return callbackService.writeRXCharacteristic(datas);
	}

	/**
	 * Returns the lowest two bits, 0 to 3. Example: 0xB7 (183) gives 3.
	 */
	public static int getLow2(byte data) {
		return (data & 0xFF) & 0x03;
	}

	/**
	 * Masks off the low two bits and shifts right, giving the upper six bits as 0 to 63. The &
	 * 0xFF keeps a negative byte from sign-extending. Example: 183 & 0xFC = 180, and 180 >> 2 =
	 * 45.
	 */
	public static int getHigh6(byte data) {
		return ((data & 0xFF) & 0xFC) >> 2;
	}

}
