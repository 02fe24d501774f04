/*
 * Shows live pressure, motor frequency and motor current readings of a Bluetooth GATT device, and
 * lets the user change the target pressure, the start delta and the motor on/off state. A 2-second
 * main-thread loop fills a shared command queue with read requests in a fixed rotation. It sends
 * one queued command at a time and records its id in commandHydroInstance. onBluetoothDataReceived
 * parses each reply according to that recorded id, stores the values in myDeviceInfo, refreshes
 * the views and clears the waiting flag so the next command can go out. Button clicks only change
 * myDeviceInfo and enqueue write commands, which the same loop sends.
 */
package com.cytevik.hydrostation.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cytevik.hydrostation.R;
import com.cytevik.hydrostation.activities.MainActivity;
import com.cytevik.hydrostation.bluetooth.BluetoothCommandQueue;
import com.cytevik.hydrostation.bluetooth.BluetoothDataListener;
import com.cytevik.hydrostation.bluetooth.BluetoothUtils;
import com.cytevik.hydrostation.bluetooth.CommandSend;
import com.cytevik.hydrostation.utils.CommandHydro;
import com.cytevik.hydrostation.utils.DeviceInfo;
import com.cytevik.hydrostation.utils.Function_helper;
import com.cytevik.hydrostation.utils.MediaPlayerManager;

/**
 * Implements BluetoothDataListener so that, once registered in onCreate, bluetoothUtils delivers
 * every device reply to onBluetoothDataReceived.
 */
public class CtrlDeviceFragment extends Fragment implements BluetoothDataListener {
    /**
     * Period of the polling loop, and also its initial delay.
     */
    private static final int DELAY_MILLISECONDS = 2000;
    static boolean end_update_fix_par = false;
    static int VERSIONE = 8;

    /**
     * Static, so it is rebound on every onCreateView; the 1-second status loop writes to whatever
     * view it holds.
     */
    private static TextView Hyd_tvStatusDevice;
    /**
     * Gate for polling: set by onResume only when connected, cleared by onPause and onDestroyView;
     * the loop keeps running but skips work while false.
     */
    public static boolean parametri_update = false;
    /**
     * Bound to the main looper, so the polling loop, the status loop and the delayed send all run
     * on the UI thread and can touch views directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    private ImageButton Hyd_ibBtnPower;
    private ImageView Hyd_ivStatusDeviceCol;
    private DeviceInfo myDeviceInfo;
    private TextView Hyd_tvPressione;
    private TextView Hyd_tvPressioneTarget;
    private TextView Hyd_tvDeltaStart;
    private TextView Hyd_tvFrequenza;
    private TextView Hyd_tvCorrente;
    private TextView Hyd_tvError;
    private ImageButton Hyd_btnIncPressTarget;
    private ImageButton Hyd_btnDecPressTarget;
    private ImageButton Hyd_btnIncDeltaPress;
    private ImageButton Hyd_btnDecDeltaPress;
    private ImageView imageErrStatus;
    private Context context;
    private BluetoothUtils bluetoothUtils;
    private CommandHydro commandHydroInstance; // Riferimento all'istanza dei comandi
    /**
     * Taken from bluetoothUtils in onCreateView; click handlers and the poller add to it, and only
     * updateParameters removes commands from it.
     */
    private BluetoothCommandQueue myBluetoothCommandQueue;
    private MediaPlayerManager mediaPlayerManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("CrtlDeviceFragment", "onCreate");


