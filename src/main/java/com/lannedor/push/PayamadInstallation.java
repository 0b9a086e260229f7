package com.lannedor.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannedor.push.task.TaskExecutor;

import java.util.Date;

/**
 * An in-memory representation of an installation instance.
 */
public class PayamadInstallation implements Parcelable {

    private static PayamadInstallation instance = new PayamadInstallation();
    public static Creator CREATOR = new InstallationCreator();

    long timestamp;

    /**
     * The installation phone number.
     */
    String phoneNumber;

    /**
     * Gets the singleton instance of this class.
     *
     * @return The singleton instance of the installation.
     */
    public static PayamadInstallation getInstance() {
        return instance;
    }

    PayamadInstallation() {
    }

    /**
     * Gets the phone number set for this installation.
     */
    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeString(phoneNumber);
    }

    /**
     * Unregisters current installation.
     */
    public void unregister() {
        TaskExecutor.getInstance().execute(new UnregisterTask(this));
    }

    /**
     * Logs an event for current installation with the normalized phone number.
     */
    public void logEvent(Date occurrenceTime, String phone, Integer eventType, String arguments) {
        TaskExecutor.getInstance().execute(new LogTask(this, occurrenceTime, normalizePhone(phone), eventType, arguments));
    }

    /**
     * Normalize the given phone number by prefixing its last ten digits with +98.
     * Returns null if the phone number is null or shorter than ten characters.
     *
     * @param phone the input phone number, can be in +98 format.
     */
    private String normalizePhone(String phone) {
        return phone != null && phone.length() >= 10
                ? "+98" + phone.substring(phone.length() - 10)
                : null;
    }
}
