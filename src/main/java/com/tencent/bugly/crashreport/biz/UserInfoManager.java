package com.tencent.bugly.crashreport.biz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import com.tencent.bugly.proguard.BackgroundRunner;
import com.tencent.bugly.proguard.CrashDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The user-info manager: beans saved in the database under their row id, marked once
 * uploaded.
 */
public final class UserInfoManager {
    private final CrashDatabase database;

    public UserInfoManager(Context context) {
        this.database = CrashDatabase.getInstance(context);
    }

    /**
     * Posts the record of bean and, when needUpload is set, the upload of the beans not yet
     * uploaded.
     */
    public final void record(UserInfoBean bean, boolean needUpload) {
        BackgroundRunner runner = BackgroundRunner.getInstance();
        if (runner != null) {
            runner.post(new UserInfoRecordTask(this, bean, needUpload));
        }
    }

    /**
     * The saved beans that are (or are not yet) uploaded.
     */
    public final List<UserInfoBean> getBeans(boolean uploaded) {
        List<UserInfoBean> beans = new ArrayList<UserInfoBean>();
        Cursor cursor = this.database.query(false, "user_info", new String[] {"_id", "_dt"}, "_up = ?", new String[] {uploaded ? "1" : "0"}, null, null, null, null, null);
        if (cursor == null) {
            return beans;
        }
        while (cursor.moveToNext()) {
            byte[] data = cursor.getBlob(1);
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            UserInfoBean bean = UserInfoBean.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            bean.id = cursor.getLong(0);
            beans.add(bean);
        }
        cursor.close();
        return beans;
    }

    /**
     * Saves bean under its row id (a new row while it is 0).
     */
    static void save(UserInfoManager userInfoManager, UserInfoBean bean, boolean uploaded) {
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        ContentValues values = new ContentValues();
        if (bean.id > 0) {
            values.put("_id", bean.id);
        }
        values.put("_up", uploaded ? 1 : 0);
        values.put("_dt", parcel.marshall());
        parcel.recycle();
        long id = CrashDatabase.replace(userInfoManager.database, "user_info", values, null);
        if (id > 0) {
            bean.id = id;
        }
    }
}
