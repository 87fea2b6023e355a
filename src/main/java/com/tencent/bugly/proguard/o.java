package com.tencent.bugly.proguard;

/**
 * Hears how one operation of the store p ended: the new row id, or the rows read or deleted;
 * -1 on failure.
 */
public interface o {
   void a(long result);
}
