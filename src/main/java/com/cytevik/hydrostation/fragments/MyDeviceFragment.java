/*
 * Lists the phone's bonded Bluetooth devices whose name starts with HYD and lets the user pick one
 * to control, or go to discovery, help or the main screen. onCreate takes the BluetoothUtils
 * instance from the hosting MainActivity, and onCreateView reads the bonded set from its adapter.
 * Each row holds the name, a newline and the 17-character address. Tapping a row parses that text
 * back into the static bdAddress and bdName of BluetoothUtils, asks BluetoothUtils to connect, and
 * swaps in CtrlDeviceFragment. The lifecycle callbacks after view creation only log.
 */
package com.cytevik.hydrostation.fragments;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cytevik.hydrostation.R;
import com.cytevik.hydrostation.activities.MainActivity;
import com.cytevik.hydrostation.bluetooth.BluetoothUtils;

import java.util.Set;

public class MyDeviceFragment extends Fragment{


    private ListView myListViewPaired;
    /**
     * Snapshot taken once when the view is created; nothing in this class refreshes it while the
     * list stays on screen.
     */
    private Set<BluetoothDevice> pairedDevices;
    /**
     * Row strings in the form name, newline, address; this stays null when there is no Bluetooth
     * adapter.
     */
    private ArrayAdapter<String> BTArrayAdapter;

    private BluetoothUtils bluetoothUtils; // Riferimento a BluetoothUtils

    public MyDeviceFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be MainActivity, which supplies the BluetoothUtils used here for the
        // adapter and for connecting.
        MainActivity mainActivity = (MainActivity) requireActivity();
        bluetoothUtils = mainActivity.getBluetoothUtils();
        Log.i("MyDeviceFragment", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("MyDeviceFragment", "onCreateView");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_device, container, false);

        Button btnHelp = view.findViewById(R.id.btn_help_device);
        LinearLayout btnAddNewDevice = view.findViewById(R.id.btn_discoveryDevice);
        myListViewPaired = view.findViewById(R.id.listViewDevicePaired);
        BluetoothAdapter bluetoothAdapter = bluetoothUtils.getBluetoothAdapter(); // ottengo istanza device bluetooth
        ImageButton btnBack =  view.findViewById(R.id.btn_back);
        // Without an adapter the list gets no adapter and no item listener, but the help, add and
        // back buttons below are still wired.
        if (bluetoothAdapter == null){
            Log.e("MyDeviceFragment", "Bluetooth adapter not enable");
        }else{
            // Each string is shown in the tvListViewDevicesName TextView of a listview_devices
            // row.
            BTArrayAdapter = new ArrayAdapter<>(myListViewPaired.getContext(), R.layout.listview_devices, R.id.tvListViewDevicesName);
            BTArrayAdapter.clear();

            // Rendi visibile la ListView
            myListViewPaired.setVisibility(View.VISIBLE);
            myListViewPaired.setAdapter(BTArrayAdapter);
            //ottengo una lista di dispositivi disponibili tramite il sistema bonding
            pairedDevices = bluetoothAdapter.getBondedDevices();

            Log.i("MyDeviceFragment", "Stampa dei device collegati");

            //controllo che vi siano effettivamente device bonded, se ne trovo almento 1 aggiunge il suo nome nella lista a scomparsa
            if (pairedDevices != null){
                // Only devices with a non-null name starting with HYD are listed; all others are
                // skipped without a log.
                for (BluetoothDevice device : pairedDevices){
                    String deviceName = device.getName();
                    String DEVICE_NAME_PREFIX  = "HYD";

                    // Controlla se il nome del dispositivo inizia con il prefisso specificato
                    if (deviceName != null && deviceName.startsWith(DEVICE_NAME_PREFIX))
                    BTArrayAdapter.add(device.getName() + "\n" + device.getAddress());
                }
            }else{
                Log.e("Error","No paired devices found");
            }
            myListViewPaired.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String info = ((TextView) view.findViewById(R.id.tvListViewDevicesName)).getText().toString();
                    // Ottieni l'indirizzo MAC del dispositivo dalla parte estetica della lista
                    BluetoothUtils.bdAddress = info.substring(info.length() - 17);
                    // Every row built above is at least 21 characters (a name of three or more
                    // characters starting with HYD, the newline, a 17-character address), so both
                    // indices stay in range. Example: for name "HYD1" the row is 22 long, the
                    // address is substring(5), and the name is substring(0, 4), which leaves out
                    // the newline at index 4.
                    BluetoothUtils.bdName = info.substring(0, info.length() - 17 - 1);
                    // Both fields are static, so they keep their values after this fragment is
                    // gone.
                    bluetoothUtils.setConnectToDevice(BluetoothUtils.bdAddress);

                    // svuoto l'adapter('arrayList) visto che ho selezionato un elemento della list view
                    BTArrayAdapter.clear();

                    // Crea un'istanza del tuo nuovo fragment
                    requireActivity().getSupportFragmentManager().popBackStack();
                    // The top back-stack entry is popped and CtrlDeviceFragment replaces this list
                    // without adding an entry of its own, unlike the help button.
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    CtrlDeviceFragment fragment = new CtrlDeviceFragment();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.frame_container, fragment);

                    // Esegui il commit della transazione
                    transaction.commit();


                }
            });

        }

        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As in MainFragment, help gets a back-stack entry, so Back returns to this list.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, new ContattiFragment())
                        .addToBackStack(null)
                        .commit();
            }
        });

        btnAddNewDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pop-then-replace pattern: DiscoveryDeviceFragment takes this list's place
                // with no new back-stack entry.
                requireActivity().getSupportFragmentManager().popBackStack();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,new DiscoveryDeviceFragment()).commit();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to a new MainFragment the same way, popping first and then replacing
                // without a back-stack entry.
                requireActivity().getSupportFragmentManager().popBackStack();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,new MainFragment()).commit();
            }
        });


        return view;
    }

    /**
     * These lifecycle overrides only log their names; no state is saved or released.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("MyDeviceFragment", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("MyDeviceFragment", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("MyDeviceFragment", "onStop");
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("MyDeviceFragment", "onDestroy");
    }

}
