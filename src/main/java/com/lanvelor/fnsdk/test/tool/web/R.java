package com.lanvelor.fnsdk.test.tool.web;

public final class R {

    public static final class attr {
    }

    public static final class layout {
        public static final int fnsdk_webview_dialog = 0x7f030047;
        public static final int fnsdk_webview_helper_include = 0x7f030048;
    }
    public static final class id {

        public static final int fn_btn_show_popPage = 0x7f0600f2;
        public static final int fn_btn_show_webview = 0x7f0600f3;
        public static final int fn_btn_show_x5popPage = 0x7f0600f4;
        public static final int fn_check_user_yinsi = 0x7f0600f7;
        public static final int fn_edit_clientid = 0x7f0600f9;
        public static final int fn_edit_webtype = 0x7f0600fa;
        public static final int fn_edit_weburl = 0x7f0600fb;

        public static final int fn_webview_btn_back = 0x7f060111;
        public static final int fn_webview_btn_close = 0x7f060112;
        public static final int fn_webview_btn_forward = 0x7f060113;
        public static final int fn_webview_btn_refresh = 0x7f060114;
        public static final int fnsdk_progressbar = 0x7f06011b;
        public static final int fnsdk_webview = 0x7f06011c;
        public static final int fnsdk_webview_frame = 0x7f06011d;
        public static final int fnsdk_webview_helper = 0x7f06011e;
        public static final int video_fullView = 0x7f060163;
    }

    public static final class drawable {

        public static final int base_login_loading_circle = 0x7f020014;
        public static final int base_login_loading_text = 0x7f020015;
        public static final int fnsdk_loading_circle = 0x7f0200cd;
        public static final int fnsdk_loading_text = 0x7f0200ce;
        public static final int fnsdk_webview_btn_back = 0x7f0200e1;
        public static final int fnsdk_webview_btn_back_red = 0x7f0200e2;
        public static final int fnsdk_webview_btn_back_selector = 0x7f0200e3;
        public static final int fnsdk_webview_btn_back_white = 0x7f0200e4;
        public static final int fnsdk_webview_btn_close_red = 0x7f0200e5;
        public static final int fnsdk_webview_btn_close_selector = 0x7f0200e6;
        public static final int fnsdk_webview_btn_close_white = 0x7f0200e7;
        public static final int fnsdk_webview_btn_forward = 0x7f0200e8;
        public static final int fnsdk_webview_btn_forward_red = 0x7f0200e9;
        public static final int fnsdk_webview_btn_forward_selector = 0x7f0200ea;
        public static final int fnsdk_webview_btn_forward_white = 0x7f0200eb;
        public static final int fnsdk_webview_btn_refresh = 0x7f0200ec;
        public static final int fnsdk_webview_btn_refresh_red = 0x7f0200ed;
        public static final int fnsdk_webview_btn_refresh_selector = 0x7f0200ee;
        public static final int fnsdk_webview_btn_refresh_white = 0x7f0200ef;
        public static final int fnsdk_webview_progressbar = 0x7f0200f0;


        public static final int pay_real_name_notice = 0x7f0200fe;
        public static final int pay_real_name_reset = 0x7f0200ff;
        public static final int pay_real_name_shengfen = 0x7f020100;
        public static final int pay_real_name_tips = 0x7f020101;
        public static final int pay_real_name_username = 0x7f020102;
    }

}
