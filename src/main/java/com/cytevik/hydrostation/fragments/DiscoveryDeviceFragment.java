package com.cytevik.hydrostation.fragments;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cytevik.hydrostation.R;
import com.cytevik.hydrostation.activities.MainActivity;
import com.cytevik.hydrostation.bluetooth.BluetoothUtils;
import com.cytevik.hydrostation.utils.MyHandler;

import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

/**
 * Lists nearby devices found by a timed discovery scan and opens CtrlDeviceFragment for the chosen
 * one. Scan events arrive through the BluetoothUtils callbacks.
 */
public class DiscoveryDeviceFragment extends Fragment implements BluetoothUtils.BluetoothUtilsCallback {

    private String mParam1;
    private String mParam2;
    private ListView myListViewDiscovery;
    private ArrayAdapter<String> BTArrayAdapter;

    private BluetoothAdapter bluetoothAdapter;

    private Button btn_search_device;
    private GifImageView ivStartSearch;
    private TextView mCountdownTextView;
    private int mCountdown;
    private Timer timer;
    private MyHandler myHandler;


    private BluetoothUtils bluetoothUtils;

    // Required empty public constructor
    public DiscoveryDeviceFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inizializza il tuo gestore personalizzato
        myHandler = MyHandler.getInstance(getContext());

        // Ottieni l'istanza di BluetoothUtils dall'attività
        MainActivity mainActivity = (MainActivity) requireActivity();
        // The BluetoothUtils instance comes from MainActivity and is shared with the other
        // fragments. The receiver-registered flag and the selected device therefore belong to that
        // shared object, not to this fragment.
        bluetoothUtils = mainActivity.getBluetoothUtils();

        // Log dell'hashCode
        Log.d("DiscoveryDeviceFragment", "BluetoothUtils hashCode in onCreate: " + bluetoothUtils.hashCode());

        // Aggiungi il fragment come listener di BluetoothUtils
        bluetoothUtils.addCallback(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_discovery_device, container, false);

        //grafica e settaggi view e buttons
        ImageButton btn_back = view.findViewById(R.id.btn_back);
        btn_search_device = view.findViewById(R.id.ricerca_device);
        // The search button stays hidden while a scan runs. The countdown end, or a disabled
        // adapter, makes it visible again.
        btn_search_device.setVisibility(View.INVISIBLE);
        myListViewDiscovery = view.findViewById(R.id.listView_deviceFound);
        ivStartSearch = view.findViewById(R.id.ivStartSearch);
        mCountdownTextView = view.findViewById(R.id.countdown_textView);
        mCountdownTextView.setVisibility(View.GONE);

        //creazione della lista
        BTArrayAdapter = new ArrayAdapter<>(myListViewDiscovery.getContext(), R.layout.listview_devices, R.id.tvListViewDevicesName);
        BTArrayAdapter.clear();

        // Rendi visibile la ListView
        myListViewDiscovery.setVisibility(View.VISIBLE);

        myListViewDiscovery.setAdapter(BTArrayAdapter);

