package com.tencent.bugly.crashreport.biz;

import com.tencent.bugly.proguard.t;
import com.tencent.bugly.proguard.x;

import java.util.List;

/**
 * Callback for one upload of the given beans. Nothing happens when the upload fails.
 */
final class ILil implements t {
    private a ILil;
    private List IL1Iii;

    ILil(a userInfoManager, List list) {
        this.ILil = userInfoManager;
        this.IL1Iii = list;
    }

    @Override
    public final void a(boolean success) {
        if (success) {
            x.c("[UserInfo] Successfully uploaded user info.");
            // Every bean in the batch gets the same timestamp in f before being passed on with
            // true.
            long currentTimeMillis = System.currentTimeMillis();
            for (UserInfoBean userInfoBean : (List<UserInfoBean>) this.IL1Iii) {
                userInfoBean.f = currentTimeMillis;
                a.access$5900(this.ILil, userInfoBean, true);
            }
        }
    }
}
