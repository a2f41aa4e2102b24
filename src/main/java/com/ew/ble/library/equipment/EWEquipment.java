/*
 * Ties one ADBlePeripheral to a first-in-first-out queue of pending Command objects. Callers add
 * commands, read the head with getPeekCommand, and drop it with removeFirstCommand once it has
 * been handled. Connection state and service lookups delegate to the peripheral, so
 * setADBlePeripheral must be called before them.
 */
package com.ew.ble.library.equipment;

import com.ew.ble.library.command.Command;
import com.ew.ble.library.service.BluetoothService;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EWEquipment {

    ADBlePeripheral mPeripheral = null;

    //命令队列
    private Queue<Command> mCommands = new ConcurrentLinkedQueue<Command>();

    public void setADBlePeripheral(ADBlePeripheral peripheral) {
        mPeripheral = peripheral;
    }
    public ADBlePeripheral getPeripheral() {
        return mPeripheral;
    }
    public BluetoothService getBleService() {
        return mPeripheral.getBleService();
    }
    public int getConnectionState() {
        return mPeripheral.getBleConnectionStatus();
    }
    public void addCommand(Command command) {
        mCommands.add(command);
    }
    public void removeFirstCommand() {
        // On an empty queue poll returns null, so this is a no-op; getPeekCommand likewise returns
        // null.
        mCommands.poll();
    }
    public Command getPeekCommand() {
        return mCommands.peek();
    }
}
