/*
 * Connects the control screen to a bonded HYD-01 device whose GATT connection is intercepted. The
 * interceptor offers one chosen service and wraps the app's callback: connection changes pass
 * straight through, while the service discovery result, with a chosen status, is posted to the
 * main looper. Each test expects the status line to read Connessione fallita, whether the service
 * is missing, the read characteristic has no descriptor, or discovery fails.
 */
package com.cytevik.hydrostation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.cytevik.hydrostation.activities.MainActivity;
import com.cytevik.hydrostation.bluetooth.BluetoothUtils;
import com.cytevik.hydrostation.start.Launcher;

import org.junit.Test;

import java.util.Collections;
import java.util.UUID;

/** A device that can't serve the control screen leaves it showing a failed connection. */
public class ConnectionFailureTest extends AppTestBase {
    private static final String FAILED = "Stato connessione: Connessione fallita";

    /** Chooses a bonded HYD... device that offers this service and ends discovery with this status. */
    private String connectTo(BluetoothGattService offered, int discoveryStatus) {
        grantPermissions();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("HYD-01");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // Runs when the app connects: it keeps the callback the app registered and installs a
        // wrapper in its place, so the discovery status can be replaced.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
            shadowOf(gatt).addDiscoverableService(offered);
            shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                    // Passed through unchanged, so only the discovery result differs from a normal
                    // connection.
                    app.onConnectionStateChange(g, status, newState);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt g, int status) {
                    // come un dispositivo reale, la scoperta risponde più tardi
                    new Handler(Looper.getMainLooper()).post(() -> app.onServicesDiscovered(g, discoveryStatus));
                }
            });
        });
        MainActivity main = startApp();
        Launcher.openControlScreen(main);
        // One simulated second lets the posted discovery result and any status update run before
        // the text is read.
        Launcher.idle(1);
        return ((TextView) main.findViewById(R.id.tvStatusDevice)).getText().toString();
    }

    private static BluetoothGattService service(UUID uuid, UUID... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID characteristic : characteristics) {
            // Each characteristic gets only the read property and no descriptor, so none of them
            // has a CLIENT_CHARACTERISTIC_CONFIG descriptor.
            service.addCharacteristic(new BluetoothGattCharacteristic(characteristic,
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        }
        return service;
    }

    @Test
    public void deviceWithoutTheReadWriteServiceFails() {
        UUID battery = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
        assertEquals(FAILED, connectTo(service(battery), BluetoothGatt.GATT_SUCCESS));
    }

    @Test
    public void readCharacteristicWithoutItsDescriptorFails() {
        // The right service, both characteristics and a successful discovery: the read
        // characteristic's descriptor is the only thing missing.
        assertEquals(FAILED, connectTo(service(BluetoothUtils.READ_WRITE_SERVICE_UUID,
                BluetoothUtils.READ_CHARACTERISTIC_UUID, BluetoothUtils.WRITE_CHARACTERISTIC_UUID),
                BluetoothGatt.GATT_SUCCESS));
    }

    @Test
    public void failedServiceDiscoveryFails() {
        // The right service and read characteristic are present, but discovery reports
        // GATT_FAILURE.
        assertEquals(FAILED, connectTo(service(BluetoothUtils.READ_WRITE_SERVICE_UUID,
                BluetoothUtils.READ_CHARACTERISTIC_UUID), BluetoothGatt.GATT_FAILURE));
    }
}
