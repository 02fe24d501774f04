/*
 * Singleton that forwards Bluetooth events to a handler on the main looper and, for some message
 * types, logs them or updates shared connection state. sendMessage posts every message, then on
 * the calling thread logs read data, turns a connection status code into a localised status line
 * stored in Function_helper.stato_connesione_device, and sets or clears
 * CtrlDeviceFragment.parametri_update on connect or disconnect.
 */
package com.cytevik.hydrostation.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.cytevik.hydrostation.R;
import com.cytevik.hydrostation.bluetooth.BluetoothUtils;
import com.cytevik.hydrostation.fragments.CtrlDeviceFragment;

import java.io.UnsupportedEncodingException;

public class MyHandler {
    private static MyHandler instance;
    private Context context;
    private Handler handler;

    private MyHandler(Context context) {
        this.context = context;
        // Bound to the main looper, so posted messages are dispatched on the main thread whichever
        // thread calls sendMessage.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The Context from the first call is kept for the instance's lifetime; later calls return the
     * same instance and ignore their argument.
     */
    public static MyHandler getInstance(Context context) {
        if (instance == null) {
            instance = new MyHandler(context);
        }
        return instance;
    }

    /**
     * Posts the message to the main-thread handler first. The logging and status side effects
     * below then run on the caller's thread. The message types are BluetoothUtils' MESSAGE_READ,
     * CONNECTING_STATUS and SERVICES_AND_CHAR.
     */
    public void sendMessage(int msg_type, int arg1, int arg2, Object obj) {
        // Crea e invia il messaggio al Handler
        Message msg = Message.obtain(handler, msg_type, arg1, arg2, obj);
        handler.sendMessage(msg);

        if (msg_type == BluetoothUtils.MESSAGE_READ) {
            try {
                // For MESSAGE_READ, obj must be a byte[], and it is decoded as UTF-8.
                String readMessage = context.getResources().getString(R.string.StatoConnessioneDispositivo) + new String((byte[]) obj, "UTF-8");
                Log.d("MyHandler", "MESSAGE_READ: " + readMessage);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (msg_type == BluetoothUtils.CONNECTING_STATUS) {
            String text = context.getResources().getString(R.string.StatoConnessioneDispositivo) + " ";
            String text1;
            // arg1 carries the status code: -1 for failure and 1 to 7 for connection stages. The
            // BOND cases reuse Android's bond-state values 10, 11 and 12, which do not collide
            // with 1 to 7. Any other code reads as not found.
            switch (arg1) {
                case -1:
                    text1 = text + context.getResources().getString(R.string.ConnessioneFallita);
                    break;
                // Only code 1 sets parametri_update; code 5 shows the same connected text but
                // leaves the flag untouched.
                case 1:
                    text1 = text + context.getResources().getString(R.string.Connesso);
                    CtrlDeviceFragment.parametri_update = true; //aggiornamento parametri state machine
                    break;
                case 2:
                    text1 = text + context.getResources().getString(R.string.ConnectGatt);
                    break;
                case 3:
                    text1 = text + context.getResources().getString(R.string.DiscoverServices);
                    break;
                case 4:
                    text1 = text + "Discover Characteristics";
                    break;
                case 5:
                    text1 = text + context.getResources().getString(R.string.Connesso);
                    break;
                case 6:
                    text1 = text + context.getResources().getString(R.string.Connecting);
                    break;
                // Code 7 is the only case that clears parametri_update.
                case 7:
                    text1 = text + context.getResources().getString(R.string.Disconnesso);
                    CtrlDeviceFragment.parametri_update = false; //aggiornamento parametri state machine
                    break;
                case BluetoothDevice.BOND_NONE:
                    text1 = text + "BOND_NONE";
                    break;
                case BluetoothDevice.BOND_BONDING:
                    text1 = text + "BOND_BONDING";
                    break;
                case BluetoothDevice.BOND_BONDED:
                    text1 = text + "BOND_BONDED";
                    break;
                default:
                    text1 = text + context.getResources().getString(R.string.NotFound);
                    break;
            }
            Log.d("MyHandler", "CONNECTING_STATUS: " + arg1);
            // Overwritten on each status message, so it holds the latest line, e.g. prefix, space
            // and the connected text for code 1.
            Function_helper.stato_connesione_device = text1;
        }

        // Only logged; the payload in obj is not read here.
        if (msg_type == BluetoothUtils.SERVICES_AND_CHAR) {
            Log.d("MyHandler", "SERVICES_AND_CHAR");
        }
    }
}
