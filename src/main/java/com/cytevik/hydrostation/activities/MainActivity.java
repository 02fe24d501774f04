package com.cytevik.hydrostation.activities;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import com.cytevik.hydrostation.R;
import com.cytevik.hydrostation.bluetooth.BluetoothUtils;
import com.cytevik.hydrostation.fragments.LinguaFragment;
import com.cytevik.hydrostation.fragments.MainFragment;

import java.util.Locale;

/**
 * Holds every page in frame_container, starting from MainFragment, and hands the shared
 * BluetoothUtils to the fragments.
 */
public class MainActivity extends FragmentActivity {

    private static final int REQUEST_PERMISSIONS = 2;

    private BluetoothUtils bluetoothUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // La lingua scelta in LinguaFragment vale prima di costruire le schermate
        String language = getSharedPreferences("MyAppPrefs", MODE_PRIVATE).getString("selected_language", null);
        if (language != null) {
            setAppLanguage(language);
        }
        setContentView(R.layout.activity_main);
        bluetoothUtils = BluetoothUtils.getInstance(getApplicationContext());
        // Accensione del Bluetooth, stati dell'associazione e richieste di pairing per tutta l'app.
        // Registrato sul contesto dell'applicazione: la ricerca dispositivi registra e deregistra
        // lo stesso receiver sull'activity
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        getApplicationContext().registerReceiver(bluetoothUtils.getGattBluetoothReceiver(), filter);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new MainFragment())
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getApplicationContext().unregisterReceiver(bluetoothUtils.getGattBluetoothReceiver());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nav_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.pagina_lingua) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new LinguaFragment())
                    .addToBackStack(null)
                    .commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public BluetoothUtils getBluetoothUtils() {
        return bluetoothUtils;
    }

    // Permessi Bluetooth richiesti per scansione e connessione: da Android 12 SCAN e CONNECT; la
    // localizzazione sempre, perché la ricerca dispositivi non dichiara neverForLocation
    private String[] requiredPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_FINE_LOCATION};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    public boolean arePermissionsGranted() {
        for (String permission : requiredPermissions()) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void checkPermissions() {
        requestPermissions(requiredPermissions(), REQUEST_PERMISSIONS);
    }

    /**
     * Applies the language code to the app's resources, so that screens built from now on use it.
     */
    public void setAppLanguage(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(getResources().getConfiguration());
        config.setLocale(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }
}
