package net.quarotra.fun.uupushlib;

public final class R {
    /**
     * private constructor to hide the implicit public one
     */
    private R() { }
    /**
     * contains resource IDs for the view ids
     */
    public static final class id {
        private id() { }
        public static final int actionbarLayoutId = 0x7f09001f;
        public static final int fullWebView = 0x7f0900a0;
        public static final int imgRichpushBtnBack = 0x7f0900c3;
        public static final int imgView = 0x7f0900c4;
        public static final int popLayoutId = 0x7f09013c;
        public static final int pushPrograssBar = 0x7f09014c;
        public static final int rlRichpushTitleBar = 0x7f090158;
        public static final int tvRichpushTitle = 0x7f0901c0;
        public static final int wvPopwin = 0x7f0901e4;
    }
    /**
     * contains resource IDs for the layouts
     */
    public static final class layout {
        private layout() { }
        public static final int jpush_popwin_layout = 0x7f0c0062;
        public static final int jpush_webview_layout = 0x7f0c0063;
    }
    /**
     * contains resource IDs for the strings
     */
    public static final class string {
        private string() { }
        public static final int app_name = 0x7f0f0052;
    }
    /**
     * contains resource IDs for the drawables
     */
    public static final class drawable {
        private drawable() { }
        public static final int jpush_ic_richpush_actionbar_back = 0x7f0800b5;
        public static final int jpush_ic_richpush_actionbar_divider = 0x7f0800b6;
        public static final int jpush_richpush_btn_selector = 0x7f0800b7;
        public static final int jpush_richpush_progressbar = 0x7f0800b8;
    }
    /**
     * contains resource IDs for the styles
     */
    public static final class style {
        private style() { } public static final int MyDialogStyle = 0x7f1000e1;
    }
}
