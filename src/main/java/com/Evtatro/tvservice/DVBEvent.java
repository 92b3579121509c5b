package com.Evtatro.tvservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One event from the TV service: a type code, an int value and a text message. TvControlHandler
 * reads the meaning of each type (2 scan progress "name;progress", 3 channel found, 4 receiver
 * state, 78 device init progress, 81 stream cut, 82 EPG update).
 */
public class DVBEvent implements Parcelable {
    public int type;
    public int value;
    public String msg;

    public DVBEvent(int type, int value, String msg) {
        this.type = type;
        this.value = value;
        this.msg = msg;
    }

    protected DVBEvent(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Same field order as writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        type = in.readInt();
        value = in.readInt();
        msg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(value);
        dest.writeString(msg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DVBEvent> CREATOR = new Creator<DVBEvent>() {
        @Override
        public DVBEvent createFromParcel(Parcel in) {
            return new DVBEvent(in);
        }

        @Override
        public DVBEvent[] newArray(int size) {
            return new DVBEvent[size];
        }
    };
}
