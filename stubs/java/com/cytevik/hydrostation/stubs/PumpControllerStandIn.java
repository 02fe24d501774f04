package com.cytevik.hydrostation.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.cytevik.hydrostation.bluetooth.BluetoothUtils;
import com.cytevik.hydrostation.utils.Constant;

import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the HYD... pressure-pump controller, a Bluetooth LE device that can't be had here.
 * It hooks into Robolectric's Bluetooth where the app connects, offers the service,
 * characteristics and descriptor that BluetoothUtils names, answers the app's reads and descriptor
 * write, and answers each command that the app writes from its own state, later on the main
 * looper, as a notification of the read characteristic. Its readings are fields that a run or a
 * test sets, as the pump's sensors would.
 */
public class PumpControllerStandIn {
    private static final String SET_OK = "SET DATO OK\r\n";
    private static final int REPLY_DELAY_MILLISECONDS = 100;

    // Letture dei sensori (decimi di bar, frequenza, decimi di A) e parola di errore
    public short pressure;
    public short frequency;
    public short current;
    public int errorWord;
    public short firmware = 100;
    // Parametri impostati dall'app
    public short target = Constant.DEFAULT_TARGET;
    public short delta = Constant.DEFAULT_DELTA;
    public boolean motorEnabled;
    // Come un controller che vuole l'associazione: rifiuta le letture finché il telefono non è associato
    public boolean requiresBond;

    private final BluetoothDevice device;
    private final BluetoothGattService service =
            new BluetoothGattService(BluetoothUtils.READ_WRITE_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic readCharacteristic = new BluetoothGattCharacteristic(
            BluetoothUtils.READ_CHARACTERISTIC_UUID,
            BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_READ);
    private final BluetoothGattCharacteristic writeCharacteristic = new BluetoothGattCharacteristic(
            BluetoothUtils.WRITE_CHARACTERISTIC_UUID,
            BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
            BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    // Il client GATT del telefono tiene una sola richiesta in corso: Robolectric non lo controlla,
    // così una richiesta fatta mentre un'altra attende risposta resta senza risposta
    private boolean requestPending;

    /**
     * A device with this name and address, as the phone's Bluetooth sees it, backed by this
     * controller.
     */
    public PumpControllerStandIn(String name, String address) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        readCharacteristic.addDescriptor(new BluetoothGattDescriptor(
                BluetoothUtils.READ_DESCRIPTOR_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(readCharacteristic);
        service.addCharacteristic(writeCharacteristic);
        // Robolectric risponde a una lettura solo se la caratteristica ha un valore
        readCharacteristic.setValue(new byte[0]);
        writeCharacteristic.setValue(new byte[0]);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** The link drops, as when the controller loses power. */
    public void dropLink() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    private void onNewGattConnection(BluetoothGatt newGatt) {
        gatt = newGatt;
        app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                // la scoperta dei servizi risponde più tardi, come il dispositivo reale
                handler.post(() -> app.onServicesDiscovered(g, status));
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                answerLater(() -> app.onDescriptorWrite(g, descriptor, status));
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
                int readStatus = requiresBond && device.getBondState() != BluetoothDevice.BOND_BONDED
                        ? BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION : BluetoothGatt.GATT_SUCCESS;
                answerLater(() -> app.onCharacteristicRead(g, characteristic, readStatus));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                String command = new String(characteristic.getValue(), StandardCharsets.UTF_8);
                handler.postDelayed(() -> notifyApp(reply(command)), REPLY_DELAY_MILLISECONDS);
            }
        });
    }

    private void answerLater(Runnable answer) {
        if (requestPending) {
            return;
        }
        requestPending = true;
        handler.post(() -> {
            requestPending = false;
            answer.run();
        });
    }

    private void notifyApp(String text) {
        readCharacteristic.setValue(text);
        app.onCharacteristicChanged(gatt, readCharacteristic);
    }

    private int statusWord() {
        int word = 0;
        if (motorEnabled && frequency > 0) {
            word |= 1 << 13;
        }
        if (!motorEnabled) {
            word |= 1 << 14;
        }
        if (errorWord != 0) {
            word |= 1 << 15;
        }
        return word;
    }

    private String reply(String command) {
        String[] parts = command.split(":");
        switch (parts[0]) {
            case "gm-0005":
                return "Dato: " + statusWord();
            case "gm-0011":
                return "Dato: " + errorWord;
            case "gm-0051":
                return "Dato: " + firmware;
            case "gm-0061":
                return "Dato: " + pressure + "," + frequency + "," + current;
            case "gm-0063":
                return "Dato: " + target + "," + delta;
            case "sm-0001":
                target = Short.parseShort(parts[1]);
                return SET_OK;
            case "sm-0012":
                delta = Short.parseShort(parts[1]);
                return SET_OK;
            case "sm-0005":
                motorEnabled = "1".equals(parts[1]);
                return SET_OK;
            default:
                return "ERR\r\n";
        }
    }
}
