/*
 * The account a successful login reports; LauncherActivity logs its uid.
 */
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNUser {
   public String uid;
   public String name;
   public String ext;
}
