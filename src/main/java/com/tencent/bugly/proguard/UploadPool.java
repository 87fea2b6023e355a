package com.tencent.bugly.proguard;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The upload pool: queued uploads run on its own thread, counted in runningTasks while they run.
 */
public final class UploadPool {
   /** Where uploads are posted (a setting; the real server is not part of the app). */
   public static String uploadUrl = "";
   private static UploadPool instance;
   final Object lock = new Object();
   int runningTasks;
   private final LinkedBlockingQueue<Runnable> uploads = new LinkedBlockingQueue<Runnable>();
   private final ExecutorService executor = Executors.newSingleThreadExecutor();

   public static synchronized UploadPool getInstance() {
      if(instance == null) {
         instance = new UploadPool();
      }
      return instance;
   }

   /**
    * Runs task on the pool's thread through PoolTask.
    */
   public final void execute(Runnable task) {
      synchronized(this.lock) {
         ++this.runningTasks;
      }
      this.executor.execute(new PoolTask(this, task));
   }

   /**
    * Queues the upload of body, then drains the queue on the pool's thread. The callback hears
    * whether the server took it.
    */
   public final void upload(final byte[] body, final UploadCallback callback) {
      this.uploads.offer(new Runnable() {
         @Override
         public void run() {
            callback.onUploaded(post(body));
         }
      });
      this.execute(new ThreadPoolDrainTask(this, this.uploads.size(), this.uploads));
   }

   /**
    * Posts body to the upload URL; true when the server answers 200.
    */
   private static boolean post(byte[] body) {
      HttpURLConnection connection = null;
      try {
         connection = (HttpURLConnection)new URL(uploadUrl).openConnection();
         connection.setConnectTimeout(30000);
         connection.setReadTimeout(30000);
         connection.setDoOutput(true);
         connection.setRequestMethod("POST");
         OutputStream out = connection.getOutputStream();
         out.write(body);
         out.close();
         return connection.getResponseCode() == 200;
      } catch (Exception e) {
         CrashReportLog.logThrowable(e);
         return false;
      } finally {
         if(connection != null) {
            connection.disconnect();
         }
      }
   }
}
