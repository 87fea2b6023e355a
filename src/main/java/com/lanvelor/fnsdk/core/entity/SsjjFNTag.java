/*
 * String tags naming SDK functions; only the logout tag is defined.
 */
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNTag {
   public static final String FUNC_logout = "func_logout";
}
