package com.neusoft.ihrss.widget;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int w_black = 2131100292;
        public static final int w_black_333 = 2131100293;
        public static final int w_blue = 2131100294;
        public static final int w_blue_light = 2131100295;
        public static final int w_font_color = 2131100296;
        public static final int w_gray_8f = 2131100297;
        public static final int w_gray_white = 2131100298;
        public static final int w_transparent = 2131100299;
        public static final int w_white = 2131100300;
    }

    public static final class drawable {
        private drawable() {}

        public static final int custom_progress = 2131230877;
        public static final int custom_progress_img = 2131230878;
        public static final int dialog_privacy_policy_bg = 2131230885;
        public static final int shape_loading_bg = 2131231036;
        public static final int shape_ok = 2131231037;
    }

    public static final class id {
        private id() {}

        public static final int cancelBtn = 2131296331;
        public static final int loading_tv = 2131296516;
        public static final int okBtn = 2131296563;
    }

    public static final class layout {
        private layout() {}

        public static final int custom_progress_dialog_layout = 2131492941;
        public static final int dialog_privacy_policy = 2131492956;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131689554;
    }

    public static final class style {
        private style() {}

        public static final int customProgressDialog = 2131755535;
        public static final int ppCustomDialog = 2131755540;
    }
}
