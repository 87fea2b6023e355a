package com.lanvelor.fnsdk.platform;

import com.lanvelor.fnsdk.core.SsjjFNListener;

/**
 * Results the game asks for beyond the common adapter calls.
 */
public class FNSpecialAdapterYYB {
   /** Set by the game: receives the relation results, 15600 with the person's info or 15601. */
   public static SsjjFNListener fnListener;
}
