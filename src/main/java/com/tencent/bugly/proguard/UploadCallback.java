package com.tencent.bugly.proguard;

/**
 * Hears how one upload ended.
 */
public interface UploadCallback {
   void onUploaded(boolean success);
}
