/*
 * ST equipment type adding nothing to the shared EWEquipment behaviour.
 */
package com.ew.ble.library.equipment;

public class EWSTEquipment extends EWEquipment {
}
