package com.cysaro.wifimap.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tip left on a hotspot: who left it, the password (empty for an open network) and when, in
 * seconds. Parcelable, because the tips travel to ViewWifiActivity in an Intent.
 */
public class TipsWifi implements Parcelable {

    private String user;
    private String password;
    private long createdAt;

    public TipsWifi(String user, String password, long createdAt) {
        this.user = user;
        this.password = password;
        this.createdAt = createdAt;
    }

    protected TipsWifi(Parcel in) {
        user = in.readString();
        password = in.readString();
        createdAt = in.readLong();
    }

    public static final Creator<TipsWifi> CREATOR = new Creator<TipsWifi>() {
        @Override
        public TipsWifi createFromParcel(Parcel in) {
            return new TipsWifi(in);
        }

        @Override
        public TipsWifi[] newArray(int size) {
            return new TipsWifi[size];
        }
    };

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user);
        dest.writeString(password);
        dest.writeLong(createdAt);
    }
}
