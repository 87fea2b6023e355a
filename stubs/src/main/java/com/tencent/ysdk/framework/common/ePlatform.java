/* Stand-in for the store's SDK (sign-in and billing service), which cannot be had here. */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ(1), WX(2);

    /** The platform number a login record carries. */
    public final int value;

    ePlatform(int value) {
        this.value = value;
    }
}
