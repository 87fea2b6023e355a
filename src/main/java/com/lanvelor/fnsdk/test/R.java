package com.lanvelor.fnsdk.test;

public final class R {
    public static final class drawable {
        public static final int base_login_loading_circle = 0x7f020014;
        public static final int base_login_loading_text = 0x7f020015;

        public static final int pay_real_name_notice = 0x7f0200fe;
        public static final int pay_real_name_reset = 0x7f0200ff;
        public static final int pay_real_name_shengfen = 0x7f020100;
        public static final int pay_real_name_tips = 0x7f020101;
        public static final int pay_real_name_username = 0x7f020102;

    }
}
