package com.lanvelor.fnsdk.platform;

/**
 * A recharge order waiting for its balance check and delivery.
 */
public class LostOrder {
   public String roleId;
   public String money;
   public String orderId;
   public String serverId;
   public String callbackInfo;
   public String uid;
   public long time;
}
