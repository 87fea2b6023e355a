/*
 * getInstance creates the single shared instance on first use, so it never returns null. Every
 * posted task runs on that instance's one scheduled thread, one at a time, in order of when each
 * is due; post without a delay schedules with a delay of zero.
 */
package com.tencent.bugly.proguard;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The crash reporter's shared background runner: one thread that runs posted tasks in turn.
 */
public final class BackgroundRunner {
   private static BackgroundRunner instance;
   private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

   public static synchronized BackgroundRunner getInstance() {
      if(instance == null) {
         instance = new BackgroundRunner();
      }
      return instance;
   }

   public final void post(Runnable task) {
      this.post(task, 0L);
   }

   public final void post(Runnable task, long delayMs) {
      // The returned future is dropped, so an exception from a task stays inside that future and
      // the thread goes on to later tasks.
      this.executor.schedule(task, delayMs, TimeUnit.MILLISECONDS);
   }
}
