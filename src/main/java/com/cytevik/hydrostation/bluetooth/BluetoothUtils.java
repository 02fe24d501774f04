/*
 * Keeps one shared Bluetooth manager per process: the system adapter, the chosen remote device and
 * the current GATT connection. It also turns platform broadcasts into calls on the registered
 * BluetoothUtilsCallback listeners and into handler messages. The caller obtains it with
 * getInstance, registers the receiver from getGattBluetoothReceiver, and picks a device with
 * setConnectToDevice before calling connectGattMode. After that, mGattCallback runs service
 * discovery, enables notifications and reads every characteristic in turn, recording each stage in
 * mState. Notifications from the read characteristic reach the BluetoothDataListener as UTF-8
 * text, and requestcmdDato sends command strings to the write characteristic.
 */
package com.cytevik.hydrostation.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cytevik.hydrostation.utils.Function_helper;
import com.cytevik.hydrostation.utils.MyHandler;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * This class use the Singleton model
 */
public class BluetoothUtils {
    /**
     * Stages of a GATT connection, kept in mState. connectGattMode sets CONNECT_GATT and
     * disconnectGatt resets to IDLE; mGattCallback moves through the rest.
     */
    public enum ConnectionState {
        IDLE,
        CONNECT_GATT,
        DISCOVER_SERVICES,
        READ_CHARACTERISTIC,
        FAILED,
        CONNECTED
    }

    /**
     * Status codes compared in onCharacteristicRead. onServicesDiscovered compares against the
     * platform constant BluetoothGatt.GATT_SUCCESS instead of this one.
     */
    private static final int GATT_AUTH_FAIL = 0x89;
    private static final int GATT_ERROR     = 0x85; //BluetoothGatt.GATT_ERROR
    private static final int GATT_SUCCESS   = 0;    //BluetoothGatt.GATT_SUCCESS
    private static final String TAG = "BluetoothUtils";

    /**
     * The service and its two characteristics are looked up after discovery and again in
     * requestcmdDato.
     */
    public static final UUID READ_WRITE_SERVICE_UUID = UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455");
    public static final UUID READ_CHARACTERISTIC_UUID = UUID.fromString("49535343-1e4d-4bd9-ba61-23c647249616");
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("49535343-8841-43f4-a8d4-ecbe34729bb3");
    /**
     * Descriptor of the read characteristic that onServicesDiscovered writes with
     * ENABLE_NOTIFICATION_VALUE so replies arrive through onCharacteristicChanged.
     */
    public static final UUID READ_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * PIN passed to setPin when a PIN pairing request is received. It holds the bytes of the
     * string in the platform default charset.
     */
    public static byte[] BONDING_CODE = "123456".getBytes();

    /**
     * Created lazily by getInstance and then reused for every later call.
     */
    private static BluetoothUtils instance = null;
    /**
     * Context from the first getInstance call; contexts passed to later calls are ignored. It is
     * used when opening the GATT connection.
     */
    private Context context;
    private MyHandler myHandler;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Device chosen with setConnectToDevice; connectGattMode connects to it, so it must be set
     * first.
     */
    private BluetoothDevice mBluetoothDevice;
    /**
     * The current connection: connectGatt replaces it and disconnectGatt closes it and sets it to
     * null. Methods that use it check for null first.
     */
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCallback mBluetoothGattCallback;
    /**
     * Built once in the constructor, and only when an adapter exists; otherwise getCommandQueue
     * returns null.
     */
    private BluetoothCommandQueue commandQueue;
    public boolean isReceiverRegistered = false;
    private BluetoothDataListener dataListener;
    /**
     * Read and written only through its accessor pair; nothing else in this class changes it.
     */
    private boolean isWaitingForResponse = false;
    private boolean servicesDiscovered = false;
    /**
     * Tracks ACTION_BOND_STATE_CHANGED: true only after BOND_BONDED, false on BONDING or NONE.
     */
    private boolean isBonded = false;
    /**
     * Set in onServicesDiscovered. onCharacteristicChanged compares incoming characteristics
     * against readCharacteristic, so only its notifications reach dataListener.
     */
    private BluetoothGattCharacteristic readCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattDescriptor readDescriptor;
    /**
     * Recreated on every STATE_CONNECTED so no reads from an earlier connection remain.
     * onServicesDiscovered fills it, and it is drained one read at a time.
     */
    private Queue<BluetoothGattCharacteristic> readCharacteristicsQueue;
    public static String bdAddress;
    public static String bdName;

