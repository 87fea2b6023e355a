/*
 * Runs up to count queued tasks one after another on the calling thread, stopping early once the
 * queue is empty.
 */
package com.tencent.bugly.proguard;

import java.util.concurrent.LinkedBlockingQueue;

final class ThreadPoolDrainTask implements Runnable {
   private LinkedBlockingQueue queue;
   private int count;

   ThreadPoolDrainTask(UploadPool pool, int count, LinkedBlockingQueue queue) {
      this.count = count;
      this.queue = queue;
   }

   @Override
   public final void run() {
      for(int index = 0; index < this.count; ++index) {
         Runnable task;
         // poll does not wait, so an empty queue ends the run at once; a count of 0 or less runs
         // nothing.
         if((task = (Runnable)this.queue.poll()) == null) {
            return;
         }

         task.run();
      }

   }
}
