package com.tencent.bugly.crashreport.biz;

import com.tencent.bugly.proguard.w;
import com.tencent.bugly.proguard.x;

final class Iu4e28L implements Runnable {
    private UserInfoBean ILil;
    private boolean IL1Iii;
    private a I1I;

    public Iu4e28L(a userInfoManager, UserInfoBean bean, boolean needUpload) {
        this.I1I = userInfoManager;
        this.ILil = bean;
        this.IL1Iii = needUpload;
    }

    @Override
    public final void run() {
        // Throwables are caught so none escape run(). They are printed only when x.a returns
        // false.
        try {
            UserInfoBean userInfoBean;
            // A null bean skips the record step, but the upload below still runs when needUpload
            // is set.
            if (this.ILil != null) {
                userInfoBean = this.ILil;
                if (userInfoBean != null) {
                    com.tencent.bugly.crashreport.common.info.a info = com.tencent.bugly.crashreport.common.info.a.b();
                    if (info != null) {
                        // j is refreshed before recording. If b() returns null, the old value
                        // stays.
                        userInfoBean.j = info.e();
                    }
                }
                x.c("[UserInfo] Record user info.");
                a.access$5900(this.I1I, this.ILil, false);
            }
            if (this.IL1Iii) {
                a userInfoManager = this.I1I;
                w taskRunner = w.a();
                // No task is scheduled when w.a() returns null.
                if (taskRunner != null) {
                    taskRunner.a(new I1I(userInfoManager));
                }
            }
        } catch (Throwable th) {
            if (!x.a(th)) {
                th.printStackTrace();
            }
        }
    }
}
