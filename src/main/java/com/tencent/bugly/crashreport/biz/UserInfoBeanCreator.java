/*
 * Creates UserInfoBean objects for Android. createFromParcel calls the Parcel constructor, and
 * newArray returns a UserInfoBean array of the requested size with every slot null.
 */
package com.tencent.bugly.crashreport.biz;

import android.os.Parcel;
import android.os.Parcelable;

final class UserInfoBeanCreator implements Parcelable.Creator {
    UserInfoBeanCreator() {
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
