package com.tencent.bugly.crashreport.biz;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for UserInfoBean. Each bean is rebuilt through its Parcel constructor.
 */
final class IL1Iii_2 implements Parcelable.Creator {
    IL1Iii_2() {
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserInfoBean[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new UserInfoBean(source);
    }
}