        // The cast requires the host to be MainActivity, otherwise a ClassCastException is thrown.
        bluetoothUtils = ((MainActivity) requireActivity()).getBluetoothUtils();
        // Registra questo fragment come listener
        bluetoothUtils.setBluetoothDataListener(this);
        commandHydroInstance = new CommandHydro(); // Inizializza l'istanza dei comandi
        mediaPlayerManager=new MediaPlayerManager(getContext());

    }

    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ctrl_device, container, false);
        ImageButton btnBack = rootView.findViewById(R.id.btn_back);
        Log.i("CrtlDeviceFragment", "onCreateView");
        TextView tvDeviceConnect = rootView.findViewById(R.id.tvDeviceConnect);
        Hyd_tvStatusDevice = rootView.findViewById(R.id.tvStatusDevice);
        Hyd_tvStatusDevice.setText(R.string.attesa_connessione);
        Hyd_tvPressione = rootView.findViewById(R.id.tV_Pressione);
        Hyd_ibBtnPower = rootView.findViewById(R.id.ibBtnPower);
        Hyd_ivStatusDeviceCol = rootView.findViewById(R.id.iV_statusDeviceCol);
        Hyd_tvPressioneTarget = rootView.findViewById(R.id.tV_PressioneLav);
        Hyd_tvDeltaStart = rootView.findViewById(R.id.tV_dealtaStart);
        Hyd_tvFrequenza = rootView.findViewById(R.id.tV_Frequenza);
        Hyd_tvCorrente = rootView.findViewById(R.id.tV_Corrente);
        Hyd_btnIncPressTarget = rootView.findViewById(R.id.btnIncPressTarget);
        Hyd_btnDecPressTarget = rootView.findViewById(R.id.btnDecPressTarget);
        Hyd_btnIncDeltaPress = rootView.findViewById(R.id.btnIncDeltaPress);
        Hyd_btnDecDeltaPress = rootView.findViewById(R.id.btnDecDeltaPress);
        Hyd_tvError = rootView.findViewById(R.id.tV_Error);
        imageErrStatus = rootView.findViewById(R.id.iV_Error);
        imageErrStatus.setImageResource(R.drawable.baseline_warning_amber_24);
        imageErrStatus.setColorFilter(getResources().getColor(R.color.orange));
        imageErrStatus.setVisibility(View.GONE);
        Hyd_tvError.setText("");
        Hyd_tvPressione.setText("---");
        Hyd_tvPressioneTarget.setText("---");
        Hyd_tvDeltaStart.setText("---");
        Hyd_tvCorrente.setText("---");
        Hyd_tvFrequenza.setText("---");
        // Built anew on every view creation from the static device name, so readings start from
        // DeviceInfo defaults each time the screen opens.
        myDeviceInfo = new DeviceInfo(BluetoothUtils.bdName);
        tvDeviceConnect.setText(myDeviceInfo.getDeviceName());


        // If the connection is not CONNECTED by onResume, nothing in this fragment turns
        // parametri_update on until the next resume.
        bluetoothUtils.connectGattMode(); // Connessione con GATT

        // Click listener per il pulsante di ritorno
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the back stack and then swaps in MyDeviceFragment; destroying this view
                // triggers disconnectGatt in onDestroyView.
                FragmentManager fm = requireActivity().getSupportFragmentManager();
                fm.popBackStack();
                fm.beginTransaction().replace(R.id.frame_container, new MyDeviceFragment()).commit();

            }
        });
        // Click listener decrement pressione target
        Hyd_btnDecPressTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps targetPress in 20..55, shown as tenths, so 2.0 to 5.5 bar. The local value
                // changes before the device confirms, and a failed set is only logged.
                if (myDeviceInfo.targetPress >= 21) {
                    myDeviceInfo.targetPress--;
                    mediaPlayerManager.set_sound_btn();
                    // The queue is assigned further down in onCreateView, but clicks can only
                    // arrive after that method returns, so it is set by then. The id name matches
                    // the reply case id_sm_0001.
                    myBluetoothCommandQueue.addCommand(CommandHydro.CommnandHyd_send.id_sm_0001.name(), "sm-0001:" + myDeviceInfo.targetPress);

                }
            }
        });
        // Click listener increment pressione target
        Hyd_btnIncPressTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myDeviceInfo.targetPress <=54) {
                    myDeviceInfo.targetPress++;
                    mediaPlayerManager.set_sound_btn();
                    myBluetoothCommandQueue.addCommand(CommandHydro.CommnandHyd_send.id_sm_0001.name(), "sm-0001:" + myDeviceInfo.targetPress);
                }
            }
        });
        // Click listener decrement Delta
        Hyd_btnDecDeltaPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps deltaPress in 5..20, which is 0.5 to 2.0 bar on screen.
                if (myDeviceInfo.deltaPress >= 6) {
                    myDeviceInfo.deltaPress--;
                    mediaPlayerManager.set_sound_btn();
                    myBluetoothCommandQueue.addCommand(CommandHydro.CommnandHyd_send.id_sm_0012.name(), "sm-0012:" + myDeviceInfo.deltaPress);
                }
            }
        });
        // Click listener increment Delta
        Hyd_btnIncDeltaPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Upper bound of the delta: 19 increments to 20, and at 20 further clicks do
                // nothing.
                if (myDeviceInfo.deltaPress <= 19) {
                    myDeviceInfo.deltaPress++;
                    mediaPlayerManager.set_sound_btn();
                    myBluetoothCommandQueue.addCommand(CommandHydro.CommnandHyd_send.id_sm_0012.name(), "sm-0012:" + myDeviceInfo.deltaPress);
                }
            }
        });
        // Click listener ON OFF comando
        Hyd_ibBtnPower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaPlayerManager.set_sound_btn();
                Log.d("INFO", "Status word message 0x" + Integer.toHexString(myDeviceInfo.getStatusWord()));
                // With bit 0x8000 set, nothing is sent and the click is only logged. Otherwise bit
                // 0x4000 picks the value: a status word of 0x4000 sends "sm-0005:1" and marks the
                // motor enabled, and 0x0000 sends "sm-0005:0". The next gm-0005 poll overwrites
                // the status word.
                if ((myDeviceInfo.getStatusWord() & 0x8000) != 0) {
                    Log.i("STATUS", "Status E word message " + myDeviceInfo.getStatusWord());
                } else {
                    if ((myDeviceInfo.getStatusWord() & 0x4000) != 0) {
                        myBluetoothCommandQueue.addCommand(CommandHydro.CommnandHyd_send.id_sm_0005.name(), "sm-0005:1");
                        myDeviceInfo.setMotorEnable(); // MOTOR ENABLE
                    } else {
                        myBluetoothCommandQueue.addCommand(CommandHydro.CommnandHyd_send.id_sm_0005.name(), "sm-0005:0");
                        myDeviceInfo.setMotorDisable(); // MOTOR DISABLE
                    }
                }

                Log.d("STATUS", "Status W mode 0x" + Integer.toHexString(myDeviceInfo.getStatusWord()));
            }
        });

      // Starts the 1-second connection-status loop, which does not depend on parametri_update.
      UpdatingStatoDevice();
      // Recupera la coda di comandi
     myBluetoothCommandQueue = bluetoothUtils.getCommandQueue();
     // Drops commands left over from a previous screen, and resets the waiting flag so the first
     // dispatch is not blocked by a reply that will never come.
     myBluetoothCommandQueue.clear();
     bluetoothUtils.setWaitingForResponse(false);
     startUpdatingParameters();


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("CrtlDeviceFragment", "onResume");
        if (bluetoothUtils.getConnectionState() == BluetoothUtils.ConnectionState.CONNECTED) {
            parametri_update = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops new polling before the GATT link is closed; the loops stay posted until onDestroy
        // removes all callbacks.
        parametri_update = false;
        Log.i("CrtlDeviceFragment", "onDestroyView");
        BluetoothUtils.getInstance(requireContext()).disconnectGatt();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ferma l'aggiornamento quando il frammento viene distrutto
         stopUpdatingParameters();
        mediaPlayerManager.release();
        Log.i("CrtlDeviceFragment", "onDestroy");
        BluetoothUtils.getInstance(requireContext()).disconnectGatt();

    }

    @Override
    public void onPause() {
        super.onPause();
        parametri_update = false;

        Log.i("CrtlDeviceFragment", "onPause");
    }

    @Override
    public void onBluetoothDataReceived(String message) {
        // Elabora la risposta ricevuta
        Log.d("DEBUG", "onBluetoothDataReceived" + message);
        short[] resultArray;
        short[] resultArray3;

        // One number parsed from the whole message feeds the single-value cases; the multi-value
        // cases parse the message again.
        int resultInt = Function_helper.extractNumberFromData(message);
        double resultDouble = resultInt;

        // I case corrispondono al comando inviato
        switch (commandHydroInstance.get_command_send()) {
            case id_gm_0002:
                // The mask clears bit 15 so the result fits a non-negative short; for example
                // 0x8023 becomes 35.
                myDeviceInfo.targetPress = (short) (resultInt & 0x7fff);
                break;
            case id_gm_0001:
                myDeviceInfo.startPress = (short) (resultInt & 0x7fff);
                break;
            case id_gm_0003:
                myDeviceInfo.setActPress((short) (resultInt & 0x7fff));
                break;
            case id_gm_0007:
                myDeviceInfo.setFreqMotor((short) (resultInt & 0x7fff));
                break;
            case id_gm_0004:
                myDeviceInfo.setCurrMotor((short) (resultInt & 0x7fff));
                break;
            case id_gm_0051:
                // Hundredths give the version, so 123 becomes " Fw 1.23".
                myDeviceInfo.setFwVersion(" Fw "+ resultDouble/100);
                break;
            case id_gm_0061:
                // Reply order is actual pressure, motor frequency, motor current.
                resultArray3 = Function_helper.extractNumbersFromDataArray3(message);
                myDeviceInfo.loadActPress(resultArray3[0]);
                myDeviceInfo.loadFreqMotor(resultArray3[1]);
                myDeviceInfo.loadCurrMotor(resultArray3[2]);
                break;
            case id_gm_0062:
                resultArray = Function_helper.extractNumbersFromDataArray2(message);
                // The gm-0062 order is start pressure then target; the fields are written directly
                // rather than through the load methods.
                myDeviceInfo.startPress=resultArray[0];
                myDeviceInfo.targetPress=resultArray[1];
                break;
            case id_gm_0063:
                resultArray = Function_helper.extractNumbersFromDataArray2(message);
                // The gm-0063 order is target pressure then delta.
                myDeviceInfo.loadTargetPress(resultArray[0]);
                myDeviceInfo.loadDeltaPress(resultArray[1]);
                break;
            case id_gm_0005:
                myDeviceInfo.setStatusWord(resultInt);
                break;
            case id_sm_0001:
                // Exact match including the trailing CRLF; any other reply is only logged and the
                // local value is kept.
                if("SET DATO OK\r\n".equals(message)){
                    Log.d("CrtlDeviceFragment", "Set param ok");
                }else{
                    Log.d("CrtlDeviceFragment", "Fail to set Target Press param");
                }
                break;
            case id_sm_0002:
                if("SET DATO OK\r\n".equals(message)){
                    Log.d("CrtlDeviceFragment", "Set param ok");
                }else{
                    Log.d("CrtlDeviceFragment", "Fail to set Start Press param");
                }
                break;
            case id_sm_0012:
                if("SET DATO OK\r\n".equals(message)){
                    Log.d("CrtlDeviceFragment", "Set param ok");
                }else{
                    Log.d("CrtlDeviceFragment", "Fail to set Delta param");
                }
                break;
            case id_gm_0011:
                myDeviceInfo.setStatusWordError(resultInt);
                break;
            // Unknown ids change no data, but the display still refreshes and the waiting flag is
            // still cleared.
            default:
                break;
        }
        Activity activity = getActivity();
        // getActivity is null once detached; the view update is skipped, but the waiting flag
        // below is still cleared.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Values arrive in tenths, so 35 is shown as "3.5 bar". Frequency is shown as
                    // the percentage from getPercentAcquaMotor.
                    double TempVal=(double) myDeviceInfo.getActPress() / 10;
                    Hyd_tvPressione.setText( TempVal+ " bar");
                    Hyd_tvFrequenza.setText(myDeviceInfo.getPercentAcquaMotor() + " %");
                    TempVal=(double) myDeviceInfo.getCurrMotor() / 10;
                    Hyd_tvCorrente.setText(TempVal + " A");
                    TempVal=(double) myDeviceInfo.deltaPress / 10;
                    Hyd_tvDeltaStart.setText( TempVal+"bar");
                    TempVal=(double) myDeviceInfo.targetPress / 10;
                    Hyd_tvPressioneTarget.setText(TempVal+" bar");
                    // The error text is rebuilt on each reply from the latest error word, and
                    // decodeStatusWordError also recolors the icon.
                    if (myDeviceInfo.getMotorError() == 1) {
                        String errStatusWorString = decodeStatusWordError(myDeviceInfo.getStatusWordError());
                        Hyd_tvError.setText(errStatusWorString);
                        imageErrStatus.setVisibility(View.VISIBLE);

                    } else {
                        Hyd_tvError.setText("");
                        imageErrStatus.setVisibility(View.GONE);

                    }


                }
            });// Esegui nel thread principale
        }

        // Cleared after every reply, whatever the command or outcome, and this lets
        // updateParameters dispatch the next queued command. Apart from onCreateView, this is the
        // only place in this class that clears it.
        bluetoothUtils.setWaitingForResponse(false); // Imposta che non sta attendendo una risposta

    }

    /**
     * The runnable reposts itself every 2 seconds even while the flag is false, so polling resumes
     * by itself as soon as the flag is set again.
     */
    private void startUpdatingParameters() {
        // Avvia l'aggiornamento dei parametri dopo 2 secondi
        handler.postDelayed(new Runnable() {
            @SuppressLint("DefaultLocale")
            @Override
            public void run() {

                    if (parametri_update) {
                        updateParameters();
                    }
                    // Riprogrammare l'esecuzione ogni 2 secondi
                    handler.postDelayed(this, DELAY_MILLISECONDS);
                }

        }, DELAY_MILLISECONDS);

    }

    /**
     * Copies Function_helper.stato_connesione_device into the status view every second, until
     * onDestroy removes the callbacks.
     */
    private void UpdatingStatoDevice() {
        // Avvia l'aggiornamento dello stato dopo 1 secondo
        handler.postDelayed(new Runnable() {
            @SuppressLint("DefaultLocale")
            @Override
            public void run() {
                // Aggiorna TextView con lo stato della connessione
                Hyd_tvStatusDevice.setText(Function_helper.stato_connesione_device);
                // Riprogrammare l'esecuzione ogni secondo
                handler.postDelayed(this, 1000);
            }
        }, 1000);

    }

    private void stopUpdatingParameters() {
        // Ferma l'aggiornamento rimuovendo tutti i callback programmati
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Step counter for the poll rotation; it holds 0 to 4 between calls.
     */
    private int par_update=0;
    /**
     * The power button shows enable state only; the status icon distinguishes running from
     * enabled-but-waiting, and is orange when disabled.
     */
    private void updatePage(){
        if(myDeviceInfo.getMotorEnable()==1){
            Hyd_ibBtnPower.setColorFilter(getResources().getColor(R.color.powerON));
            if(myDeviceInfo.getMotorRun()==1){
                Hyd_ivStatusDeviceCol.setColorFilter(getResources().getColor(R.color.powerON));
            }else{
                Hyd_ivStatusDeviceCol.setColorFilter(getResources().getColor(R.color.powerWAIT));
            }
        }else{
            Hyd_ibBtnPower.setColorFilter(getResources().getColor(R.color.powerOff));
            Hyd_ivStatusDeviceCol.setColorFilter(getResources().getColor(R.color.orange));

        }
    }

    /**
     * Without a motor error the rotation is gm-0005, gm-0063, gm-0061, then the counter resets.
     * With an error, step 2 jumps the counter to 3, so the next step is 4 and sends gm-0011
     * instead of gm-0061, and the counter then resets.
     */
    private void updateParameters() {

        if (parametri_update) {
            // New reads are added only when the queue is empty, so user write commands go out
            // before polling continues.
            if (myBluetoothCommandQueue.isEmpty()) {
                par_update++;
               if (par_update == 1) {
                    myBluetoothCommandQueue.addCommand(CommandHydro.CommnandHyd_send.id_gm_0005.name(), "gm-0005");
                } else if (par_update == 2) {
                    myBluetoothCommandQueue.addCommand(CommandHydro.CommnandHyd_send.id_gm_0063.name(), "gm-0063");
                    if(myDeviceInfo.getMotorError()==1){
                        par_update++;
                    }

                }else if (par_update == 3) {
                    myBluetoothCommandQueue.addCommand(CommandHydro.CommnandHyd_send.id_gm_0061.name(), "gm-0061");
                } else if (par_update == 4) {
                    if(myDeviceInfo.getMotorError()==1){
                        myBluetoothCommandQueue.addCommand(CommandHydro.CommnandHyd_send.id_gm_0011.name(), "gm-0011");

                    }

                }
                // Without an error the cycle ends after step 3; for example the counter goes 1, 2,
                // 3 and then 0.
                if (myDeviceInfo.getMotorError() == 0) { // MOTORE SENZA ERRORI
                    if (par_update == 3) { // CASO IN CUI SONO AL PUNTO 3) DEL
                                           // par_update e si può resettare
                        par_update = 0;
                    }
                }
                // Step 4 is reached only through the error path; it resets here even if the error
                // has cleared, in which case no gm-0011 was sent.
                if (par_update >= 4) {
                    par_update = 0;
                }
            }
        }

            // Runs on every tick that passed the flag check, using the latest values in
            // myDeviceInfo.
            updatePage();

                    // Sends only if no reply is pending and no discovery is running; otherwise the
                    // command stays queued for a later tick.
                    if (!myBluetoothCommandQueue.isEmpty() && !bluetoothUtils.isWaitingForResponse() && !bluetoothUtils.isDiscovering()) {
                        // Preleva il prossimo comando dalla coda
                        CommandSend commandToSend = myBluetoothCommandQueue.getCommand();
                        // valueOf requires the stored id string to equal an enum constant name.
                        // The id is recorded before sending so the reply is routed to the right
                        // case.
                        commandHydroInstance.set_command_send(CommandHydro.CommnandHyd_send.valueOf(commandToSend.getCommand()));
                        // The 1-second delay is shorter than the 2-second tick, so the waiting
                        // flag is set before the next tick checks it.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                bluetoothUtils.requestcmdDato(commandToSend.getTypeCommand()); // Invia il comando
                                bluetoothUtils.setWaitingForResponse(true);
                    }





                        }, 1000); // Ritardo di 1 secondo
                    }

    }
    // Funzione per decodificare la statusWordError
    private String decodeStatusWordError(int statusWordError) {
        // Bits are tested in ascending order and their texts are appended without a separator;
        // each match recolors the icon, so the last matching bit decides the color.
        StringBuilder result = new StringBuilder();

        // Controlla ogni bit di errore/avviso
        if ((statusWordError & 0x0001) != 0) {
            result.append("E01 -"+getResources().getString(R.string.errString_E01));
            imageErrStatus.setColorFilter(getResources().getColor(R.color.AllarmON));
        }
        if ((statusWordError & 0x0002) != 0) {

            result.append("E02 - "+getResources().getString(R.string.errString_E02));
            imageErrStatus.setColorFilter(getResources().getColor(R.color.AllarmON));
        }
        if ((statusWordError & 0x0004) != 0) {

            result.append("E02 - "+getResources().getString(R.string.errString_E02));
            imageErrStatus.setColorFilter(getResources().getColor(R.color.AllarmON));
        }
        if ((statusWordError & 0x0008) != 0) {
            result.append("E03 - "+getResources().getString(R.string.errString_E03));
            imageErrStatus.setColorFilter(getResources().getColor(R.color.AllarmON));
        }
        if ((statusWordError & 0x0020) != 0) {
            result.append("E04 - "+getResources().getString(R.string.errString_E04));
            imageErrStatus.setColorFilter(getResources().getColor(R.color.AllarmON));
        }
        if ((statusWordError & 0x0100) != 0) {

            result.append("E06 - "+getResources().getString(R.string.errString_E06));
            imageErrStatus.setColorFilter(getResources().getColor(R.color.AllarmON));
        }
        // The warning bits come after the alarm bits, so their color wins: 0x0401 gives the E01
        // text followed by the H01 text, with the warningActivated color.
        if ((statusWordError & 0x0400) != 0) {
            result.append("H01 - "+getResources().getString(R.string.errString_H01));
            imageErrStatus.setColorFilter(getResources().getColor(R.color.warningActivated));
        }
        if ((statusWordError & 0x0800) != 0) {

            result.append("H01 - "+getResources().getString(R.string.errString_H01));
            imageErrStatus.setColorFilter(getResources().getColor(R.color.warningActivated));
        }
        if ((statusWordError & 0x1000) != 0) {

            result.append("H02 - "+getResources().getString(R.string.errString_H02));
            imageErrStatus.setColorFilter(getResources().getColor(R.color.warningActivated));
        }
        if ((statusWordError & 0x2000) != 0) {
            result.append("C01 - "+getResources().getString(R.string.errString_C01));
            imageErrStatus.setColorFilter(getResources().getColor(R.color.warningActivated));
        }
        // Empty when none of the tested bits is set, and in that case the icon keeps its previous
        // color.
        return result.toString();
    }



}
