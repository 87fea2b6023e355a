/*
 * Holds one user-info record and turns it into an Android Parcel and back again. writeToParcel
 * writes ints, strings, longs, one byte and two maps (through ReportUtil). The Parcel constructor
 * reads that same sequence back. CREATOR, a UserInfoBeanCreator, calls the constructor when
 * Android rebuilds a bean from a parcel.
 */
package com.tencent.bugly.crashreport.biz;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.bugly.proguard.ReportUtil;

import java.util.Map;

/**
 * The Parcel constructor must read fields in exactly the order writeToParcel writes them, from type
 * first to o last.
 */
public class UserInfoBean implements Parcelable {
    /**
     * Android looks up this Creator by the field name CREATOR when it unparcels a UserInfoBean.
     */
    public static final Creator<UserInfoBean> CREATOR = new UserInfoBeanCreator();
    public Map<String, String> r;
    public int q;
    public String versionName;
    public Map<String, String> s;
    public long startTime;
    public boolean foreground;
    public long h;
    public long g;
    public long uploadTime;
    public long id;
    public int p;
    public String n;
    public String m;
    public int o;
    public long k;
    public long i;
    public int type;
    public String c;
    public String d;

    /**
     * These defaults are m "unknown", p and q -1, r and s null, k 0 and foreground false. All
     * other fields keep Java's zero or null defaults.
     */
    public UserInfoBean() {
        this.k = 0;
        this.foreground = false;
        this.m = "unknown";
        this.p = -1;
        this.q = -1;
        this.r = null;
        this.s = null;
    }

    public UserInfoBean(Parcel parcel) {
        // The constructor sets the same defaults as the no-argument constructor first. Every one
        // of them is then overwritten by the reads that follow.
        boolean foreground = false;
        this.k = 0;
        this.foreground = false;
        this.m = "unknown";
        this.p = -1;
        this.q = -1;
        this.r = null;
        this.s = null;
        this.type = parcel.readInt();
        this.c = parcel.readString();
        this.d = parcel.readString();
        this.startTime = parcel.readLong();
        this.uploadTime = parcel.readLong();
        this.g = parcel.readLong();
        this.h = parcel.readLong();
        this.i = parcel.readLong();
        this.versionName = parcel.readString();
        this.k = parcel.readLong();
        // foreground travels as one byte. Only 1 reads back as true; any other value gives false.
        if (parcel.readByte() == (byte) 1) {
            foreground = true;
        }
        this.foreground = foreground;
        this.m = parcel.readString();
        this.p = parcel.readInt();
        this.q = parcel.readInt();
        // r and s go through ReportUtil in the same order on both sides. Swapping one side would swap
        // their contents.
        this.r = ReportUtil.readMap(parcel);
        this.s = ReportUtil.readMap(parcel);
        this.n = parcel.readString();
        this.o = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the written data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Dropping or reordering a write shifts every later read. For example, without the
        // writeLong of k, the constructor would read the foreground byte and the data after it as
        // k's long.
        parcel.writeInt(this.type);
        parcel.writeString(this.c);
        parcel.writeString(this.d);
        parcel.writeLong(this.startTime);
        parcel.writeLong(this.uploadTime);
        parcel.writeLong(this.g);
        parcel.writeLong(this.h);
        parcel.writeLong(this.i);
        parcel.writeString(this.versionName);
        parcel.writeLong(this.k);
        // Writes 1 for true and 0 for false, which matches the single-byte check in the Parcel
        // constructor.
        parcel.writeByte((byte) (this.foreground ? 1 : 0));
        parcel.writeString(this.m);
        parcel.writeInt(this.p);
        parcel.writeInt(this.q);
        ReportUtil.writeMap(parcel, this.r);
        ReportUtil.writeMap(parcel, this.s);
        parcel.writeString(this.n);
        parcel.writeInt(this.o);
    }
}
