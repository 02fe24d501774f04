/*
 * Resets shared state before every test. It clears the static instance fields of BluetoothUtils
 * and MyHandler so that the next getInstance builds fresh singletons, resets two static flags and
 * turns Bluetooth on in the shadow adapter. Subclasses then grant permissions and start the app
 * through Launcher.
 */
package com.cytevik.hydrostation;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.cytevik.hydrostation.activities.MainActivity;
import com.cytevik.hydrostation.bluetooth.BluetoothUtils;
import com.cytevik.hydrostation.fragments.CtrlDeviceFragment;
import com.cytevik.hydrostation.start.Launcher;
import com.cytevik.hydrostation.utils.Function_helper;
import com.cytevik.hydrostation.utils.MyHandler;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Starts each test from a fresh app: the singletons of an earlier test are dropped. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BluetoothAdapter adapter;

    @Before
    public void freshApp() throws Exception {
        // Each class must declare a static field named exactly instance, or getDeclaredField
        // throws NoSuchFieldException and every subclass test fails in setup.
        for (Class<?> singleton : new Class<?>[]{BluetoothUtils.class, MyHandler.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // These statics live outside the two singletons cleared above, so they are reset on their
        // own.
        CtrlDeviceFragment.parametri_update = false;
        Function_helper.stato_connesione_device = null;
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    protected void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.ACCESS_FINE_LOCATION);
    }

    protected MainActivity startApp() {
        return Launcher.startApp();
    }

    /**
     * Runs only the main-looper tasks already due, without moving the clock; Launcher.idle
     * advances simulated time instead.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }
}
