/*
 * Drives MainActivity through Robolectric from a cold start and checks where the home screen's
 * buttons lead. Each test starts the app with startApp, clicks a view, calls idle so the click's
 * work runs, then checks the fragment that shown reports. The three device-button tests set
 * Bluetooth and permissions before startApp, so the first click already meets that state: adapter
 * off, permissions missing, or both in place.
 */
package com.cytevik.hydrostation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.cytevik.hydrostation.activities.MainActivity;
import com.cytevik.hydrostation.fragments.ContattiFragment;
import com.cytevik.hydrostation.fragments.MainFragment;
import com.cytevik.hydrostation.fragments.MyDeviceFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The start and the home screen's buttons. */
public class HomeTest extends AppTestBase {

    @Test
    public void startShowsHomeScreen() {
        MainActivity main = startApp();
        assertTrue(shown(main) instanceof MainFragment);
        assertTrue(main.findViewById(R.id.btn_device).isShown());
    }

    @Test
    public void helpOpensContactsAndBackReturnsHome() {
        MainActivity main = startApp();
        main.findViewById(R.id.btn_help).performClick();
        idle();
        assertTrue(shown(main) instanceof ContattiFragment);
        // Popping the back stack lands on MainFragment only if the help click put its transaction
        // on the back stack.
        main.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(shown(main) instanceof MainFragment);
    }

    @Test
    public void devicesWithBluetoothOffAsksToTurnItOn() {
        grantPermissions();
        // Permissions are granted first, so the disabled adapter, not a missing permission,
        // decides what the device button does.
        shadowOf(adapter).setEnabled(false);
        MainActivity main = startApp();
        main.findViewById(R.id.btn_device).performClick();
        idle();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        // Asking to turn Bluetooth on leaves the home screen in place.
        assertTrue(shown(main) instanceof MainFragment);
    }

    @Test
    public void devicesWithoutPermissionsShowsNoticeAndRequestsThem() {
        MainActivity main = startApp();
        main.findViewById(R.id.btn_device).performClick();
        idle();
        assertEquals(main.getString(R.string.RequestPermission), ShadowToast.getTextOfLatestToast());
        // The list comparison is order-sensitive, so the three permissions must come in exactly
        // this order and in a single request.
        assertEquals(Arrays.asList(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        assertTrue(shown(main) instanceof MainFragment);
    }

    @Test
    public void devicesWithPermissionsOpensMyDevices() {
        grantPermissions();
        MainActivity main = startApp();
        main.findViewById(R.id.btn_device).performClick();
        idle();
        assertTrue(shown(main) instanceof MyDeviceFragment);
    }
}
