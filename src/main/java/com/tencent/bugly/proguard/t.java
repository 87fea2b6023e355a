package com.tencent.bugly.proguard;

/**
 * Hears how one upload ended.
 */
public interface t {
   void a(boolean success);
}
