package com.cytevik.hydrostation.bluetooth;

/**
 * GATT attributes used by BluetoothUtils.
 */
public class BLEGattAttributes {
    // Client Characteristic Configuration descriptor: enables notifications
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
