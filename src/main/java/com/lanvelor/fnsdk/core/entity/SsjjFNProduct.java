package com.lanvelor.fnsdk.core.entity;

public class SsjjFNProduct {
   public String uid;
   public String callbackInfo;
   public String coinName;
   public String gameName;
   public String level;
   public String payWay;
   public String price;
   public String productCount;
   public String productDesc;
   public String productId;
   public String productName;
   public String roleId;
   public String roleName;
   public String serverId;
   /** Coins per unit of price; 0 or less means the default of 10. */
   public int rate;
}
