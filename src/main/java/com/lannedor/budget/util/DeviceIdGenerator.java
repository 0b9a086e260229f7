/*
 * Builds a device id by appending a stored random number to the platform ANDROID_ID. One shared
 * instance is used, and getDeviceId sets its context before buildDeviceId runs. The random part is
 * drawn once, saved through RandomDao and reloaded on later calls.
 */
package com.lannedor.budget.util;

import android.content.Context;
import android.provider.Settings;

import com.lannedor.budget.database.RandomDao;

import java.util.Random;

public class DeviceIdGenerator {


    private int idLength;
    private String deviceId = "";
    private Context context;

    private static DeviceIdGenerator instance = new DeviceIdGenerator();

    public static DeviceIdGenerator getInstance() {
        return instance;
    }

    private String buildDeviceId() {

        int randomNo;
        RandomDao randomDao = new RandomDao(context);
        randomDao.open();
        // An empty string from loadRandomNo means no number is saved yet, so a new one in
        // 0..999999 is drawn and saved; later calls parse the saved one.
        if (randomDao.loadRandomNo().equals("")) {
            randomNo = Math.abs(new Random().nextInt(1000000));
            idLength = String.valueOf(randomNo).length();
            randomDao.saveRandomNo(String.valueOf(randomNo));
        } else {
            String strRandomNo = randomDao.loadRandomNo();
            randomNo = Integer.parseInt(strRandomNo);
            idLength = String.valueOf(randomNo).length();
        }
        randomDao.close();

        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // pad so the random part always takes six digits
        for (int i = 0; i < 6 - idLength; i++) {
            androidId = androidId + "0";
        }
        // With a saved 4521, idLength is 4, so two zeros follow the ANDROID_ID and the id ends in
        // 004521.
        deviceId = androidId + String.valueOf(randomNo);

        return deviceId;
    }

    public String getDeviceId(Context context) {
        this.context = context;
        return buildDeviceId();
    }
}
