/* Stand-in for the store's SDK (sign-in and billing service), which cannot be had here. */
package com.tencent.ysdk.module.user;

import java.util.Vector;

/** A fresh one holds no record (flag and ret -1) until YSDKApi.getLoginRecord fills it. */
public class UserLoginRet {
    public int flag = -1;
    public int ret = -1;
    /** 1 = QQ, 2 = WeChat, 0 = none. */
    public int platform = 0;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public String msg = "";
    public Vector<UserToken> token = new Vector<UserToken>();

    public String getAccessToken() {
        return getToken(UserToken.TYPE_ACCESS);
    }

    public String getPayToken() {
        return getToken(UserToken.TYPE_PAY);
    }

    public String getRefreshToken() {
        return getToken(UserToken.TYPE_REFRESH);
    }

    /** Local accounts are all ordinary users. */
    public int getUserType() {
        return 0;
    }

    public int getLoginType() {
        return platform;
    }

    private String getToken(int type) {
        for(UserToken t : token) {
            if(t.type == type) {
                return t.value;
            }
        }
        return "";
    }
}
