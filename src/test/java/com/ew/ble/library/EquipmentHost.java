package com.ew.ble.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.os.Looper;

import com.ew.ble.library.callback.EwEquipmentManagerCallback;
import com.ew.ble.library.command.BluetoothBikeController;
import com.ew.ble.library.command.BluetoothTmController;
import com.ew.ble.library.entity.BikeSportData;
import com.ew.ble.library.entity.TreadmillSportData;
import com.ew.ble.library.equipment.EWEquipment;
import com.ew.ble.library.equipment.EwEquipmentManager;
import com.ew.ble.library.service.BluetoothService;
import com.ew.ble.stubs.EquipmentStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host an app would be: binds the service, listens to the manager, hands each frame to the
 * parser and runs the main looper. Each test gets a fresh address, since the library's singletons
 * outlive a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EquipmentHost {

    /**
     * Static, so the counter keeps rising across every test in the run and no address is used
     * twice.
     */
    private static int addresses = 0;

    protected final Application app = RuntimeEnvironment.getApplication();
    protected final EwEquipmentManager manager = EwEquipmentManager.getInstance();
    protected final List<String> heard = new ArrayList<>();
    /**
     * Raw frames from the equipment, kept before they are parsed.
     */
    protected final List<byte[]> received = new ArrayList<>();
    protected final List<Object> sportData = new ArrayList<>();
    protected final List<String> errors = new ArrayList<>();
    protected final List<EWEquipment> found = new ArrayList<>();
    protected EquipmentStandIn device;
    protected EWEquipment equipment;
    private boolean bike;

    @Before
    public void host() {
        // Without this mapping, bindService under Robolectric would not reach a BluetoothService
        // and the initialized callback would never fire.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothService.class),
                Robolectric.setupService(BluetoothService.class).onBind(null));
        manager.setCallBack(new EwEquipmentManager.FindEwEquipmentCallback() {
            public void equipmentManagerDidInitialized() {
                heard.add("initialized");
            }

            public void equipmentManagerDidDiscoverEquipment(EWEquipment equipment) {
                found.add(equipment);
            }
        });
        manager.setEquipmentManagerCallBack(new EwEquipmentManagerCallback() {
            public void equipmentManagerDidConnectEquipment(EWEquipment equipment) {
                heard.add("connect");
            }

            public void equipmentManagerDidDisconnectEquipment(EWEquipment equipment) {
                heard.add("disconnect");
            }

            public void equipmentManagerLinkMachineSuccessful(EWEquipment equipment) {
                heard.add("link");
            }

            public void equipmentManagerGetDeviceInfoSuccessful(EWEquipment equipment) {
                heard.add("info");
            }

            public void equipmentManagerDidDiscoverServices(EWEquipment equipment, BluetoothGattService[] services,
                                                            int status) {
                heard.add("services");
                // getInstance is called for its effect of creating the controller around this
                // equipment's service as soon as services are known.
                if (bike) {
                    BluetoothBikeController.getInstance(equipment.getBleService());
                } else {
                    BluetoothTmController.getInstance(equipment.getBleService());
                }
            }

            public void equipmentManagerAvailBLEData(EWEquipment equipment, byte[] data) {
                received.add(data);
                // The parser is chosen by the kind fixed in connect, so bike and treadmill frames
                // never go to the other's parser.
                if (bike) {
                    manager.parseBikeEquipmentData(equipment, data);
                } else {
                    manager.parseTmEquipmentData(equipment, data);
                }
            }
        });
        manager.setEWEquipmentSportDataCallBack(new EwEquipmentManager.EWEquipmentSportDataCallBack() {
            public void equipmentTreadmillSportData(EWEquipment equipment, TreadmillSportData data) {
                sportData.add(data);
            }

            public void equipmentBikeSportData(EWEquipment equipment, BikeSportData data) {
                sportData.add(data);
            }

            public void equipmentErrorMessage(EWEquipment equipment, String message, int code) {
                errors.add(code + " " + message);
            }
        });
    }

    @After
    public void leave() {
        // Null when a test never called connect.
        if (equipment != null) {
            manager.cancelData(equipment);
        }
        manager.unbindService();
    }

    protected String nextAddress() {
        // Java evaluates arguments left to right, so the increment happens before both uses; the
        // 300th call gives 300/256 = 1 and 300%256 = 44, hence 0E:00:00:00:01:2C.
        return String.format("0E:00:00:00:%02X:%02X", ++addresses / 256, addresses % 256);
    }

    protected void initialize() {
        manager.initialize(app);
        // run(0) delivers the posted service connection without moving the clock forward.
        run(0);
    }

    /** Initializes, finds the named stand-in, connects and clears what the link-up was heard as. */
    protected void connect(String name) {
        // Any name not starting with EW-TM is treated as a bike.
        bike = !name.startsWith("EW-TM");
        initialize();
        device = new EquipmentStandIn(name, nextAddress());
        manager.startLeScan();
        device.advertise(-50);
        manager.stopLeScan();
        equipment = found.get(found.size() - 1);
        manager.connectEquipment(equipment);
        run(0);
        // Clearing here leaves heard holding only what happens after the connection.
        heard.clear();
    }

    protected void run(long millis) {
        // Advances the simulated clock by the given time and runs every task that falls due; 0
        // runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The frames written to the stand-in since the last call, in hex. */
    protected List<String> frames() {
        List<String> frames = new ArrayList<>();
        for (byte[] frame : device.written()) {
            frames.add(hex(frame));
        }
        device.written().clear();
        return frames;
    }

    protected static String hex(byte[] frame) {
        StringBuilder hex = new StringBuilder();
        for (byte b : frame) {
            // Space-separated uppercase pairs with no leading space, e.g. F0 C0 00 B0, the form
            // the tests compare against.
            hex.append(hex.length() == 0 ? "" : " ").append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
