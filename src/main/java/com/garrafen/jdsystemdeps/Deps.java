/*
 * Wraps platform-internal Android calls behind static helpers: audio input mode, storage volume
 * state, hotspot name, media key injection, power and Wi-Fi light control, system properties and
 * Ethernet. None of the helpers keep state, and the constructor ignores its context, so callers
 * use the static methods directly.
 */
package com.garrafen.jdsystemdeps;

import android.content.Context;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.media.AudioManager;
import android.net.ethernet.EthernetManager;
import android.net.nsd.NsdManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.IPowerManager;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.os.storage.StorageManager;
import android.view.KeyEvent;

/**
 * 各种有依赖的系统接口声明
 * List of system dependencies
 */
public class Deps {
    public static final int MODE_LINE = 0;
    public static final int MODE_AUXIN = 1;

    /**
     * true writes MODE_AUXIN (1) as the audio mode and false writes MODE_LINE (0).
     */
    public static void setAuxinEnable(AudioManager audioManager, boolean enable) {
        audioManager.setAudioMode(enable ? MODE_AUXIN : MODE_LINE);
    }

    public Deps(Context ctx) {

    }

    /**
     * Matches by substring and decides on the first volume path that contains path, so "usb"
     * matches "/mnt/usb_storage". Only a mounted or read-only mounted state gives true; no match
     * or a state error gives false.
     */
    public static boolean isExternalStorage(Context ctx, String path) {
        StorageManager sm = StorageManager.from(ctx);
        String paths[] = sm.getVolumePaths();
        for (String p : paths) {
            if (p.contains(path)) {
                try {
                    String state = sm.getVolumeState(p);
                    if (Environment.MEDIA_MOUNTED.equals(state) ||
                            Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Reads the SSID from the hotspot configuration held by WifiManager.
     */
    public static String getWifiApSSID(Context ctx) {
        WifiManager mWifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration configuration = mWifiManager.getWifiApConfiguration();
        return configuration.SSID;
    }

    /**
     * Sends a full key press for keyCode, such as KEYCODE_MEDIA_NEXT. The down event goes first so
     * receivers see the press before its release.
     */
    public static void injectMeidaControlInputEvent(int keyCode) {
        long now = SystemClock.uptimeMillis();

        // down/up pair with the same timestamps, injected asynchronously

        // event down
        KeyEvent keyEventDown = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0);
        InputManager.getInstance().injectInputEvent(keyEventDown, InputManager.INJECT_INPUT_EVENT_MODE_ASYNC);

        // event up
        KeyEvent keyEventUp = new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0);
        InputManager.getInstance().injectInputEvent(keyEventUp, InputManager.INJECT_INPUT_EVENT_MODE_ASYNC);

    }

    /**
     * getMethod throws NoSuchMethodException when the method is absent. On systems whose
     * IPowerManager lacks setWifiLight(boolean), the call is therefore skipped and the exception
     * printed.
     */
    public static void setWifiLight(boolean isOn){
        IPowerManager powerManager = IPowerManager.Stub.asInterface(ServiceManager.getService(Context.POWER_SERVICE));
        try {
            if (Class.forName("android.os.IPowerManager").getMethod("setWifiLight",boolean.class)!=null){
                try{
                    powerManager.setWifiLight(isOn);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void NsdManager_setEnabled(NsdManager nsd,boolean enabled) {
        nsd.setEnabled(enabled);
    }

    /**
     * Confirmation is turned off so the shutdown request goes ahead without asking the user; the
     * caller still has to send the intent.
     */
    public static Intent newIntentShutdown() {
        Intent intent = new Intent(Intent.ACTION_REQUEST_SHUTDOWN);
        intent.putExtra(Intent.EXTRA_KEY_CONFIRM, false);
        return intent;
    }

    /**
     * The current uptime is the event time, so the device goes to sleep at once.
     */
    public static void goToSleep(Context ctx) {
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        pm.goToSleep(SystemClock.uptimeMillis());
    }

    /**
     * Each of these getters returns def when the key is unset.
     */
    public static String getProperty(String key, String def) {
        return SystemProperties.get(key,def);
    }

    public static int getProperty(String key, int def) {
        return SystemProperties.getInt(key, def);
    }

    public static long getProperty(String key, long def) {
        return SystemProperties.getLong(key, def);
    }

    /**
     * def is unboxed for SystemProperties.getBoolean, so it must not be null.
     */
    public static Boolean getProperty(String key, Boolean def) {
        return SystemProperties.getBoolean(key, def);
    }

    public static void setEthernetEnable(boolean enable) {
        EthernetManager.getInstance().setEnabled(enable);
    }

    // state 1 means ethernet is enabled
    public static boolean isEthernetEnable() {
        return EthernetManager.getInstance().getState() == 1;
    }


}
