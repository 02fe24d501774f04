package com.cytevik.hydrostation.bluetooth;

/**
 * Receives each text that the device notifies on the read characteristic.
 */
public interface BluetoothDataListener {
    void onBluetoothDataReceived(String message);
}
