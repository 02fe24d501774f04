package com.cytevik.hydrostation.fragments;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cytevik.hydrostation.R;
import com.cytevik.hydrostation.activities.MainActivity;
import com.cytevik.hydrostation.bluetooth.BluetoothUtils;

/**
 * Home screen. Help opens the contacts page. The device button opens the paired-device list only
 * when Bluetooth is on and the permissions are granted.
 */
public class MainFragment extends Fragment {

    private BluetoothUtils bluetoothUtils;

    public MainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main, container, false);

        //controlli grafici della view
        Button btnHelp = view.findViewById(R.id.btn_help);
        LinearLayout btnDevice = view.findViewById(R.id.btn_device);
        // prendo istanza mainActivity visto che il fragment è incluso all'interno di quella
        MainActivity mainActivity = (MainActivity) requireActivity();
        // Ottieni l'istanza di BluetoothUtils dall'attività
        bluetoothUtils = mainActivity.getBluetoothUtils();


        //logica pulsanti
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                ContattiFragment fragment = new ContattiFragment();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame_container, fragment).addToBackStack(null);
                transaction.commit();
            }
        });

        btnDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Controllo se il Bluetooth è abilitato
                // Without an adapter there is nothing to enable: My Devices opens with no list.
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                    // Il Bluetooth non è abilitato, richiedo di abilitarlo
                    bluetoothUtils.requestBluetoothEnable(requireActivity(), BluetoothUtils.REQUEST_ENABLE_BT);
                } else {
                    // Il Bluetooth è già abilitato, controllo i permessi necessari
                    MainActivity mainActivity = (MainActivity) requireActivity();
                    // Permissions are checked only when Bluetooth is already enabled.
                    if (mainActivity.arePermissionsGranted()) {
                        // Tutti i permessi necessari sono stati concessi, puoi eseguire l'azione
                        mainActivity.getSupportFragmentManager().beginTransaction()
                                .replace(R.id.frame_container, new MyDeviceFragment())
                                .addToBackStack(null)
                                .commit();
                    } else {
                        // I permessi necessari non sono stati concessi, richiediamoli
                        Toast.makeText(getContext(),R.string.RequestPermission, Toast.LENGTH_SHORT).show();
                        // Shows a hint first, then asks for the missing permissions.
                        mainActivity.checkPermissions();
                    }
                }

            }
        });



        return view;
    }

}
