package com.lanvelor.fnsdk.tool.privacy_policy;

public final class R {

    public static final class drawable {

        public static final int fnsdk_demo_app_icon = 0x7f010000;

    }

    public static final class xml {
        public static final int fn_file_paths = 0x7f040004;

    }

    public static final class string {

        public static final int fnsdk_demo_app_name = 0x7f05002e;

    }
    public static final class layout {

        public static final int activity_fnsdk_crashcatch2 = 0x7f030005;
        public static final int activity_policy = 0x7f030006;

        public static final int fnsdk_demo_activity_main_v2 = 0x7f030040;
        public static final int fnsdk_demo_div_line = 0x7f030041;
        public static final int fnsdk_demo_panel_view = 0x7f030042;
        public static final int fnsdk_demo_panel_view_tab_btn = 0x7f030043;
        public static final int fnsdk_demo_trace_list_item = 0x7f030044;
    }


    public static final class id {

        public static final int fn_btn_clear = 0x7f0600ef;

        public static final int fn_div_line_title = 0x7f0600f8;
        public static final int fn_layout_all = 0x7f0600fc;
        public static final int fn_layout_custom = 0x7f0600fd;
        public static final int fn_layout_trace = 0x7f0600fe;
        public static final int fn_line_for_horizontal = 0x7f0600ff;
        public static final int fn_line_for_vertical = 0x7f060100;
        public static final int fn_list = 0x7f060101;
        public static final int fn_panel_layout = 0x7f060102;
        public static final int fn_panel_layout_content = 0x7f060103;
        public static final int fn_panel_layout_title = 0x7f060104;
        public static final int fn_panel_layout_title_extra = 0x7f060105;
        public static final int fn_panel_layout_title_tab = 0x7f060106;
        public static final int fn_panel_tab_btn = 0x7f060107;
        public static final int fn_panel_tab_btn_bg = 0x7f060108;


        public static final int fn_title = 0x7f06010e;
        public static final int fn_trace_tv_expand = 0x7f06010f;
        public static final int fn_trace_tv_msg = 0x7f060110;
    }
}
