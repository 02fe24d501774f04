package com.cytevik.hydrostation.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cytevik.hydrostation.R;
import com.cytevik.hydrostation.activities.MainActivity;
import com.cytevik.hydrostation.activities.SplashActivity;
import com.cytevik.hydrostation.stubs.PumpControllerStandIn;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Collections;

/**
 * The start: runs the app under Robolectric, the Android host here, from SplashActivity, the
 * launcher activity. The phone has Bluetooth on, the permissions granted and one bonded HYD...
 * device, backed by the pump controller's stand-in. It prints the home screen, then goes to
 * Devices, chooses that device and prints the control screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The phone: Bluetooth on, the permissions granted and one bonded HYD... device, backed by the
     * pump controller's stand-in, whose readings are set as its sensors would report them.
     */
    public static PumpControllerStandIn phoneWithPump() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        PumpControllerStandIn pump = new PumpControllerStandIn("HYD-01", "00:11:22:33:44:55");
        pump.pressure = 32;
        pump.frequency = 200;
        pump.current = 18;
        pump.motorEnabled = true;
        shadowOf(adapter).setBondedDevices(Collections.singleton(pump.getDevice()));
        return pump;
    }

    /** Starts the app as the phone's launcher does and returns MainActivity, once it shows. */
    public static MainActivity startApp() {
        // il servizio multimediale del telefono conosce il suono dei pulsanti
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.gong), new MediaInfo(500, 0));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(2);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Home, Devices, then the first device of My Devices: the control screen. */
    public static void openControlScreen(MainActivity main) {
        main.findViewById(R.id.btn_device).performClick();
        idle(1);
        AdapterView<?> list = main.findViewById(R.id.listViewDevicePaired);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void start() {
        phoneWithPump();
        MainActivity main = startApp();
        print("Home", main);
        main.findViewById(R.id.btn_device).performClick();
        idle(1);
        print("I miei dispositivi", main);
        main.getSupportFragmentManager().popBackStackImmediate();
        openControlScreen(main);
        idle(10);
        print("Controllo", main);
    }

    private static void print(String title, MainActivity main) {
        System.out.println("== " + title);
        describe(main.findViewById(R.id.frame_container), "");
    }

    private static void describe(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + ((TextView) view).getText().toString().replace("\n", " "));
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                describe(list.getAdapter().getView(i, null, list), indent + "  * ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
