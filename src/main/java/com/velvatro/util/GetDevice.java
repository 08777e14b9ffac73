/*
 * Builds a device identifier. getDeviceId returns the id stored in a hidden file when one can be
 * read, otherwise an MD5 hex of the value read under the ANDROID_ID key plus the device model, or
 * of a random UUID when that value is empty. getDeviceId does not write the file itself;
 * saveDeviceID does. readDeviceID and saveDeviceID use getDevicesFile, which places the file on
 * external storage when mounted and in the app's files directory otherwise, and on Android M and
 * later both require the storage write permission. getMD5 and bytesToHex turn a string into a
 * 32-character hex digest.
 */
package com.velvatro.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.velvatro.BaseActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.UUID;

public class GetDevice {
    private static final String DEVICES_FILE_NAME = ".DEVICEIDS";
    private static final String DEVICES_DIR = "aray/cache/devices";

    /**
     * 获取设备的标识号
     * 优先读取已保存的ID，否则取 android_id + 手机型号（都没有时用随机UUID）的MD5
     */
    public static String getDeviceId(Context context) {

        // A non-empty stored id is returned as it is, without hashing.
        String hardWareID = readDeviceID(context);
        StringBuffer sb = new StringBuffer();

        if (hardWareID != null && !"".equals(hardWareID)) {

        } else {

            if (sb.length() <= 0) {
                try {
                    String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    sb.append(androidId);
                    if (sb.length() > 0) {
                        sb.append(Build.MODEL);
                    }
                    Log.d("GetDevice:", sb.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Falls back to a random UUID without dashes, so until an id is saved the result
            // differs on each call.
            if (sb.length() <= 0){//self uuid
                sb.append(UUID.randomUUID().toString().replace("-", ""));
            }

            // Lower-case hex, because big is false.
            hardWareID = getMD5(sb.toString(),false);
        }


        return hardWareID;
    }

    /**
     * Returns the whole file content, or an empty string when the file is missing, permission is
     * lacking on M and later, or reading fails; it does not return null.
     */
    public static String readDeviceID(Context context) {
        File devices = getDevicesFile(context);

        StringBuffer sb = new StringBuffer();

        try {
            // The permission check uses BaseActivity.current, not the context passed in.
            if (devices.exists() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || BaseActivity.current.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

                FileInputStream fis = new FileInputStream(devices);
                InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(isr);
                int nextByte;
                // Reads one char at a time until read returns -1.
                while ((nextByte = bufferedReader.read()) > -1) {

                    sb.append((char) nextByte);
                }
                bufferedReader.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    /**
     * get local mac
     *
     * @return mac address of eth1 or wlan0, "" if neither exists, null on error
     */
    private static String getLocalMac(Context context) {
        String macSerial = null;
        StringBuffer mac = new StringBuffer();
        try {
            NetworkInterface inter = NetworkInterface.getByName("eth1");
            if (inter == null) {
                inter = NetworkInterface.getByName("wlan0");
            }

            if (inter == null) {
                return "";
            }

            byte[] buffer = inter.getHardwareAddress();
            // Each byte becomes two upper-case hex digits and a colon, and the last colon is then
            // removed, e.g. 02:00:00:00:00:00.
            for (byte by : buffer) {
                mac.append(String.format("%02X:", by));
            }

            if (mac.length() > 0) {
                mac.deleteCharAt(mac.length() - 1);
            }
            macSerial = mac.toString();

        } catch (SocketException e) {
            e.printStackTrace();
        }
        return macSerial;
    }

    /**
     * Writes sid in UTF-8, replacing any earlier content; without permission on M and later it
     * writes nothing and reports nothing.
     */
    public static void saveDeviceID(String sid, Context context) {

        File devices = getDevicesFile(context);
        try {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || BaseActivity.current.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                FileOutputStream fos = new FileOutputStream(devices);
                OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");
                writer.write(sid);
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * big selects upper or lower case; the string is encoded with the platform default charset,
     * and any failure returns an empty string.
     */
    public static String getMD5(String s, boolean big) {
        String md5Str = "";
        try {
            byte[] btInput = s.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            byte[] md = mdInst.digest(btInput);
            md5Str = bytesToHex(md, big);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Str;
    }

    public static String bytesToHex(byte[] bytes, boolean big) {
        StringBuffer md5str = new StringBuffer();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            // Java bytes are signed, so adding 256 maps -1 to 255 (ff); values below 16 get a
            // leading zero so each byte gives two digits, e.g. 10 gives 0a.
            digital = bytes[i];

            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        if (big)
            return md5str.toString().toUpperCase();
        else
            return md5str.toString().toLowerCase();

    }

    /**
     * Creates the directory when absent but never the file itself, so callers check exists()
     * before reading.
     */
    private static File getDevicesFile(Context context) {
        File myDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            myDir = new File(Environment.getExternalStorageDirectory(), DEVICES_DIR);

            if (!myDir.exists())
                myDir.mkdirs();

            myDir = new File(myDir, DEVICES_FILE_NAME);

        } else {
            myDir = new File(context.getFilesDir(), DEVICES_DIR);
            if (!myDir.exists())
                myDir.mkdirs();


            myDir = new File(myDir, DEVICES_FILE_NAME);
        }
        return myDir;
    }
}
