/*
 * Bridges a BLE central manager to exercise equipment and decodes the equipment's reply frames.
 * Discovered peripherals become EWTMEquipment, EWEPEquipment, EWBikeEquipment or EWSTEquipment
 * objects, chosen by name prefix, and connection, service and raw data events are forwarded to the
 * registered listeners. The parse methods check each frame's checksum and then branch on the
 * command byte at index 1. Each reply updates static holders (BikeDeviceInfo, MemoryValue,
 * TreadmillDeviceInfo), reports through a listener, and often sends the next request through
 * BluetoothBikeController or BluetoothTmController, so handshakes, program uploads and diagnosis
 * reads advance one reply at a time. One lazily built instance owns the equipment maps, the
 * connected flag and the treadmill run-state flags.
 */
package com.ew.ble.library.equipment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.ew.ble.library.callback.ADBleCentralManagerCallback;
import com.ew.ble.library.callback.EwEquipmentManagerCallback;
import com.ew.ble.library.command.BluetoothBikeCommand;
import com.ew.ble.library.command.BluetoothBikeController;
import com.ew.ble.library.command.BluetoothTmController;
import com.ew.ble.library.constants.ProtocolInsData;
import com.ew.ble.library.entity.BikeDeviceInfo;
import com.ew.ble.library.entity.BikeSportData;
import com.ew.ble.library.entity.BikeTotalSportData;
import com.ew.ble.library.entity.MemoryValue;
import com.ew.ble.library.entity.TreadmillDeviceInfo;
import com.ew.ble.library.entity.TreadmillSportData;
import com.ew.ble.library.manager.ADBleCentralManager;
import com.ew.ble.library.utils.BleCalculatorUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Use it through getInstance. The protected constructor registers the BLE listener, so each
 * construction attaches another listener to the shared ADBleCentralManager.
 */
public class EwEquipmentManager {

    /**
     * Every equipment object ever built, keyed by peripheral address. Nothing in this class
     * removes entries, so a device found again in a later scan reuses the same object, and event
     * callbacks resolve peripherals here.
     */
    private final ConcurrentHashMap<String, EWEquipment> mEquipments = new ConcurrentHashMap<>();
    /**
     * Devices reported during the current scan, keyed by address. startLeScan clears it, which is
     * what lets a device be announced again on the next scan.
     */
    private final ConcurrentHashMap<String, EWEquipment> mScannedEquipments = new ConcurrentHashMap<>();
    /**
     * True between startLeScan and stopLeScan, so cancelScan is only requested while a scan was
     * started here.
     */
    private boolean mScanning;

    /**
     * Listeners are plain fields with no locking. Each is checked for null just before use, so any
     * of them may be left unset.
     */
    EwEquipmentManagerCallback mCallback = null;
    FindEwEquipmentCallback mFindCallback = null;
    EWEquipmentSportDataCallBack mSportDataCallback = null;
    BikeDeviceSportTotalDataCallBack mTotalDataCallBack = null;
    TreadmillDiagnosisDataCallBack mTreadmillDiagnosisDataCallBack = null;
    /**
     * Created on the first getInstance call and never cleared.
     */
    private static EwEquipmentManager mInstance = null;
    /**
     * Set by a bike or treadmill link reply. Cleared on disconnect and by cancelData.
     */
    private boolean connected = false;

