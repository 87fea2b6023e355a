/*
 * Receives an order result: a Bundle holding order_id on success, or the failure as
 * SsjjFNException.
 */
package com.lanvelor.fnsdk.core.listener;

import android.os.Bundle;

import com.lanvelor.fnsdk.core.SsjjFNException;

public interface SsjjFNOrderListener {
   void onCompleted(Bundle values);

   void onException(SsjjFNException e);
}
