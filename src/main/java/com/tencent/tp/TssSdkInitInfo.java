/*
 * Plain holder for a single game id.
 */
package com.tencent.tp;

public class TssSdkInitInfo {
    public int game_id;
}