    /**
     * REQUEST_ENABLE_BT is the request code for startActivityForResult; CONNECTING_STATUS and
     * SERVICES_AND_CHAR are the message kinds posted through myHandler.
     */
    public static final int REQUEST_ENABLE_BT = 1;
    public static final int MESSAGE_READ = 2;
    public static final int CONNECTING_STATUS = 3;
    public static final int SERVICES_AND_CHAR = 4;

     //==============================================================================================
    // mGattUpdateReceiver ==========================================================================
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        // One receiver handles every action it was registered for. Each check below is
        // independent, so one intent runs at most one matching block.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            Log.i(TAG, "Received action: " + action);

            // Discovery results arrive here after startBluetoothDiscovery. Devices without a name
            // are skipped because getName can return null.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if (device != null) {
                    String deviceName = device.getName();
                    // Only names starting with "HYD" are reported, as the name, a newline, then
                    // the address.
                    if (deviceName != null && deviceName.startsWith("HYD")) {

                        String deviceInfo = device.getName() + "\n" + device.getAddress();
                        Log.i(TAG, "BroadcastReceiver ACTION_FOUND Name valid");
                        notifyDeviceFound(deviceInfo);
                    }
                } else {
                    Log.e(TAG, "BroadcastReceiver ACTION_FOUND Device Null");
                }
            }

            // This log runs for every action, not only ACTION_FOUND.
            Log.i(TAG, "BroadcastReceiver Onreceive ACTION_FOUND " + action.toString());
            // Reads the adapter's current state rather than the intent's extra, so each
            // state-change broadcast produces exactly one of the two notifications.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                Log.i(TAG, "BroadcastReceiver Onreceive ACTION_STATE_CHANGE");
                if (mBluetoothAdapter.isEnabled()) {
                    notifyBtEnable();
                } else {
                    notifyBtDisable();
                }
            }


            // Start and end of discovery drive the search-indicator callbacks, so listeners can
            // show and hide progress.
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                Log.i(TAG, "BroadcastReceiver Onreceive ACTION_DISCOVERY_STARTED");
                notifyImageSearchRun();
            }

            if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Log.i(TAG, "BroadcastReceiver Onreceive ACTION_DISCOVERY_FINISH");
                notifyImageSearchStop();
            }

            // Forwards the new bond state as arg1 of a CONNECTING_STATUS message. Any other value,
            // including the ERROR default, only logs.
            if(action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)){
                Log.i(TAG, "BroadcastReceiver Onreceive ACTION_BOUND_CHANGE");
                final int state        = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
                switch (state) {
                    case BluetoothDevice.BOND_BONDING:
                        isBonded = false;
                        myHandler.sendMessage(CONNECTING_STATUS, BluetoothDevice.BOND_BONDING, -1, null);
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        isBonded = true;
                        myHandler.sendMessage(CONNECTING_STATUS, BluetoothDevice.BOND_BONDED, -1, null);
                        break;
                    case BluetoothDevice.BOND_NONE:
                        myHandler.sendMessage(CONNECTING_STATUS, BluetoothDevice.BOND_NONE, -1, null);
                        isBonded = false;
                        break;
                }
            }

            if(action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)){
                Log.i(TAG, "BroadcastReceiver OnReceive ACTION_ACL_CONNECTED");
            }

            if(action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)){
                Log.i(TAG, "BroadcastReceiver OnReceive ACTION_ACL_DISCONNECTED");
            }

            if(action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int pairingVariant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR);
                // For the PIN pairing variant only, the fixed BONDING_CODE is supplied. The
                // broadcast is then aborted so lower-priority receivers of this ordered broadcast
                // do not also handle the request.
                if(pairingVariant==BluetoothDevice.PAIRING_VARIANT_PIN){
                    device.setPin(BONDING_CODE);
                    abortBroadcast();
                }
            }
        }
    };

    /**
     * There is no duplicate check, so a callback added twice receives each event twice.
     * removeCallback removes one occurrence per call.
     */
    public void addCallback(BluetoothUtilsCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(BluetoothUtilsCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Iterated by every notify method. A listener must not add or remove callbacks from inside a
     * notification, because the ArrayList iterator would throw ConcurrentModificationException.
     */
    private List<BluetoothUtilsCallback> callbacks = new ArrayList<>(); // List to keep callback

    // Define interface callback to communicate with external class
    public interface BluetoothUtilsCallback {
        void onBluetoothStateChanged(boolean enabled);
        void onInfoImageSearchDeviceON();
        void onInfoImageSearchDeviceOFF();
        void onDeviceFound(String deviceInfo);
        void onInfoDeviceBtEnable();
        void onInfoDeviceBtDisable();
    }

    private void notifyDeviceFound(String deviceInfo) {
        Log.v("Info", "notifyDeviceFound Tray to:");
        for (BluetoothUtilsCallback callback : callbacks) {
            Log.v("Info", "notifyDeviceFound call Back");
            callback.onDeviceFound(deviceInfo);
        }
    }

    /**
     * Only one data listener is kept; each call replaces it, and null stops delivery of received
     * data.
     */
    public void setBluetoothDataListener(BluetoothDataListener listener) {
        dataListener = listener;
    }

    public boolean isWaitingForResponse() {
        return isWaitingForResponse;
    }


    public void setWaitingForResponse(boolean waitingForResponse) {
        isWaitingForResponse = waitingForResponse;
    }

    private void notifyBtEnable() {
        for (BluetoothUtilsCallback callback : callbacks) {
            callback.onInfoDeviceBtEnable();
        }
    }

    private void notifyBtDisable() {
        for (BluetoothUtilsCallback callback : callbacks) {
            callback.onInfoDeviceBtDisable();
        }
    }

    private void notifyImageSearchRun() {
        for (BluetoothUtilsCallback callback : callbacks) {
            callback.onInfoImageSearchDeviceON();
        }
    }

    private void notifyImageSearchStop() {
        for (BluetoothUtilsCallback callback : callbacks) {
            callback.onInfoImageSearchDeviceOFF();
        }
    }

    /**
     * Private so instances come only from getInstance. Without an adapter it returns early and
     * leaves commandQueue and myHandler null.
     */
    private BluetoothUtils(Context context) {

        this.context = context;

        // Inizializza il BluetoothAdapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Bluetooth not supported on this device");
            return;
        }

        // Inizializza la coda comandi
        if (commandQueue == null) {
            commandQueue = new BluetoothCommandQueue();
        }

        // Inizializza l'handler
        myHandler = MyHandler.getInstance(context);
    }

    /**
     * Only the first call's context is stored. On creation the adapter is assigned again from the
     * default adapter, which is the same source the constructor used.
     */
    public static BluetoothUtils getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothUtils(context);
            Log.v("BluetoothUtils", "Instanza è nulla ne creo una nuova");
            instance.setBluetoothAdapter( BluetoothAdapter.getDefaultAdapter());
        }
        return instance;
    }


    /**
     * Funzione ritorna il BroadCastReceiver inizializzato
     */
    public BroadcastReceiver getGattBluetoothReceiver() {
        Log.i(TAG, "Ritorna il BroadcastReceiver");
        return mGattUpdateReceiver;
    }

    /**
     * Ritorna la coda di comandi
     */
    public BluetoothCommandQueue getCommandQueue() {
        return commandQueue;
    }

    /**
     * Ritorna l'istanza del BluetoothAdapter
     */
    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    /**
     * Imposta il BluetoothAdapter
     */
    public void setBluetoothAdapter(BluetoothAdapter bluetoothAdapter) {
        mBluetoothAdapter = bluetoothAdapter;
    }

    /**
     * Imposta il BluetoothGattCallback
     */
    public void setBluetoothGattCallback(BluetoothGattCallback callback) {
        mBluetoothGattCallback = callback;
    }

    /**
     * Ritorna l'istanza di BluetoothGatt
     */
    public BluetoothGatt getBluetoothGatt() {
        return mBluetoothGatt;
    }

    /**
     * Ritorna l'oggetto BluetoothDevice associato all'indirizzo
     */
    public BluetoothDevice getBluetoothDevice(String address) {

        if (mBluetoothAdapter != null) {
            return mBluetoothAdapter.getRemoteDevice(address);
        }
        else{
            Log.e(TAG, "BluetoothAdapter non inizializzato. Assicurati di inizializzare il BluetoothAdapter prima di chiamare questo metodo.");
            return null;
        }
    }

    /**
     * Ritorna lo stadio della connessione Gatt
     */
    public ConnectionState getConnectionState() {
        return mState;
    }

    // =============================================================================================
    // Funzione che apre la connessione con il modulo bluetooth ====================================
    //==============================================================================================
    private BluetoothGatt connectGatt(BluetoothDevice device, BluetoothGattCallback callback) {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        mBluetoothGatt = device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE);
        mBluetoothGatt.connect();
        return mBluetoothGatt;
    }

    /**
     * Order matters: disconnectGatt sets IDLE and nulls the old connection, then CONNECT_GATT is
     * set before connecting. The connection uses mGattCallback, not the callback stored by
     * setBluetoothGattCallback. mBluetoothDevice must already be set.
     */
    public void connectGattMode(){
        // Gatt
        disconnectGatt();
        mState = ConnectionState.CONNECT_GATT;
        mBluetoothGatt = connectGatt(mBluetoothDevice, mGattCallback);
    }


    // =============================================================================================
    /**
     * Abilitazione Bluetooth
     */
    public void enableBluetooth() {
        // Turns the adapter on directly, without the user dialog used by requestBluetoothEnable.
        // It needs a non-null adapter.
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
    }

    /**
     * Disconnessione con il modulo bluetooth
     */
    public void disconnectGatt() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mBluetoothGatt.close();
            mState = ConnectionState.IDLE;
            mBluetoothGatt = null;
        }
    }

    /**
     * Funzione che controlla se il Bluetooth è abilitato o disabilitato e fa partire un' intent
     */
    public void requestBluetoothEnable(Activity activity, int id) {

        // check if BluetoothAdapter is initialized
        if (mBluetoothAdapter != null) {
            // Ensures Bluetooth is enabled on the device.  If Bluetooth is not
            // currently enabled,
            // fire an intent to display a dialog asking the user to grant
            // permission to enable it.

            if (id == REQUEST_ENABLE_BT) {

                if (!mBluetoothAdapter.isEnabled()) {
                    activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), id);
                } else {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                }
            }
        }
    }

    /**
     * Ritorna se il Bluetooth è in discovery
     */
    public boolean isDiscovering() {
        if (mBluetoothAdapter != null) {
            return mBluetoothAdapter.isDiscovering();
        }
        return false;
    }

    /**
     * Cancella la discovery
     */
    public boolean cancelDiscovery() {
        if (mBluetoothAdapter != null) {
            return mBluetoothAdapter.cancelDiscovery();
        }
        return false;
    }

    /**
     * Start Ricerca periferica Bluetooth
     *
     */
    public void startBluetoothDiscovery() {
        final BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter != null) {
            try {
                if (!isDiscovering()) {
                    Log.d(TAG, "Start discovery");
                    adapter.startDiscovery();

                } else {
                    Log.d(TAG, "Discovery allready run");
                }
            } catch (SecurityException ex) {
                Log.e(TAG, "Fail start discovery");
            }
        }
    }

    /**
     * Set MAC Periferica
     */
    public void setConnectToDevice(final String mac) {
        mBluetoothDevice = getBluetoothDevice(mac);
    }

    /**
     * Cancella il Bounding
     */
    public static void deleteBondInformation(BluetoothDevice device) {
        try {
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);

        } catch (Exception e) {
        }
    }

    // =============================================================================================
    // Gatt Callback ===============================================================================
    // =============================================================================================

    private ConnectionState mState = ConnectionState.IDLE;

    /**
     * Drives the connection sequence. Connected starts service discovery, discovery enables
     * notifications and queues every characteristic, the completed descriptor write reads the
     * first, and each successful read starts the next one from readCharacteristicsQueue.
     */
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Log.i(TAG, "onConnectionStateChange: " + status + " -> " + newState);

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i(TAG, "Connected to GATT server.");

                readCharacteristicsQueue = new LinkedList<>();

                Log.i(TAG, "Attempting to start service discovery");
                // discoverServices returns false when discovery cannot be started. Then the link
                // is closed and a -1 failure code is posted.
                if (gatt.discoverServices()) {
                    mState = ConnectionState.DISCOVER_SERVICES;

                    // Messaggio al main che invia messaggi
                    myHandler.sendMessage(CONNECTING_STATUS, 3, -1, null);
                } else {
                    disconnectGatt();
                    // FAILED is set after disconnectGatt because that call resets mState to IDLE.
                    mState = ConnectionState.FAILED;
                    myHandler.sendMessage(CONNECTING_STATUS, -1, -1, null);
                }

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(TAG, "Disconnected from GATT server.");

                // Every disconnection, whatever its status, resets to IDLE and posts code 7.
                mState = ConnectionState.IDLE;
                myHandler.sendMessage(CONNECTING_STATUS, 7, -1, null);

            }
        }

        // Appends to the shared text in Function_helper.sServicesAndChar, separated by "\n\r",
        // then signals SERVICES_AND_CHAR so the receiver of the message can show it.
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);

            Function_helper.sServicesAndChar = Function_helper.sServicesAndChar + "Descriptor" + "\n\r";
            Function_helper.sServicesAndChar = Function_helper.sServicesAndChar + "UUID " + descriptor.getUuid().toString() + "\n\r";
            myHandler.sendMessage(SERVICES_AND_CHAR, 0, 0, null);

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log.d("DEBUG", "onServicesDiscovered status=" + status);

            for(BluetoothGattService service : gatt.getServices()){
                Log.d("DEBUG", "Service:" + service.getUuid().toString());
            }

            super.onServicesDiscovered(gatt, status);

            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i("INFO", "BGatt SUCCESS");
                BluetoothGattService service = mBluetoothGatt.getService(READ_WRITE_SERVICE_UUID);
                if (service == null) {
                    Log.e("INFO", "service not found!");
                } else {
                    writeCharacteristic = service.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
                    if (writeCharacteristic == null) {
                        Log.e("INFO", "char not found!");
                    }
                }

                readCharacteristic = service == null ? null : service.getCharacteristic(READ_CHARACTERISTIC_UUID);
                readDescriptor = readCharacteristic == null ? null : readCharacteristic.getDescriptor(READ_DESCRIPTOR_UUID);
                if (readDescriptor == null) {
                    Log.e("INFO", "char not found!");
                    // Without the read characteristic's descriptor no reply can arrive: the
                    // connection fails below, as a failed discovery does.
                    status = BluetoothGatt.GATT_FAILURE;
                } else {
                    // setCharacteristicNotification only enables delivery on this side; the
                    // descriptor write that follows asks the peripheral to start sending.
                    mBluetoothGatt.setCharacteristicNotification(readCharacteristic, true);
                    readDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    // The result is only logged. The queued reads begin from onDescriptorWrite, so
                    // they start only once this write completes.
                    boolean status1 = mBluetoothGatt.writeDescriptor(readDescriptor);
                    Log.i("INFO", "status " + status1);
                }
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.e(TAG, "char not found!");
                disconnectGatt();
                // Set after disconnectGatt, which would otherwise leave IDLE.
                mState = ConnectionState.FAILED;
                myHandler.sendMessage(CONNECTING_STATUS, -1, -1, null);
                return;
            }
            // Queue every characteristic of every service. The first read waits for the
            // descriptor write to complete, in onDescriptorWrite, since only one GATT operation
            // may be outstanding.
            mState = ConnectionState.READ_CHARACTERISTIC;
            // Posts SERVICES_AND_CHAR once per service. Example: two services with 3 and 2
            // characteristics queue 5 reads, served in that order.
            for (BluetoothGattService service : gatt.getServices()) {
                Log.i(TAG, "Servizzi Attivi UUID" + service.getUuid().toString());
                myHandler.sendMessage(SERVICES_AND_CHAR, 0, 0, null);
                discoverCharacteristics(service);
            }


            // CONNECTED is set as soon as the reads are queued, not after the whole queue has
            // been read.
            mState = ConnectionState.CONNECTED;
            // Code 1 signals a successful connection to the receiver of the message.
            myHandler.sendMessage(CONNECTING_STATUS, 1, -1, null);

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);

            // Issues the first read from the queue built in onServicesDiscovered. The remaining
            // reads follow from onCharacteristicRead.
            if (readCharacteristicsQueue.peek() != null) {
                gatt.readCharacteristic(readCharacteristicsQueue.poll());
            }
        }

        // Writes the config descriptor named by BLEGattAttributes, with the enable or disable
        // value chosen by the flag. It returns early when either the adapter or the connection is
        // missing.
        private void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
            if (mBluetoothAdapter == null || mBluetoothGatt == null) {
                Log.w("Warning", "BluetoothAdapter not initialized");
                return;
            }
            mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(BLEGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
            if(enabled) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            else{
                descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            }
            mBluetoothGatt.writeDescriptor(descriptor);
        }


        // Queues every characteristic of the service in the order getCharacteristics returns them,
        // whatever their properties.
        private void discoverCharacteristics(BluetoothGattService service) {
            Log.i(TAG, "Discovery Charatteristic:");

            for (BluetoothGattCharacteristic mGattCharacteristic : service.getCharacteristics()) {
                readCharacteristicsQueue.add(mGattCharacteristic);
                Log.i(TAG, "Caratteristica add  UUID" + mGattCharacteristic.getUuid().toString());

            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);

            if (status == GATT_SUCCESS) {
                Log.d(TAG, "onCharacteristicRead: " + characteristic.getValue());

                byte[] data = characteristic.getValue();
                if (data == null) {
                    Log.d(TAG, "onCharacteristicRead: no value");
                } else {
                    // Decoded only for the log; the value is not stored.
                    String value = new String(data, StandardCharsets.UTF_8);
                    Log.d(TAG, "onCharacteristicRead: " + value);
                }

                myHandler.sendMessage(SERVICES_AND_CHAR, 0, 0, null);

                // Viene chiamata l'altra caratteristica
                if (readCharacteristicsQueue.peek() != null) {
                    gatt.readCharacteristic(readCharacteristicsQueue.poll());
                }
            } else {
                // For insufficient authentication on an unbonded device, bonding is started. Its
                // result arrives through ACTION_BOND_STATE_CHANGED in mGattUpdateReceiver, not
                // here. If the device is already bonded, the link is dropped with no
                // CONNECTING_STATUS message.
                if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
                    if (gatt.getDevice().getBondState() == BluetoothDevice.BOND_NONE) {
                        if (gatt.getDevice().createBond()) {
                            // Code 6 tells the message receiver that bonding has started.
                            myHandler.sendMessage(CONNECTING_STATUS, 6, -1, null);
                        } else {
                            disconnectGatt();
                            myHandler.sendMessage(CONNECTING_STATUS, -1, -1, null);
                            mState = ConnectionState.FAILED;
                        }
                    }
                    else {
                        disconnectGatt();
                    }
                } else if (status == GATT_AUTH_FAIL) {
                    disconnectGatt();
                    myHandler.sendMessage(CONNECTING_STATUS, -1, -1, null);
                    mState = ConnectionState.FAILED;
                } else if (status == GATT_ERROR) {
                    disconnectGatt();
                    myHandler.sendMessage(CONNECTING_STATUS, -1, -1, null);
                    mState = ConnectionState.FAILED;
                } else {
                    disconnectGatt();
                    myHandler.sendMessage(CONNECTING_STATUS, -1, -1, null);
                    mState = ConnectionState.FAILED;
                }
            }

        }


        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Log.i(TAG, "Received text = " + new String(characteristic.getValue()));

            if (characteristic.equals(readCharacteristic)) {
                byte[] data = characteristic.getValue();
                String value = new String(data, Charset.forName("UTF-8"));

                if (dataListener != null) {
                    dataListener.onBluetoothDataReceived(value);
                }

            }
        }
    };

    //==============================================================================================

    public void requestcmdDato(String cmd) {

        Log.i(TAG, "Invio messaggio " + cmd.toString());
        if(mBluetoothGatt == null){
            Log.e(TAG,"BluetoothGatt null");
            return;
        }

        // The service is looked up again on each call instead of reusing the writeCharacteristic
        // field, so it works with whatever connection is current.
        BluetoothGattService mWriteService = mBluetoothGatt.getService(READ_WRITE_SERVICE_UUID);
        if(mWriteService == null)
            Log.e(TAG,"Missing Service!!!");
        else {
            BluetoothGattCharacteristic characteristic = mWriteService.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
            if(characteristic == null)
                Log.e(TAG,"Missing Characteristic!!!");
            else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                characteristic.setValue(cmd);
                mBluetoothGatt.writeCharacteristic(characteristic);
                mBluetoothGatt.setCharacteristicNotification(characteristic,true);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(WRITE_CHARACTERISTIC_UUID);
                if(descriptor != null){
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    mBluetoothGatt.writeDescriptor(descriptor);
                    Log.e(TAG,"Missing Descriptor!!!");
                }
            }
            else{
                Log.e(TAG,"Characteristic not write!!!");
            }

        }

    }


}
