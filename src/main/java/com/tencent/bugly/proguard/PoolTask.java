package com.tencent.bugly.proguard;

final class PoolTask implements Runnable {
   private u pool;
   private Runnable task;

   PoolTask(u pool, Runnable task) {
       this.pool = pool;
       this.task = task;
   }

   @Override
   public final void run() {
      this.task.run();
      // The pool count j is lowered under lock i only after the task returns normally.
      synchronized(this.pool.i) {
         --this.pool.j;
      }
   }
}
