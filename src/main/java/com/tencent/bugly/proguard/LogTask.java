package com.tencent.bugly.proguard;

/**
 * Defers one MemoryLog.append call with these three strings to whichever thread runs it.
 */
final class LogTask implements Runnable {
   private String tag;
   private String label;
   private String message;

   LogTask(String tag, String label, String message) {
      this.tag = tag;
      this.label = label;
      this.message = message;
   }

   @Override
   public final void run() {
      MemoryLog.append(this.tag, this.label, this.message);
   }
}
