package com.tencent.bugly.proguard;

/**
 * Hears how one operation of the crash database ended: the new row id, or the rows read or deleted;
 * -1 on failure.
 */
public interface DbCallback {
   void onResult(long result);
}
