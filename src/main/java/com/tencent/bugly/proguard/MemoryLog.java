package com.tencent.bugly.proguard;

/**
 * The crash reporter's own log, kept in memory: the newest lines, about 30 KB at most.
 */
public final class MemoryLog {
   private static final StringBuilder buffer = new StringBuilder();

   public static synchronized void append(String tag, String label, String message) {
      buffer.append(System.currentTimeMillis()).append(' ').append(tag).append('/').append(label).append(": ").append(message).append('\n');
      if(buffer.length() > 30000) {
         buffer.delete(0, buffer.length() - 20000);
      }
   }

   /**
    * The deferred form of append: posts the write on the background runner.
    */
   public static void post(String tag, String label, String message) {
      BackgroundRunner runner = BackgroundRunner.getInstance();
      if(runner != null) {
         runner.post(new LogTask(tag, label, message));
      }
   }

   /**
    * The log's lines, oldest first.
    */
   public static synchronized String getText() {
      return buffer.toString();
   }
}
