package com.tencent.bugly.proguard;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The upload pool: queued uploads run on its own thread, counted in j while they run.
 */
public final class u {
   /** Where uploads are posted (a setting; the real server is not part of the app). */
   public static String uploadUrl = "";
   private static u a;
   final Object i = new Object();
   int j;
   private final LinkedBlockingQueue<Runnable> k = new LinkedBlockingQueue<Runnable>();
   private final ExecutorService l = Executors.newSingleThreadExecutor();

   public static synchronized u a() {
      if(a == null) {
         a = new u();
      }
      return a;
   }

   /**
    * Runs task on the pool's thread through PoolTask.
    */
   public final void a(Runnable task) {
      synchronized(this.i) {
         ++this.j;
      }
      this.l.execute(new PoolTask(this, task));
   }

   /**
    * Queues the upload of body, then drains the queue on the pool's thread. The callback hears
    * whether the server took it.
    */
   public final void a(final byte[] body, final t callback) {
      this.k.offer(new Runnable() {
         @Override
         public void run() {
            callback.a(b(body));
         }
      });
      this.a(new ThreadPoolDrainTask(this, this.k.size(), this.k));
   }

   /**
    * Posts body to the upload URL; true when the server answers 200.
    */
   private static boolean b(byte[] body) {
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
         x.a(e);
         return false;
      } finally {
         if(connection != null) {
            connection.disconnect();
         }
      }
   }
}
