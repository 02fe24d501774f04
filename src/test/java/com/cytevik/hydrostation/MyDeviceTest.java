/*
 * Opens My Devices with three bonded devices and checks the list and the screen's buttons.
 * openMyDevices runs before each test: it grants permissions, sets the bonded set, starts the app
 * and clicks the device button, and it keeps the activity in main. The set holds a HYD device, a
 * device with another name and a device with no name, so the list's count shows its filtering.
 */
package com.cytevik.hydrostation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.widget.ListView;

import com.cytevik.hydrostation.activities.MainActivity;
import com.cytevik.hydrostation.bluetooth.BluetoothUtils;
import com.cytevik.hydrostation.fragments.ContattiFragment;
import com.cytevik.hydrostation.fragments.CtrlDeviceFragment;
import com.cytevik.hydrostation.fragments.DiscoveryDeviceFragment;
import com.cytevik.hydrostation.fragments.MainFragment;
import com.cytevik.hydrostation.fragments.MyDeviceFragment;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

/** My Devices lists the bonded HYD... devices and leads on. */
public class MyDeviceTest extends AppTestBase {
    private MainActivity main;

    /**
     * Gets the adapter's device for this address and names it through its Robolectric shadow; the
     * name may be null.
     */
    private BluetoothDevice device(String name, String address) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    @Before
    public void openMyDevices() {
        grantPermissions();
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(
                device("HYD-01", "00:11:22:33:44:55"),
                device("Cuffie", "00:11:22:33:44:66"),
                device(null, "00:11:22:33:44:77"))));
        main = startApp();
        main.findViewById(R.id.btn_device).performClick();
        idle();
    }

    @Test
    public void listsOnlyNamedHydDevices() {
        ListView list = main.findViewById(R.id.listViewDevicePaired);
        assertEquals(1, list.getAdapter().getCount());
        // Of the three bonded devices only HYD-01 is listed, shown as its name and address on two
        // lines.
        assertEquals("HYD-01\n00:11:22:33:44:55", list.getAdapter().getItem(0));
    }

    @Test
    public void choosingADeviceOpensTheControlScreen() {
        ListView list = main.findViewById(R.id.listViewDevicePaired);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        assertTrue(shown(main) instanceof CtrlDeviceFragment);
        // The choice is recorded in the static bdAddress and bdName fields of BluetoothUtils.
        assertEquals("00:11:22:33:44:55", BluetoothUtils.bdAddress);
        assertEquals("HYD-01", BluetoothUtils.bdName);
    }

    /**
     * Clicks a view by id and lets the resulting work run, so the next assertion sees the new
     * screen.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    @Test
    public void backAddAndHelpLeadOn() {
        click(R.id.btn_back);
        assertTrue(shown(main) instanceof MainFragment);
        click(R.id.btn_device);
        click(R.id.btn_discoveryDevice);
        assertTrue(shown(main) instanceof DiscoveryDeviceFragment);
        // Back from Discovery returns to My Devices, where the help button is clicked next.
        click(R.id.btn_back);
        click(R.id.btn_help_device);
        assertTrue(shown(main) instanceof ContattiFragment);
    }

    @Test
    public void backFromHelpReturnsToMyDevicesAlone() {
        click(R.id.btn_help_device);
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(shown(main) instanceof MyDeviceFragment);
        // Only one fragment remains, so going back removes the help screen rather than leaving it
        // beneath My Devices.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
    }
}