        //fun ascolto lista
        myListViewDiscovery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row is assumed to read "name\naddress", with the 17-character address last.
                // For example, "HYD01\n00:11:22:33:44:55" has length 23: substring(6) is the
                // address and substring(0, 5) is "HYD01". A row shorter than 18 characters throws
                // StringIndexOutOfBoundsException.
                String info = ((TextView) view.findViewById(R.id.tvListViewDevicesName)).getText().toString();
                // l'indirizzo MAC occupa gli ultimi 17 caratteri, preceduto da un a capo
                BluetoothUtils.bdAddress = info.substring(info.length() - 17);
                BluetoothUtils.bdName = info.substring(0, info.length() - 17 - 1);
                bluetoothUtils.setConnectToDevice(BluetoothUtils.bdAddress);
                // Discovery is cancelled before moving on to the control screen, because an
                // ongoing scan slows Bluetooth connection attempts.
                if (bluetoothUtils.isDiscovering()){
                    bluetoothUtils.cancelDiscovery();
                }
                BTArrayAdapter.clear();

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                CtrlDeviceFragment fragment = new CtrlDeviceFragment();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The back-stack entry lets Back return to this list from the control screen.
                transaction.replace(R.id.frame_container, fragment).addToBackStack(null);
                transaction.commit();

            }
        });

        //bottone indietro
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ottieni un riferimento al FragmentManager
                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();

                // Rimuovi il fragment corrente dalla back stack
                fragmentManager.popBackStack();

                // Crea e avvia la transizione al fragment MyDeviceFragment
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame_container, new MyDeviceFragment());
                transaction.commit();
            }
        });


        btn_search_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ricerca_devicedisponibili();
            }
        });

        //inizio la ricerca dei device disponibili
        ricerca_devicedisponibili();

        return view;
    }

    // Metodo per avviare il timer
    private void startDiscoveryTimer() {
        // The first tick runs at 0 ms and shows 9. The ticks at 1 s to 9 s count down to 0, so the
        // scan is stopped about 9 seconds after starting.
        mCountdown = 10;
        // A new Timer is created on each call, and this field keeps only the latest one. onPause
        // and onDestroyView cancel it.
        timer = new Timer();
        Log.d("DiscoveryDeviceFragment", "DDF Avvio il timer" );
        mCountdownTextView.setVisibility(View.VISIBLE);
        btn_search_device.setVisibility(View.GONE);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mCountdown--;
                final String countdown = String.valueOf(mCountdown);
                // TimerTask runs on the Timer's own thread, so every view change, and the final
                // cancel, is posted to the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mCountdownTextView.setText(countdown);
                    }
                });
                if (mCountdown == 0) {
                    timer.cancel();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (btn_search_device != null) {
                                ivStartSearch.setVisibility(View.INVISIBLE);
                                btn_search_device.setVisibility(View.VISIBLE);
                                mCountdownTextView.setVisibility(View.GONE);
                                // Ends discovery when the countdown reaches zero rather than
                                // waiting for the system to finish the scan.
                                bluetoothUtils.cancelDiscovery();
                            }
                        }
                    });
                }
            }
        };
        timer.schedule(task, 0, 1000); // Esegui il task ogni secondo
    }

    @Override
    public void onDeviceFound(String deviceInfo) {
        Log.i("DiscoveryDeviceFragment", "device found");
        // Assicurati che il Fragment sia collegato a un'attività
        if (isAdded() && getActivity() != null) {
            // Ottieni un riferimento al Context
            Context context = getActivity().getApplicationContext();

            if (context != null) {
                // Aggiungi il dispositivo trovato all'ArrayAdapter della tua ListView
                BTArrayAdapter.add(deviceInfo);
                BTArrayAdapter.notifyDataSetChanged();

                // Ora puoi utilizzare il Context in modo sicuro per mostrare un Toast
                Toast.makeText(context, "Device Found", Toast.LENGTH_LONG).show();
            } else {
                // Log dell'errore o gestione alternativa
                Log.e("Error", "Context is null");
            }
        } else {
            // Log dell'errore o gestione alternativa
            Log.e("Error", "Fragment is not attached to the activity");
        }
    }

    private void ricerca_devicedisponibili(){
       // The adapter is null on hardware without Bluetooth, which leads to the "not supported"
       // toast below.
       bluetoothAdapter = bluetoothUtils.getBluetoothAdapter();

        // start discovery
        if (bluetoothAdapter != null) {
            // se il bluetooth non e' attivo ne richiedo l'attivazione, se attivo inizio a cercare i device
            // abilitati
            if (!bluetoothAdapter.isEnabled()) {
                // If Bluetooth is off, only the enable request is made and the screen is reset to
                // idle. The user then restarts the search with the button.
                bluetoothUtils.requestBluetoothEnable(requireActivity(), BluetoothUtils.REQUEST_ENABLE_BT);
                ivStartSearch.setVisibility(View.INVISIBLE);
                btn_search_device.setVisibility(View.VISIBLE);
                mCountdownTextView.setVisibility(View.GONE);
                bluetoothUtils.cancelDiscovery();


            } else {
                ivStartSearch.setVisibility(View.VISIBLE);
                // Old results are cleared so each scan starts from an empty list.
                BTArrayAdapter.clear();
                myListViewDiscovery.setAdapter(BTArrayAdapter);
                // The countdown starts before discovery so it is shown at once.
                startDiscoveryTimer();
                bluetoothUtils.startBluetoothDiscovery();

            }
        } else {
            // Il dispositivo non supporta il Bluetooth, gestisci di conseguenza
            Toast.makeText(requireContext(), "Il dispositivo non supporta il Bluetooth", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onInfoDeviceBtEnable() {
        Toast.makeText(getActivity().getApplicationContext(), "Bluetooth turned on", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInfoDeviceBtDisable() {
        Toast.makeText(getActivity().getApplicationContext(), "Bluetooth turned off", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInfoImageSearchDeviceON() {
        // Assicurati che il Fragment sia collegato a un'attività
        if (isAdded() && getActivity() != null) {
            // Ottieni un riferimento al Context
            Context context = getActivity().getApplicationContext();

            if (context != null) {
                // Imposta la visibilità dell'immagine di ricerca
                ivStartSearch.setVisibility(View.VISIBLE);

                // Mostra un Toast
                Toast.makeText(context, "Start Discovery", Toast.LENGTH_LONG).show();
            } else {
                // Log dell'errore o gestione alternativa
                Log.e("Error", "Context is null");
            }
        } else {
            // Log dell'errore o gestione alternativa
            Log.e("Error", "Fragment is not attached to the activity");
        }
    }




    @Override
    public void onInfoImageSearchDeviceOFF() {
        // Assicurati che il Fragment sia collegato a un'attività
        if (isAdded() && getActivity() != null) {
            // Ottieni un riferimento al Context
            Context context = getActivity().getApplicationContext();

            if (context != null) {
                // Imposta la visibilità dell'immagine di ricerca
                ivStartSearch.setVisibility(View.INVISIBLE);

                // Mostra un Toast
                Toast.makeText(context, "Stop Discovery", Toast.LENGTH_LONG).show();
            } else {
                // Log dell'errore o gestione alternativa
                Log.e("Error", "Application Context is null");
            }
        } else {
            // Log dell'errore o gestione alternativa
            Log.e("Error", "FragmentActivity is null");
        }
    }

    // controllo prima se effettivamente è stata inizializzata l'istanza di questa classe
    @Override
    public void onResume() {
        super.onResume();

        // Log dell'hashCode
        Log.d("DiscoveryDeviceFragment", "BluetoothUtils hashCode in onResume: " + bluetoothUtils.hashCode());

        // Controlla se bluetoothUtils è stato inizializzato correttamente
        if (bluetoothUtils != null && isAdded()) {
            // The receiver is registered again on every resume, matching the unregister in
            // onPause.
            registerBluetoothReceiversCallBack();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Log dell'hashCode
        Log.d("DiscoveryDeviceFragment", "BluetoothUtils hashCode in onPause: " + bluetoothUtils.hashCode());

        // Cancella il timer
        if (timer != null) {
            // Stops the countdown when leaving the screen, so it no longer touches the views or
            // cancels discovery later.
            timer.cancel();
            timer = null;
        }

        // Controlla se bluetoothUtils è stato inizializzato correttamente
        if (bluetoothUtils != null && isAdded()) {
            // Cancella la discovery
            if (bluetoothUtils.isDiscovering()) {
                bluetoothUtils.cancelDiscovery();
            }

            // Deregistra il BroadcastReceiver
            deregisterBluetoothReceiversCallBack();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancella il timer
        if (timer != null) {
            // The timer and scan are also stopped here, in case the view goes away without a
            // matching onPause cleanup having run.
            timer.cancel();
            timer = null;
        }

        // Cancella la discovery
        if (bluetoothUtils.isDiscovering()) {
            bluetoothUtils.cancelDiscovery();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bluetoothUtils.removeCallback(this);

        // Controlla se bluetoothUtils è stato inizializzato correttamente
        if (bluetoothUtils != null && isAdded()) {
            // Cancella la discovery
            if (bluetoothUtils.isDiscovering()) {
                bluetoothUtils.cancelDiscovery();
            }

            // Deregistra il BroadcastReceiver
            if (bluetoothUtils.getGattBluetoothReceiver() != null) {
                deregisterBluetoothReceiversCallBack();
            }
        }
    }


    /**
     * Registers the shared receiver for discovery started, discovery finished and device found
     * broadcasts. It then sets isReceiverRegistered so that deregistration knows there is
     * something to undo.
     */
    public void registerBluetoothReceiversCallBack () {

        // describo il filtro dei messaggi che deve ricevere il receiver
        IntentFilter filterBtReceivers = new IntentFilter();
        filterBtReceivers.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filterBtReceivers.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filterBtReceivers.addAction(BluetoothDevice.ACTION_FOUND);

        // Registra il ricevitore
        requireActivity().registerReceiver(bluetoothUtils.getGattBluetoothReceiver(), filterBtReceivers);
        // Aggiorna la variabile di stato
        bluetoothUtils.isReceiverRegistered=true;
    }

    public void deregisterBluetoothReceiversCallBack() {
        // Unregisters only when the flag is set, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (bluetoothUtils.getGattBluetoothReceiver() != null) {
            // Verifica se il ricevitore è stato registrato
            if (bluetoothUtils.isReceiverRegistered) {
                // Annulla la registrazione del ricevitore
                requireActivity().unregisterReceiver(bluetoothUtils.getGattBluetoothReceiver());
                bluetoothUtils.isReceiverRegistered = false;
            }
        }
    }

    public void onBackButtonClick() {
        requireActivity().onBackPressed();
    }

    /**
     * Nothing is done here; the enable and disable toasts come from the onInfoDeviceBt callbacks.
     */
    @Override
    public void onBluetoothStateChanged(boolean enabled) {
    }
}
