/*
 * Holds fixed string constants for log tags, split into page tags and a Bluetooth helper tag, so
 * callers share one spelling.
 */
package com.cytevik.util;

/**
 * 存储日志信息的标签
 */

public class LogTags {
    //页面日志
    public static final String TAG_MYHANDLER = "MyHandler";
    public static final String TAG_INFO = "INFO";
    public static final String TAG_DEBUG = "DEBUG";
    public static final String TAG_MAINACTIVITY_PG = "MainActivity_PG";
    public static final String TAG_MYDEVICE_PG = "MyDeviceFragment";
    public static final String TAG_DISCOVERY_PG = "DiscoveryDeviceFragment";
    /**
     * Values are literal tag text and need not match their constant's name.
     */
    public static final String TAG_CONTROL_PG = "CrtlDeviceFragment";

    //buetoothutils 日志
    public static final String TAG_BLUETUTILS = "BluetoothUtils";

}
