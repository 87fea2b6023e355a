/* Stand-in for the store's SDK (sign-in and billing service), which cannot be had here. */
package com.tencent.ysdk.module.user;

public class UserToken {
    public static final int TYPE_ACCESS = 1;
    public static final int TYPE_PAY = 2;
    public static final int TYPE_REFRESH = 3;

    public int type;
    public String value = "";
    /** Expiry time, in seconds since the epoch. */
    public long expiration;

    public UserToken(int type, String value, long expiration) {
        this.type = type;
        this.value = value;
        this.expiration = expiration;
    }
}
