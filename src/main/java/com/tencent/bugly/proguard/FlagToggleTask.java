package com.tencent.bugly.proguard;

final class FlagToggleTask implements Runnable {
   private int type;
   private CrashRecordStore store;

   FlagToggleTask(CrashRecordStore store, int type) {
      this.store = store;
      this.type = type;
   }

   @Override
   public final void run() {
      // Inverts the flag read by store.getFlag. The key is type, "_", then store.key.
      boolean current = this.store.getFlag(this.type);
      this.store.flags.edit().putBoolean(this.type + "_" + this.store.key, !current).commit();
   }
}
