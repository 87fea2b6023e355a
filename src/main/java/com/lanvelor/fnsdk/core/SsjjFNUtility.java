package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class SsjjFNUtility {
   /**
    * Sends the request and returns the reply body; GET puts the parameters in the query string. A
    * failed connection or an HTTP error status throws SsjjFNException.
    */
   public static String openUrl(Context context, String url, String method, SsjjFNParameters params) throws SsjjFNException {
      String query = params == null ? "" : params.encodeUrl();
      HttpURLConnection conn = null;
      try {
         if("GET".equalsIgnoreCase(method) && query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
         }
         conn = (HttpURLConnection)new URL(url).openConnection();
         conn.setConnectTimeout(15000);
         conn.setReadTimeout(15000);
         conn.setRequestMethod(method);
         InputStream in = conn.getInputStream();
         ByteArrayOutputStream body = new ByteArrayOutputStream();
         byte[] buffer = new byte[4096];
         for(int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
         }
         in.close();
         return body.toString("UTF-8");
      } catch (IOException e) {
         throw new SsjjFNException(e.toString());
      } finally {
         if(conn != null) {
            conn.disconnect();
         }
      }
   }

   /** 32 lowercase hex characters of the MD5 of the UTF-8 bytes. */
   public static String md5(String s) {
      try {
         byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
         StringBuilder sb = new StringBuilder();
         for(byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
         }
         return sb.toString();
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   /** A plain dialog without a title bar. */
   public static Dialog getDialog(Activity activity) {
      Dialog dialog = new Dialog(activity);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      return dialog;
   }
}