    protected EwEquipmentManager() {
        // Every event from the central manager passes through this listener. Events for
        // peripherals missing from mEquipments are dropped, except initialization and discovery.
        ADBleCentralManager.getInstance().setCallBack(new ADBleCentralManagerCallback() {
            @Override
            public void bleCentralManagerDidInitialized() {
                // Initialization goes only to the discovery listener, not to mCallback.
                if (null != mFindCallback)
                    mFindCallback.equipmentManagerDidInitialized();
            }

            @Override
            @SuppressLint("MissingPermission")
            public void bleCentralManagerDidDiscover(ADBlePeripheral peripheral, int rssi, byte[] scanRecord) {
                // Peripherals without an advertised name are ignored, because the equipment type
                // is chosen from the name.
                if (peripheral.getName() != null) {
                    EWEquipment equipment = null;
                    // An equipment object is built only the first time an address is seen, so its
                    // type is fixed by the name seen at that moment.
                    if(!mEquipments.containsKey(peripheral.getAddress()))
                    {
                        // The prefix match is case-insensitive. For example, "EW-BK01" becomes
                        // "ew-bk01" and selects EWBikeEquipment.
                        String name = peripheral.getName().toLowerCase();
                        if(name.startsWith("ew-tm"))
                        {
                            equipment = new EWTMEquipment();
                        } else if(name.startsWith("ew-ep")) {
                            equipment = new EWEPEquipment();
                        } else if(name.startsWith("af")||name.startsWith("ew-bk")||name.startsWith("ew-js")) {
                            equipment = new EWBikeEquipment();
                        } else if(name.startsWith("ew-st")) {
                            equipment = new EWSTEquipment();
                        }else{
                            // Any name matching none of the prefixes falls back to treadmill
                            // equipment, so every named peripheral gets an object.
                            equipment = new EWTMEquipment();
                        }
                        if (equipment != null) {
                            // The peripheral is attached here. connectEquipment and cancelConnect
                            // rely on it and do nothing if it is null.
                            equipment.mPeripheral = peripheral;
                            mEquipments.put(peripheral.getAddress(), equipment);
                        }
                    }
                    else
                    {
                        equipment = mEquipments.get(peripheral.getAddress());
                    }

                    if(null != equipment) {
                        // Repeated advertisements in one scan report each address only once. A new
                        // scan reports it again because mScannedEquipments is cleared.
                        if(!mScannedEquipments.containsKey(peripheral.getAddress())) {
                            mScannedEquipments.put(peripheral.getAddress(), equipment);
                            if(null != mFindCallback)
                                mFindCallback.equipmentManagerDidDiscoverEquipment(equipment);
                        }
                    }
                }
            }

            @Override
            public void bleCentralManagerConnectEquipment(ADBlePeripheral peripheral) {
                // The equipment is looked up by address, so connection events reach mCallback only
                // for devices that were discovered by a scan on this manager.
                EWEquipment equipment =  mEquipments.get(peripheral.getAddress());
                if(null != equipment) {
                    if(null != mCallback)
                        mCallback.equipmentManagerDidConnectEquipment(equipment);
                }
            }

            @Override
            public void bleCentralManagerDisconnectEquipment(ADBlePeripheral peripheral) {
                // The connected flag drops on any disconnect and is set again only by a link reply
                // (R_LINK_COMMAND). So isConnected means the handshake has finished, not just that
                // the BLE link is up.
                connected = false;
                EWEquipment equipment =  mEquipments.get(peripheral.getAddress());
                if(null != equipment) {
                    if (null != mCallback)
                        mCallback.equipmentManagerDidDisconnectEquipment(equipment);
                }
            }

            @Override
            public void bleCentralManagerDiscoverServices(ADBlePeripheral peripheral, BluetoothGattService[] services, int status) {
                // Service discovery results are passed through unchanged with their GATT status.
                EWEquipment equipment =  mEquipments.get(peripheral.getAddress());
                if(null != equipment) {
                    if(null != mCallback)
                        mCallback.equipmentManagerDidDiscoverServices(equipment, services, status);
                }
            }

            @Override
            public void bleCentralManagerAvailBLEData(ADBlePeripheral peripheral, byte[] bReceived) {
                // The raw frame is forwarded unparsed. This class decodes frames only when
                // parseBikeEquipmentData or parseTmEquipmentData is called.
                EWEquipment equipment =  mEquipments.get(peripheral.getAddress());
                if(null != equipment) {
                    if(null != mCallback)
                        mCallback.equipmentManagerAvailBLEData(equipment, bReceived);
                }
            }
        });
    }



