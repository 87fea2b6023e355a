package com.tencent.bugly.proguard;

/**
 * The crash reporter's own log, kept in memory: the newest lines, about 30 KB at most.
 */
public final class y {
   private static final StringBuilder a = new StringBuilder();

   public static synchronized void c(String tag, String label, String message) {
      a.append(System.currentTimeMillis()).append(' ').append(tag).append('/').append(label).append(": ").append(message).append('\n');
      if(a.length() > 30000) {
         a.delete(0, a.length() - 20000);
      }
   }

   /**
    * The deferred form of c: posts the write on the background runner.
    */
   public static void a(String tag, String label, String message) {
      BackgroundRunner runner = BackgroundRunner.getInstance();
      if(runner != null) {
         runner.post(new LogTask(tag, label, message));
      }
   }

   /**
    * The log's lines, oldest first.
    */
   public static synchronized String a() {
      return a.toString();
   }
}
