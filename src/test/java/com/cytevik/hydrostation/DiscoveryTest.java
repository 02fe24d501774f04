/*
 * Opens the discovery screen from Devices with permissions granted, which starts adapter discovery
 * and a countdown, then feeds found, started and finished broadcasts through MainActivity. The
 * tests check that a HYD-02 device is listed as name, newline, address while one named Altro is
 * not, and that the end of the countdown stops discovery and brings back the search button. They
 * also check that searching with Bluetooth off asks to turn it on and that Back returns to My
 * Devices.
 */
package com.cytevik.hydrostation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.cytevik.hydrostation.activities.MainActivity;
import com.cytevik.hydrostation.fragments.MyDeviceFragment;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

/** Discovery scans with a countdown and lists the HYD... devices found. */
public class DiscoveryTest extends AppTestBase {
    private MainActivity main;

    @Before
    public void openDiscovery() {
        grantPermissions();
        main = startApp();
        main.findViewById(R.id.btn_device).performClick();
        idle();
        main.findViewById(R.id.btn_discoveryDevice).performClick();
        idle();
    }

    /**
     * Names the device at this address, broadcasts it as found, then runs the main looper so the
     * list updates.
     */
    private void found(String name, String address) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        main.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        idle();
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void scanListsFoundDevicesAndCountdownEndShowsSearchAgain() throws Exception {
        assertTrue(adapter.isDiscovering());
        assertEquals(View.GONE, visibility(R.id.ricerca_device));
        assertEquals(View.VISIBLE, visibility(R.id.countdown_textView));

        found("HYD-02", "00:11:22:33:44:88");
        found("Altro", "00:11:22:33:44:99");
        ListView list = main.findViewById(R.id.listView_deviceFound);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("HYD-02\n00:11:22:33:44:88", list.getAdapter().getItem(0));

        // il conto alla rovescia gira sul thread del suo timer, in tempo reale, mentre la
        // schermata si ridisegna a ogni fotogramma
        for (int wait = 0; wait < 150 && visibility(R.id.ricerca_device) != View.VISIBLE; wait++) {
            // Up to 150 rounds of 100 ms, about 15 seconds of real time, each also advancing the
            // simulated clock by 100 ms; the loop stops as soon as the search button shows.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, visibility(R.id.ricerca_device));
        assertEquals(View.GONE, visibility(R.id.countdown_textView));
        assertFalse(adapter.isDiscovering());

        // Searching again restarts discovery and empties the found list.
        main.findViewById(R.id.ricerca_device).performClick();
        assertTrue(adapter.isDiscovering());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void searchIndicatorFollowsDiscoveryBroadcasts() {
        // Finished hides the indicator as INVISIBLE, which keeps its space in the layout; started
        // shows it again.
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
        assertEquals(View.INVISIBLE, visibility(R.id.ivStartSearch));
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.ivStartSearch));
    }

    @Test
    public void searchWithBluetoothOffAsksToTurnItOn() {
        shadowOf(adapter).setEnabled(false);
        main.findViewById(R.id.ricerca_device).performClick();
        // With the adapter off, Search starts an ACTION_REQUEST_ENABLE activity instead of
        // scanning, and the search button stays visible.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(View.VISIBLE, visibility(R.id.ricerca_device));
    }

    @Test
    public void backReturnsToMyDevices() {
        main.findViewById(R.id.btn_back).performClick();
        idle();
        assertTrue(shown(main) instanceof MyDeviceFragment);
    }
}