    /**
     * Replaced with a new object on each total-data reply, so a listener keeps the instance it was
     * handed.
     */
    private BikeTotalSportData totalSportData = null;
    /**
     * Decodes one bike reply frame. It needs at least four bytes and a matching trailing checksum
     * byte. Because of that entry check, later cases may read index 3 without their own length
     * test.
     */
    public void parseBikeEquipmentData(EWEquipment equipment, byte[] bReceived)
    {
        if (bReceived.length < 4) {
            return;
        }
        if (!isChecksumValid(bReceived)) {
            return;
        }
        int com = BleCalculatorUtils.byteToInt(bReceived[1]);
        switch (com) {
            // The link reply completes the handshake. Pending bike runnables are cancelled only
            // when mCallback is set. The next step, setDeviceInfo(1), is sent either way.
            case ProtocolInsData.BIKE_R_LINK_COMMAND:
                connected = true;
                if(null != mCallback) {
                    BluetoothBikeController.cancelAllRunnable();
                    Log.e("**ble","BIKE_R_LINK_COMMAND");
                    mCallback.equipmentManagerLinkMachineSuccessful(equipment);
                }

                BluetoothBikeController.setDeviceInfo(1);
                break;
            case ProtocolInsData.BIKE_R_DEVICE_SETTING_COMMAND:
                // Fields are read from indices 3 to 6, so the frame needs at least seven bytes.
                if (bReceived.length <= 6) {
                    break;
                }
                // Only a byte value of exactly 1 enables a feature. Any other value, including 2,
                // disables it.
                byte wattEnable = bReceived[3];
                if (BleCalculatorUtils.byteToInt(wattEnable) == 1) {
                    BikeDeviceInfo.wattEnable = true;
                } else {
                    BikeDeviceInfo.wattEnable = false;
                }
                byte hrcEnable = bReceived[4];
                if (BleCalculatorUtils.byteToInt(hrcEnable) == 1) {
                    BikeDeviceInfo.hrcEnable = true;
                } else {
                    BikeDeviceInfo.hrcEnable = false;
                }
                int maxLevel = BleCalculatorUtils.byteToInt(bReceived[5]);
                BikeDeviceInfo.maxLevel = maxLevel;
                int maxIncline = BleCalculatorUtils.byteToInt(bReceived[6]);
                BikeDeviceInfo.maxIncline = maxIncline;
                // A maximum incline of zero marks the bike as having no incline, so isIncline
                // follows maxIncline.
                if (maxIncline > 0) {
                    BikeDeviceInfo.isIncline = true;
                } else {
                    BikeDeviceInfo.isIncline = false;
                }
                // Keep-alive starts only after the device settings are stored, so listeners told
                // of success can read BikeDeviceInfo right away.
                BluetoothBikeController.keepAlive();
                if(null != mCallback) {
                    mCallback.equipmentManagerGetDeviceInfoSuccessful(equipment);
                }
                break;
            case ProtocolInsData.BIKE_R_USERINFO_COMMAND:
                byte init = bReceived[3];
                if (BleCalculatorUtils.byteToInt(init) == 0) {

                } else if (BleCalculatorUtils.byteToInt(init) == 1) {

                }
                break;
            case ProtocolInsData.BIKE_R_STATE_COMMAND:

                // Only frames of exactly 20 bytes are decoded. Any other length is skipped
                // silently, with no sport data reported.
                if (bReceived.length == 20) {
                    int sportTimeMinutes = BleCalculatorUtils.byteToInt(bReceived[3]);
                    int sportTimeSeconds = BleCalculatorUtils.byteToInt(bReceived[4]);
                    // Two big-endian bytes in hundredths. For example, 0x01 and 0x2C give 300,
                    // times 0.01, which is 3.00 after rounding to two places.
                    double sportDistance = roundHalfUp((BleCalculatorUtils.byteToInt(bReceived[5]) * 256 + BleCalculatorUtils
                            .byteToInt(bReceived[6])) * 0.01, 2);
                    // Calories, watts and the speeds below each combine a high byte times 256 with
                    // a low byte.
                    int sportCalories = BleCalculatorUtils.byteToInt(bReceived[7]) * 256
                            + BleCalculatorUtils.byteToInt(bReceived[8]);
                    int sportWatts = BleCalculatorUtils.byteToInt(bReceived[9]) * 256 + BleCalculatorUtils.byteToInt(bReceived[10]);
                    int sportPulses = BleCalculatorUtils.byteToInt(bReceived[11]);
                    // Speed is in tenths. For example, 0x00 and 0xFA give 250, which becomes 25.0.
                    // sportStrokes below reads the same two bytes without scaling.
                    float sportSpeeds = (float) roundHalfUp((BleCalculatorUtils.byteToInt(bReceived[12]) * 256 + BleCalculatorUtils
                            .byteToInt(bReceived[13])) * 0.1f, 1);
                    int sportStrokes = BleCalculatorUtils.byteToInt(bReceived[12]) * 256 + BleCalculatorUtils
                            .byteToInt(bReceived[13]);
                    int sportIncline = BleCalculatorUtils.byteToInt(bReceived[14]);
                    int sportLevel = BleCalculatorUtils.byteToInt(bReceived[15]);
                    // sportRpm and sportSpm are read from the same two bytes, so both carry the
                    // same value.
                    int sportRpm = BleCalculatorUtils.byteToInt(bReceived[16]) * 256 + BleCalculatorUtils.byteToInt(bReceived[17]);
                    int sportSpm = BleCalculatorUtils.byteToInt(bReceived[16]) * 256 + BleCalculatorUtils.byteToInt(bReceived[17]);
                    // Byte 18 packs two fields: getHigh6 gives the mode and getLow2 gives the
                    // status.
                    int sportMode = BluetoothBikeCommand.getHigh6(bReceived[18]);
                    int sportStatus = BluetoothBikeCommand.getLow2(bReceived[18]);
                    BikeSportData sportData = new BikeSportData(sportTimeMinutes, sportTimeSeconds, sportDistance, sportCalories, sportWatts,
                            sportPulses, sportSpeeds, sportStrokes, sportIncline, sportLevel, sportRpm, sportSpm, sportStatus,
                            sportMode);
                    // The frame is decoded before the listener check, but it is logged and
                    // reported only when a sport data listener is set.
                    if(null != mSportDataCallback) {
                        Log.e("**ble",sportData.toString());
                        mSportDataCallback.equipmentBikeSportData(equipment, sportData);
                    }
                }
                break;
            case ProtocolInsData.BIKE_R_MODE_SET_COMMAND:
                Log.e("**ble"," d4 BIKE_R_MODE_SET_COMMAND");
                // Any nonzero value at index 3 starts the workout. A zero leaves the bike idle.
                int power = BleCalculatorUtils.byteToInt(bReceived[3]);
                if (power != 0) {
                    BluetoothBikeController.startSport();
                }
                break;

            case ProtocolInsData.BIKE_R_SPOER_ALL_DATA_GET_COMMAND:
                // Fields are read up to index 16, so the frame needs at least 17 bytes.
                if (bReceived.length <= 16) {
                    break;
                }
                totalSportData = new BikeTotalSportData();
                // The three time bytes at indices 3 to 5 follow a zero byte in a four-byte buffer,
                // so bytesToInt reads a value no larger than three bytes.
                byte[] timeBytes = new byte[4];
                timeBytes[0] = 0;
                timeBytes[1] = bReceived[3];
                timeBytes[2] = bReceived[4];
                timeBytes[3] = bReceived[5];
                int sportTimeTotal = BleCalculatorUtils.bytesToInt(timeBytes, 0);
                totalSportData.setTimeMinute(sportTimeTotal);
                totalSportData.setDistanceKm(BleCalculatorUtils.byteToInt(bReceived[6]) * 256 + BleCalculatorUtils.byteToInt(bReceived[7]));
                totalSportData.setCalories(BleCalculatorUtils.byteToInt(bReceived[8]) * 256 + BleCalculatorUtils.byteToInt(bReceived[9]));
                // Average speed is in tenths, rounded to one place. For example, 0x01 and 0x00
                // give 256, which becomes 25.6.
                totalSportData.setAvgSpeed((float) roundHalfUp((BleCalculatorUtils.byteToInt(bReceived[10]) * 256 + BleCalculatorUtils
                        .byteToInt(bReceived[11])) * 0.1f, 1));
                totalSportData.setAvgWatt(BleCalculatorUtils.byteToInt(bReceived[12]) * 256 + BleCalculatorUtils.byteToInt(bReceived[13]));
                totalSportData.setAvgHeartRate(BleCalculatorUtils.byteToInt(bReceived[14]));
                totalSportData.setMinHeartRate(BleCalculatorUtils.byteToInt(bReceived[15]));
                totalSportData.setMaxHeartRate(BleCalculatorUtils.byteToInt(bReceived[16]));
                if (null != mTotalDataCallBack)
                    mTotalDataCallBack.bikeDeviceSportTotalData(totalSportData);
                break;
            case ProtocolInsData.BIKE_R_PROGRAM_DATA_SET_COMMAND:
                // Indices 4 and 5 are read, so the frame needs at least six bytes.
                if (bReceived.length <= 5) {
                    break;
                }
                int bPage = BleCalculatorUtils.byteToInt(bReceived[4]);
                int page = BleCalculatorUtils.byteToInt(bReceived[5]);
                // A program upload advances one reply at a time. A reply carrying 32 sends
                // setSportProgramMode(33, page) with the echoed page. A reply carrying 33 or 16
                // sends setSportProgramModeStart(1). Other values end the chain.
                if (bPage == 32) {
                    BluetoothBikeController.setSportProgramMode(33, page);
                }
                else if (bPage == 33) {
                    BluetoothBikeController.setSportProgramModeStart(1);
                }
                else if (bPage ==16) {
                    BluetoothBikeController.setSportProgramModeStart(1);
                }
                break;
            case ProtocolInsData.BIKE_R_ERROR_COMMAND:
                String strDevError = "Error";
                // Codes 1, 2 and 4 get their own text. Any other code keeps the text "Error", but
                // the raw code is still passed to the listener.
                int bError = BleCalculatorUtils.byteToInt(bReceived[3]);
                if (bError == 1) {

                    strDevError = "拉线器报错 || The cable is wrongly reported.";
                }
                else if(bError == 2)
                {
                    strDevError = "坡度报错 || Slope error";
                }

                else if(bError == 4)
                {
                    strDevError = "通讯错误 || Communication error";
                }

                if(null != mSportDataCallback)
                    mSportDataCallback.equipmentErrorMessage(equipment, strDevError, bError);
                break;
            default:
                break;
        }
    }

