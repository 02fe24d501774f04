/*
 * Sends Bluetooth broadcasts through MainActivity and checks how the app reacts. Bond state
 * changes update the control screen's status line, a pairing request gets
 * BluetoothUtils.BONDING_CODE as its PIN, and turning the adapter off or on shows a toast, but
 * only while the discovery screen is open. Before each assertion the main looper is run.
 */
package com.cytevik.hydrostation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.TextView;

import com.cytevik.hydrostation.activities.MainActivity;
import com.cytevik.hydrostation.bluetooth.BluetoothUtils;
import com.cytevik.hydrostation.start.Launcher;
import com.cytevik.hydrostation.stubs.PumpControllerStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Bond, pairing and Bluetooth on/off broadcasts reach BluetoothUtils. */
public class BluetoothBroadcastTest extends AppTestBase {

    /**
     * Advances one simulated second first, so posted updates to the status text have run before it
     * is read.
     */
    private String status(MainActivity main) {
        Launcher.idle(1);
        return ((TextView) main.findViewById(R.id.tvStatusDevice)).getText().toString();
    }

    private void bondState(MainActivity main, BluetoothDevice device, int state) {
        main.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, state));
    }

    @Test
    public void refusedReadStartsBondingAndBondStatesShow() {
        PumpControllerStandIn pump = Launcher.phoneWithPump();
        // The pump refuses the read until it is bonded, the device starts at BOND_NONE and
        // setCreatedBond(true) makes createBond report success; the status must stay at Connecting
        // while no bond exists.
        pump.requiresBond = true;
        BluetoothDevice device = pump.getDevice();
        shadowOf(device).setBondState(BluetoothDevice.BOND_NONE);
        shadowOf(device).setCreatedBond(true);
        MainActivity main = startApp();
        Launcher.openControlScreen(main);
        assertEquals("Stato connessione: " + main.getString(R.string.Connecting), status(main));

        // Each broadcast carries the device and its new state, and the status line then shows that
        // state's constant name, BOND_BONDING and then BOND_BONDED.
        bondState(main, device, BluetoothDevice.BOND_BONDING);
        assertEquals("Stato connessione: BOND_BONDING", status(main));
        bondState(main, device, BluetoothDevice.BOND_BONDED);
        assertEquals("Stato connessione: BOND_BONDED", status(main));
    }

    @Test
    public void pairingRequestGetsTheBondingCode() {
        BluetoothDevice device = Launcher.phoneWithPump().getDevice();
        MainActivity main = startApp();
        // Sent ordered with the PIN variant, the way the system sends a pairing request; the
        // shadow device records the PIN the receiver sets, which must equal BONDING_CODE.
        main.sendOrderedBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.PAIRING_VARIANT_PIN), null);
        idle();
        assertArrayEquals(BluetoothUtils.BONDING_CODE, shadowOf(device).getPin());
    }

    @Test
    public void bluetoothOnOffShowsANoticeOnDiscovery() {
        grantPermissions();
        MainActivity main = startApp();
        main.findViewById(R.id.btn_device).performClick();
        idle();
        main.findViewById(R.id.btn_discoveryDevice).performClick();
        idle();

        // The intent carries no state extra, so the receiver has to read the adapter itself; the
        // shadow's enabled flag is therefore changed before each broadcast.
        shadowOf(adapter).setEnabled(false);
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        idle();
        assertEquals("Bluetooth turned off", ShadowToast.getTextOfLatestToast());
        shadowOf(adapter).setEnabled(true);
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        idle();
        assertEquals("Bluetooth turned on", ShadowToast.getTextOfLatestToast());

        // lasciata la ricerca, l'avviso che arriva all'app non raggiunge più quella schermata
        int toasts = ShadowToast.shownToastCount();
        main.findViewById(R.id.btn_back).performClick();
        idle();
        // Calls the shared receiver's onReceive directly, with no looper run, so the toast count
        // can be compared right after the call.
        BluetoothUtils.getInstance(main).getGattBluetoothReceiver()
                .onReceive(main, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
