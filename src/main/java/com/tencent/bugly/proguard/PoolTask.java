package com.tencent.bugly.proguard;

final class PoolTask implements Runnable {
   private UploadPool pool;
   private Runnable task;

   PoolTask(UploadPool pool, Runnable task) {
       this.pool = pool;
       this.task = task;
   }

   @Override
   public final void run() {
      this.task.run();
      // The pool count runningTasks is lowered under its lock only after the task returns normally.
      synchronized(this.pool.lock) {
         --this.pool.runningTasks;
      }
   }
}