    /**
     * Compares the trailing byte with checkOutSum over the whole frame. A failing frame is ignored
     * by both parsers without any notice.
     */
    private boolean isChecksumValid(byte[] bReceived) {
        byte sum = BleCalculatorUtils.checkOutSum(bReceived);
        if (sum == bReceived[bReceived.length - 1]) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Run-state flags kept across treadmill state frames. They let an idle report after running or
     * pausing be turned into one sport-over report.
     */
    private boolean isPause = false;
    private boolean isRunning = false;
    private boolean isStop = false;
    /**
     * Decodes one treadmill reply frame. The entry check only guarantees two bytes plus a valid
     * checksum, so each case that reads further guards its own length.
     */
    public void parseTmEquipmentData(EWEquipment equipment, byte[] bReceived)
    {
        if (bReceived.length < 2)
            return;
        if(!isChecksumValid(bReceived))
            return;

        int com = BleCalculatorUtils.byteToInt(bReceived[1]);
        switch (com) {
            // A link reply stops the test runnable and asks for the memory block, which
            // R_MEMORY_COMMAND handles.
            case ProtocolInsData.R_LINK_COMMAND:
                connected = true;
                if(null != mCallback) {
                    mCallback.equipmentManagerLinkMachineSuccessful(equipment);
                }

                BluetoothTmController.cancelTestRunnable();
                // Only after the link does the memory request go out. The connected flag is set
                // even when no listener is registered.
                BluetoothTmController.getEquipmentMemory(0, 0);
                break;
            case ProtocolInsData.R_MEMORY_COMMAND:
                // Fields are read up to index 11, so the frame needs at least twelve bytes.
                if (bReceived.length <= 11) {
                    break;
                }
                // Speed limits are in tenths. For example, a byte of 120 gives 12.0. Incline
                // limits are stored as raw whole numbers.
                MemoryValue.speed_min = BleCalculatorUtils.byteToInt(bReceived[3]) * 0.1;
                MemoryValue.speed_max = BleCalculatorUtils.byteToInt(bReceived[4]) * 0.1;
                MemoryValue.incline_min = BleCalculatorUtils.byteToInt(bReceived[5]);
                MemoryValue.incline_max = BleCalculatorUtils.byteToInt(bReceived[6]);

                MemoryValue.sy_value = BleCalculatorUtils.byteToInt(bReceived[7]);
                MemoryValue.smart_value = BleCalculatorUtils.byteToInt(bReceived[8]);
                MemoryValue.protocol_Num = BleCalculatorUtils.byteToInt(bReceived[9]);
                // Each four-bit half of bytes 10 and 11 becomes one decimal digit. For example,
                // 0x12 and 0x34 give 1*1000 + 2*100 + 3*10 + 4 = 1234.
                MemoryValue.machine_code = BleCalculatorUtils.byteToInt(bReceived[10]) / 16 * 1000
                        + BleCalculatorUtils.byteToInt(bReceived[10]) % 16 * 100
                        + BleCalculatorUtils.byteToInt(bReceived[11]) / 16 * 10
                        + BleCalculatorUtils.byteToInt(bReceived[11]) % 16;
                // Only a unit value of 1 selects "mi". Every other value, including zero, selects
                // "km".
                if (1 == MemoryValue.sy_value) {
                    MemoryValue.sy_str = "mi";
                } else {
                    MemoryValue.sy_str = "km";
                }
                if(null != mCallback) {
                    mCallback.equipmentManagerGetDeviceInfoSuccessful(equipment);
                }
                // Keep-alive starts after the memory values are stored and the device-info
                // listener has run.
                BluetoothTmController.keepAlive();
                break;
            case ProtocolInsData.R_STATE_COMMAND:
                // Fields are read up to index 18, so the frame needs at least 19 bytes.
                if (bReceived.length <= 18) {
                    break;
                }
                //获取实时 数据
                int sportTimeSeconds = BleCalculatorUtils.byteToInt(bReceived[3]);
                // The treadmill sends seconds before minutes, the reverse of the bike frame order.
                int sportTimeMinutes = BleCalculatorUtils.byteToInt(bReceived[4]);
                // The distance bytes form base-100 pairs, not base 256. For example, 3 and 45 give
                // 345, times 0.01, which is 3.45. Calories and pace use the same times-100 rule.
                double sportDistance = roundHalfUp(((BleCalculatorUtils.byteToInt(bReceived[5]) * 100) + BleCalculatorUtils
                        .byteToInt(bReceived[6])) * 0.01, 2);
                int sportCalories = (BleCalculatorUtils.byteToInt(bReceived[7]) * 100) + BleCalculatorUtils.byteToInt(bReceived[8]);
                int sportHeartRate = BleCalculatorUtils.byteToInt(bReceived[9]);
                float sportSpeed = (float) roundHalfUp((BleCalculatorUtils.byteToInt(bReceived[10]) * 0.1f), 1);
                int sportIncline = BleCalculatorUtils.byteToInt(bReceived[11]);

                int sportPace = BleCalculatorUtils.byteToInt(bReceived[12]) * 100
                        + BleCalculatorUtils.byteToInt(bReceived[13]);
                int sportWorkStatus = BleCalculatorUtils.byteToInt(bReceived[14]);
                int sportProgramAndModel = BleCalculatorUtils.byteToInt(bReceived[15]);
                int sportNumberOfProgram = BleCalculatorUtils.byteToInt(bReceived[16]);
                int sportHandPace = BleCalculatorUtils.byteToInt(bReceived[17]);
                int sportHardStat = BleCalculatorUtils.byteToInt(bReceived[18]);
                // The reported status can be rewritten here before the data object is built. For
                // example, the frames SPORT, IDLE, IDLE are reported as SPORT, SPORTOVER, IDLE,
                // because the first idle frame clears both flags.
                switch(sportWorkStatus)
                {
                    case ProtocolInsData.PR_MODE_NONE:
                    case ProtocolInsData.PR_MODE_IDLE:
                        // 运行或暂停后回到此状态时按停止上报
                        if(isPause || isRunning)
                        {
                            isPause = false;
                            isRunning = false;
                            isStop = true;
                            sportWorkStatus = ProtocolInsData.PR_MODE_SPORTOVER;
                        }
                        break;
                    // A countdown status clears all flags, so an idle status right after it is
                    // reported as idle, not as sport over.
                    case ProtocolInsData.PR_MODE_SYSCOUNT:
                        isPause = false;
                        isRunning = false;
                        isStop = false;
                        break;
                    case ProtocolInsData.PR_MODE_SPORT: //running
                        isPause = false;
                        isRunning = true;
                        isStop = false;
                        break;
                    case ProtocolInsData.PR_MODE_PAUSE: //pause
                        isPause = true;
                        isRunning = false;
                        isStop = false;
                        break;
                    case ProtocolInsData.PR_MODE_SPORTOVER: //stop
                        isPause = false;
                        isRunning = false;
                        isStop = true;
                        break;
                    default:
                }


                // The possibly rewritten status is what the listener receives. The other fields
                // are passed as decoded.
                TreadmillSportData sportData = new TreadmillSportData(sportTimeSeconds, sportTimeMinutes, sportDistance, sportCalories,
                        sportHeartRate, sportSpeed, sportIncline, sportPace, sportWorkStatus, sportProgramAndModel,
                        sportNumberOfProgram, sportHandPace, sportHardStat);

                if(null != mSportDataCallback)
                {
                    mSportDataCallback.equipmentTreadmillSportData(equipment, sportData);
                }

                break;
            // These three replies drive the sport-setting handshake: a mode reply sends the sport
            // data, its reply sends the finish marker, and the finish reply starts the workout.
            case ProtocolInsData.R_MODE_COMMAND:
                BluetoothTmController.setSportData();
                break;
            case ProtocolInsData.R_SPORT_SET_COMMAND:
                BluetoothTmController.setSportDataFinish(1);
                break;
            case ProtocolInsData.R_SPORT_SET_FINISH_COMMAND:
                BluetoothTmController.startSport();
                break;
            case ProtocolInsData.R_PROGRAM_SPEED_SET_COMMAND:
                if (bReceived.length <= 3) {
                    break;
                }
                // Program speed and incline tables are sent in halves. Speed part 1's reply
                // requests part 2. Part 2's reply requests incline part 1, whose reply requests
                // incline part 2. That reply then sets the sport mode. Values other than 1 or 2
                // stop the chain.
                int handType = BleCalculatorUtils.byteToInt(bReceived[3]);
                if (handType == 1) {
                    BluetoothTmController.setProgramSpeed(2);
                } else if (handType == 2) {
                    BluetoothTmController.setProgramIncline(1);
                }
                break;
            case ProtocolInsData.R_PROGRAM_INCLINE_SET_COMMAND:
                if (bReceived.length <= 3) {
                    break;
                }
                int handProgramType = BleCalculatorUtils.byteToInt(bReceived[3]);
                if (handProgramType == 1) {
                    BluetoothTmController.setProgramIncline(2);
                } else if (handProgramType == 2) {
                    BluetoothTmController.setSportMode();
                }
                break;
            //设备报错码
            case ProtocolInsData.ERROR_COMMAND:
                if (bReceived.length <= 3) {
                    break;
                }
                // The code at index 3 is compared with the ProtocolInsData constants. Unmatched
                // codes keep the text "Error" and are still reported.
                int errorDeviceInt = BleCalculatorUtils.byteToInt(bReceived[3]);
                String strDevice = "Error";
                if (errorDeviceInt == ProtocolInsData.ERROR_DATE_SAFETY_SWITCH) {
                    strDevice = "Safety switch off || 安全开关断开";
                } else if (errorDeviceInt == ProtocolInsData.ERROR_DATE_MAINTENANCE) {
                    strDevice = "Maintenance reminder || 加油维护提醒";
                }

                if(null != mSportDataCallback)
                    mSportDataCallback.equipmentErrorMessage(equipment, strDevice, errorDeviceInt);

                break;
            case ProtocolInsData.R_DIAGNOSE_COMMAND1:
                // The diagnosis pages are read as a chain driven by diagnose_data1. Page 1
                // requests page 2, and page 2 requests page 3. Page 3 sets the counter back to 1
                // and asks for the last ten errors. That reply (R_DIAGNOSE_COMMAND3) asks for the
                // last sport data, and its reply (R_DIAGNOSE_LAST_SPORT_DATA) ends the chain with
                // treadmillDiagnosisData.
                int mode = BluetoothTmController.diagnose_data1;
                // Page 1 reads up to index 18, so it needs at least 19 bytes.
                if (mode == 1) {
                    if (bReceived.length <= 18) {
                        break;
                    }
                    // Index 0 stays zero throughout. Index 1 is zeroed once the first three-byte
                    // field is read, so the later two-byte fields rely on it staying zero while
                    // only indices 2 and 3 change.
                    byte[] array = new byte[4];
                    array[0] = 0;
                    array[1] = bReceived[3];
                    array[2] = bReceived[4];
                    array[3] = bReceived[5];
                    TreadmillDeviceInfo.treadmill_model = BleCalculatorUtils.byteArrayToInt(array);
                    array[1] = 0;
                    array[2] = bReceived[6];
                    array[3] = bReceived[7];
                    TreadmillDeviceInfo.controller_model = BleCalculatorUtils.byteArrayToInt(array);
                    TreadmillDeviceInfo.controller_soft_version = BleCalculatorUtils.byteToInt(bReceived[8]);
                    array[1] = 0;
                    array[2] = bReceived[9];
                    array[3] = bReceived[10];
                    TreadmillDeviceInfo.monitor_mode = BleCalculatorUtils.byteArrayToInt(array);
                    array[2] = bReceived[11];
                    array[3] = bReceived[12];
                    TreadmillDeviceInfo.monitor_soft_version = BleCalculatorUtils.byteArrayToInt(array);
                    TreadmillDeviceInfo.brand_no = BleCalculatorUtils.byteToInt(bReceived[13]);
                    TreadmillDeviceInfo.manufacturer_no = BleCalculatorUtils.byteToInt(bReceived[14]);
                    array[2] = bReceived[15];
                    array[3] = bReceived[16];
                    TreadmillDeviceInfo.motor_model = BleCalculatorUtils.byteArrayToInt(array);
                    TreadmillDeviceInfo.motor_manufacturer_no = BleCalculatorUtils.byteToInt(bReceived[17]);
                    TreadmillDeviceInfo.motor_power = BleCalculatorUtils.byteToInt(bReceived[18]);

                    // Asking for page 2 advances the chain. Its reply arrives again as
                    // R_DIAGNOSE_COMMAND1 and takes the mode == 2 branch.
                    BluetoothTmController.diagnoseCommand1(2);

                } else if (mode == 2) {
                    // Page 2 reads up to index 17, so it needs at least 18 bytes.
                    if (bReceived.length <= 17) {
                        break;
                    }

                    TreadmillDeviceInfo.incline_motor_manufacturer_no = BleCalculatorUtils.byteToInt(bReceived[3]);
                    // A two-byte value, big-endian. Most other page 2 fields are single raw bytes,
                    // and the two speed fields are in tenths.
                    TreadmillDeviceInfo.incline_motor_model = BleCalculatorUtils.byteToInt(bReceived[4]) * 256 + BleCalculatorUtils.byteToInt(bReceived[5]);
                    TreadmillDeviceInfo.motor_wheel_size = BleCalculatorUtils.byteToInt(bReceived[6]);
                    TreadmillDeviceInfo.roller_wheel_size = BleCalculatorUtils.byteToInt(bReceived[7]);
                    TreadmillDeviceInfo.roller_size = BleCalculatorUtils.byteToInt(bReceived[8]);
                    TreadmillDeviceInfo.current_limit1 = BleCalculatorUtils.byteToInt(bReceived[9]);
                    TreadmillDeviceInfo.current_limit2 = BleCalculatorUtils.byteToInt(bReceived[10]);
                    TreadmillDeviceInfo.current_limit_divide = BleCalculatorUtils.byteToInt(bReceived[11]);
                    TreadmillDeviceInfo.incline_low_ad = BleCalculatorUtils.byteToInt(bReceived[12]);
                    TreadmillDeviceInfo.incline_high_ad = BleCalculatorUtils.byteToInt(bReceived[13]);
                    TreadmillDeviceInfo.incline_level_max = BleCalculatorUtils.byteToInt(bReceived[14]);
                    TreadmillDeviceInfo.speed_induction_mode = BleCalculatorUtils.byteToInt(bReceived[15]);
                    TreadmillDeviceInfo.speed_min = BleCalculatorUtils.byteToInt(bReceived[16]) * 0.1f;
                    TreadmillDeviceInfo.speed_max = BleCalculatorUtils.byteToInt(bReceived[17]) * 0.1f;
                    BluetoothTmController.diagnoseCommand1(3);
                } else if (mode == 3) {
                    // Page 3 reads up to index 9, so it needs at least ten bytes.
                    if (bReceived.length <= 9) {
                        break;
                    }
                    // The counter is reset before parsing, so the next diagnosis read starts again
                    // at page 1 even if the later steps never answer.
                    BluetoothTmController.diagnose_data1 = 1;

                    byte[] array = new byte[4];
                    array[0] = 0;
                    array[1] = bReceived[3];
                    array[2] = bReceived[4];
                    array[3] = bReceived[5];
                    TreadmillDeviceInfo.total_time = BleCalculatorUtils.byteArrayToInt(array);
                    // Index 1 is overwritten here, so total_distance uses all three bytes at
                    // indices 6 to 8, scaled by 0.1.
                    array[1] = bReceived[6];
                    array[2] = bReceived[7];
                    array[3] = bReceived[8];
                    TreadmillDeviceInfo.total_distance = BleCalculatorUtils.byteArrayToInt(array) * 0.1f;
                    TreadmillDeviceInfo.refueling_times = BleCalculatorUtils.byteToInt(bReceived[9]);
                    BluetoothTmController.readErrorLast10Message();
                }
                break;
            case ProtocolInsData.R_DIAGNOSE_COMMAND3:
                // Only frames of exactly 14 bytes are used, and only the first error code at index
                // 3 is kept before the last sport data is requested.
                if (bReceived.length == 14) {
                    TreadmillDeviceInfo.error_last1 = BleCalculatorUtils.byteToInt(bReceived[3]);
                    BluetoothTmController.readLastSportData();
                }
                break;
            case ProtocolInsData.R_DIAGNOSE_LAST_SPORT_DATA:
                // Fields are read up to index 14, so the frame needs at least 15 bytes.
                if (bReceived.length <= 14) {
                    break;
                }
                // Last-workout distance is in tenths. For example, 0x01 and 0x2C give 300, which
                // becomes 30.0. The time below takes index 3 as the high byte and index 4 as the
                // low byte.
                double last_distance = (BleCalculatorUtils.byteToInt(bReceived[5]) * 256 + BleCalculatorUtils.byteToInt(bReceived[6])) * 0.1;
                int last_time = BleCalculatorUtils.byteToInt(bReceived[4]) + BleCalculatorUtils.byteToInt(bReceived[3]) * 256;
                int last_calories = BleCalculatorUtils.byteToInt(bReceived[7]) * 256 + BleCalculatorUtils.byteToInt(bReceived[8]);
                int last_sport_mode = BleCalculatorUtils.byteToInt(bReceived[9]);
                float last_speed_max = BleCalculatorUtils.byteToInt(bReceived[10]) * 0.1f;
                float last_speed_average = BleCalculatorUtils.byteToInt(bReceived[11]) * 0.1f;
                int last_incline_max = BleCalculatorUtils.byteToInt(bReceived[12]);
                int last_heart_rate_max = BleCalculatorUtils.byteToInt(bReceived[13]);
                int last_heart_rate_average = BleCalculatorUtils.byteToInt(bReceived[14]);

                // Values go to static fields, not to the listener. treadmillDiagnosisData has no
                // arguments, so a listener must read TreadmillDeviceInfo after being called.
                TreadmillDeviceInfo.last_distance = last_distance;
                TreadmillDeviceInfo.last_time = last_time;
                TreadmillDeviceInfo.last_calories = last_calories;
                TreadmillDeviceInfo.last_sport_mode = last_sport_mode;
                TreadmillDeviceInfo.last_speed_max = last_speed_max;
                TreadmillDeviceInfo.last_speed_average = last_speed_average;
                TreadmillDeviceInfo.last_incline_max = last_incline_max;
                TreadmillDeviceInfo.last_heart_rate_max = last_heart_rate_max;
                TreadmillDeviceInfo.last_heart_rate_average = last_heart_rate_average;

                if (null != mTreadmillDiagnosisDataCallBack) {
                    mTreadmillDiagnosisDataCallBack.treadmillDiagnosisData();

                }
                break;
            case ProtocolInsData.R_DIAGNOSE_COMMAND2:
                // The raw frame is handed over before the length check, so even short frames reach
                // treadmillCurrentData.
                if (null != mTreadmillDiagnosisDataCallBack) {
                    mTreadmillDiagnosisDataCallBack.treadmillCurrentData(bReceived);
                }

                // Indices 7 to 10 are read, so the frame needs at least eleven bytes.
                if (bReceived.length <= 10) {
                    break;
                }
                TreadmillDeviceInfo.motor_high_voltage = BleCalculatorUtils.byteToInt(bReceived[7]);
                TreadmillDeviceInfo.motor_low_voltage = BleCalculatorUtils.byteToInt(bReceived[8]);
                TreadmillDeviceInfo.motor_min_current = BleCalculatorUtils.byteToInt(bReceived[9]);
                int d_status = BleCalculatorUtils.byteToInt(bReceived[10]);
                // A status of 0x02 ends live diagnosis, and diagnoseStop is sent only when a
                // diagnosis listener is set. Any other status sends diagnoseKeep so readings
                // continue.
                if (d_status == 0x02) {
                    if (null != mTreadmillDiagnosisDataCallBack) {
                        mTreadmillDiagnosisDataCallBack.treadmillDiagnosisFinish();
                        BluetoothTmController.diagnoseStop();
                    }
                } else {
                    BluetoothTmController.diagnoseKeep();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lazy singleton with double-checked locking. The first call builds the manager and so
     * registers its BLE listener.
     */
    public static EwEquipmentManager getInstance() {
        if(mInstance == null) {
            synchronized (EwEquipmentManager.class) {
                if(mInstance == null)
                    mInstance = new EwEquipmentManager();
            }
        }

        return mInstance;
    }

    /**
     * Any running scan is stopped first, so a repeat call restarts scanning and clears the
     * reported list. Known devices are then announced again.
     */
    public void startLeScan() {
        stopLeScan();
        if(!mScanning) {
            mScannedEquipments.clear();
            mScanning = true;
            ADBleCentralManager.getInstance().scan();
        }
    }

    /**
     * Does nothing if no scan was started here.
     */
    public void stopLeScan() {
        if(mScanning) {
            mScanning = false;
            ADBleCentralManager.getInstance().cancelScan();
        }
    }

    /**
     * Does nothing for null equipment or equipment with no peripheral. Objects from discovery
     * always have one.
     */
    public void connectEquipment(EWEquipment equipment) {
        if(equipment != null && equipment.mPeripheral != null)
            ADBleCentralManager.getInstance().connectPeripheral(equipment.mPeripheral);
    }

    public void cancelConnect(EWEquipment equipment) {
        if(equipment != null && equipment.mPeripheral != null)
            ADBleCentralManager.getInstance().cancelPeripheralConnection(equipment.mPeripheral);
    }


    /**
     * Receives initialization and first-sighting events from the scan listener.
     */
    public interface FindEwEquipmentCallback
    {
        void equipmentManagerDidInitialized();
        void equipmentManagerDidDiscoverEquipment(EWEquipment equipment);
    }

    public void setCallBack(FindEwEquipmentCallback callback) {
        mFindCallback = callback;
    }


    /**
     * Receives connection, service discovery, raw data, link and device-info events.
     */
    public void setEquipmentManagerCallBack(EwEquipmentManagerCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Shared by both parsers. The bike method gets bike state frames, the treadmill method gets
     * treadmill state frames, and error frames from either reach equipmentErrorMessage.
     */
    public interface EWEquipmentSportDataCallBack
    {
        void equipmentTreadmillSportData(EWEquipment equipment, TreadmillSportData sportData);
        void equipmentBikeSportData(EWEquipment equipment, BikeSportData sportData);
        void equipmentErrorMessage(EWEquipment equipment, String errorMessage, int errorCode);
    }
    public void setEWEquipmentSportDataCallBack(EWEquipmentSportDataCallBack callBack) {
        this.mSportDataCallback = callBack;
    }

    public interface BikeDeviceSportTotalDataCallBack{
        void bikeDeviceSportTotalData(BikeTotalSportData totalData);
    }
    public void setBikeDeviceSportTotalDataCallBack(BikeDeviceSportTotalDataCallBack callBack) {
        this.mTotalDataCallBack = callBack;
    }

    /**
     * treadmillCurrentData gets raw live frames. treadmillDiagnosisData fires after the last step
     * of the page chain, and treadmillDiagnosisFinish fires when live diagnosis ends.
     */
    public interface TreadmillDiagnosisDataCallBack{
        void treadmillDiagnosisData();
        void treadmillCurrentData(byte[] currentData);
        void treadmillDiagnosisFinish();
    }
    public void setTreadmillDiagnosisDataCallBack(TreadmillDiagnosisDataCallBack currentCallBack) {
        this.mTreadmillDiagnosisDataCallBack = currentCallBack;
    }

    /**
     * A null context throws IllegalArgumentException before anything reaches the BLE manager.
     */
    public void initialize(Context context) {
        if(context == null)
            throw new IllegalArgumentException("applicationContext = null");

        ADBleCentralManager.getInstance().initialize(context);
    }

    public boolean getInitializationState() {
        return ADBleCentralManager.getInstance().getInitializationState();
    }

    /**
     * Returns a live values view of the current scan's map, so it changes as devices are found or
     * a new scan clears it.
     */
    public Collection<EWEquipment> getEquipments(){
        return mScannedEquipments.values();
    }

    public void unbindService(){
        // Only the treadmill controller is reset here. cancelData resets both controllers.
        BluetoothTmController.resetController();
        ADBleCentralManager.getInstance().unbindService();
    }
    /**
     * Disconnects, resets both controllers, unbinds the service and clears the connected flag, so
     * isConnected is false immediately without waiting for the disconnect event.
     */
    public void cancelData(EWEquipment equipment){
        cancelConnect(equipment);
        BluetoothTmController.resetController();
        BluetoothBikeController.resetController();
        ADBleCentralManager.getInstance().unbindService();
        connected = false;
    }
    public boolean isConnected(){
        return connected;
    }


    // 按指定小数位四舍五入
    private double roundHalfUp(double value, int scale) {
        // Rounds through BigDecimal with HALF_UP. For example, 0.25 at scale 1 gives 0.3, since
        // 0.25 is exact in binary.
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
