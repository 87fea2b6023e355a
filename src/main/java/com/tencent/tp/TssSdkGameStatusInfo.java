package com.tencent.tp;

public class TssSdkGameStatusInfo {
    /** 1 in front, 2 in back */
    public int game_status;
}
