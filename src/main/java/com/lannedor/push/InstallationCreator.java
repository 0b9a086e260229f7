package com.lannedor.push;

import android.os.Parcel;
import android.os.Parcelable;

class InstallationCreator implements Parcelable.Creator<PayamadInstallation> {

    @Override
    public PayamadInstallation createFromParcel(Parcel source) {
        PayamadInstallation installation = new PayamadInstallation();
        installation.timestamp = source.readLong();
        installation.phoneNumber = source.readString();
        return installation;
    }

    @Override
    public PayamadInstallation[] newArray(int size) {
        return new PayamadInstallation[size];
    }
}
