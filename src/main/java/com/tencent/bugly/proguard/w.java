package com.tencent.bugly.proguard;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The crash reporter's shared background runner: one thread that runs posted tasks in turn.
 */
public final class w {
   private static w a;
   private final ScheduledExecutorService b = Executors.newSingleThreadScheduledExecutor();

   public static synchronized w a() {
      if(a == null) {
         a = new w();
      }
      return a;
   }

   public final void a(Runnable task) {
      this.a(task, 0L);
   }

   public final void a(Runnable task, long delayMs) {
      this.b.schedule(task, delayMs, TimeUnit.MILLISECONDS);
   }
}
