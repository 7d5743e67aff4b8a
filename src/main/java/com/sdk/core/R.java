package com.sdk.core;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int aeye_anim_count = 2130771980;
        public static final int aeye_anim_tip = 2130771981;
        public static final int aeye_in_bottom = 2130771982;
        public static final int aeye_out_bottom = 2130771983;
    }

    public static final class color {
        private color() {}

        public static final int aeye_black = 2131099674;
        public static final int aeye_blue = 2131099675;
        public static final int aeye_gray = 2131099676;
        public static final int aeye_gray_light = 2131099677;
        public static final int aeye_green = 2131099678;
        public static final int aeye_light_blue = 2131099679;
        public static final int aeye_red = 2131099680;
        public static final int aeye_red_hint = 2131099681;
        public static final int aeye_white = 2131099682;
        public static final int recog_text_color = 2131100251;
    }

    public static final class dimen {
        private dimen() {}

        public static final int aeye_hit_text_size = 2131165280;
        public static final int aeye_login = 2131165281;
    }

    public static final class drawable {
        private drawable() {}

        public static final int aeye_add = 2131230820;
        public static final int aeye_bg_faceok = 2131230821;
        public static final int aeye_bg_noface = 2131230822;
        public static final int aeye_bt_create = 2131230823;
        public static final int aeye_bt_login = 2131230824;
        public static final int aeye_btn_again = 2131230825;
        public static final int aeye_btn_again_defalut = 2131230826;
        public static final int aeye_btn_ksrz = 2131230827;
        public static final int aeye_btn_ksrz_hover = 2131230828;
        public static final int aeye_btn_sqjm = 2131230829;
        public static final int aeye_btn_sqjm_hover = 2131230830;
        public static final int aeye_btn_succed = 2131230831;
        public static final int aeye_btn_succed_default = 2131230832;
        public static final int aeye_dialog_loading_animation = 2131230833;
        public static final int aeye_dialog_loading_bg = 2131230834;
        public static final int aeye_icon_clear = 2131230835;
        public static final int aeye_icon_high = 2131230836;
        public static final int aeye_icon_left = 2131230837;
        public static final int aeye_icon_light = 2131230838;
        public static final int aeye_icon_tip = 2131230839;
        public static final int aeye_icon_warn = 2131230840;
        public static final int aeye_img_bg = 2131230841;
        public static final int aeye_img_progress_bar = 2131230842;
        public static final int aeye_input_name = 2131230843;
        public static final int aeye_num1 = 2131230844;
        public static final int aeye_num2 = 2131230845;
        public static final int aeye_num3 = 2131230846;
        public static final int aeye_num4 = 2131230847;
        public static final int aeye_num5 = 2131230848;
        public static final int aeye_num6 = 2131230849;
        public static final int aeye_ok = 2131230850;
        public static final int aeye_return = 2131230851;
        public static final int aeye_selector_bg = 2131230852;
        public static final int aeye_selector_hit = 2131230853;
        public static final int aeye_selector_result_again = 2131230854;
        public static final int aeye_selector_result_succed = 2131230855;
        public static final int aeye_selector_voice = 2131230856;
        public static final int aeye_update_hint = 2131230857;
        public static final int aeye_voice_off = 2131230858;
        public static final int aeye_voice_on = 2131230859;
        public static final int aeye_wrong = 2131230860;
    }

    public static final class id {
        private id() {}

        public static final int aeye_recogComplete = 2131296292;
        public static final int btnAlbum = 2131296307;
        public static final int btnCamera = 2131296308;
        public static final int btnCancel = 2131296309;
        public static final int btnCreateSure = 2131296310;
        public static final int btnLogin = 2131296312;
        public static final int btnSure = 2131296313;
        public static final int btn_group_failed = 2131296317;
        public static final int btn_group_success = 2131296318;
        public static final int btn_result_again = 2131296326;
        public static final int btn_result_succed = 2131296327;
        public static final int etLoginId = 2131296394;
        public static final int etLoginName = 2131296395;
        public static final int etPhone = 2131296396;
        public static final int faceRect = 2131296401;
        public static final int faceStatus = 2131296402;
        public static final int ivCardphotoBack = 2131296466;
        public static final int ivCardphotoFront = 2131296467;
        public static final int ivFacephoto = 2131296468;
        public static final int ivNumber = 2131296469;
        public static final int ivReturn = 2131296470;
        public static final int ivVoice = 2131296471;
        public static final int ll_collect_fail = 2131296501;
        public static final int ll_result_failed = 2131296505;
        public static final int ll_result_succuss = 2131296506;
        public static final int ll_top_back = 2131296508;
        public static final int okShow = 2131296564;
        public static final int preview_view = 2131296576;
        public static final int progress = 2131296577;
        public static final int relativeLayout1 = 2131296592;
        public static final int rlCardphotoBack = 2131296597;
        public static final int rlCardphotoFront = 2131296598;
        public static final int rlFacephoto = 2131296599;
        public static final int rl_top_bar = 2131296601;
        public static final int textView1 = 2131296665;
        public static final int tvCardphotoBack = 2131296697;
        public static final int tvCardphotoFront = 2131296698;
        public static final int tvCheckHint = 2131296699;
        public static final int tvEnvHint = 2131296700;
        public static final int tvFacephoto = 2131296701;
        public static final int tvNotice = 2131296702;
        public static final int tvRecogTimeCountdown = 2131296703;
        public static final int tvTop = 2131296705;
        public static final int tv_alive_failMsg = 2131296706;
        public static final int tv_cancel = 2131296707;
        public static final int tv_other = 2131296709;
        public static final int tv_own = 2131296710;
        public static final int tv_result_tip2 = 2131296712;
        public static final int tv_title = 2131296719;
    }

    public static final class layout {
        private layout() {}

        public static final int aeye_create_model = 2131492926;
        public static final int aeye_dialog_camera_select = 2131492927;
        public static final int aeye_dialog_input = 2131492928;
        public static final int aeye_dialog_loading = 2131492929;
        public static final int aeye_dialog_noface = 2131492930;
        public static final int aeye_dialog_notice = 2131492931;
        public static final int aeye_dialog_select = 2131492932;
        public static final int aeye_dialog_timeout = 2131492933;
        public static final int aeye_login = 2131492934;
        public static final int aeye_recognize = 2131492935;
        public static final int aeye_result = 2131492936;
        public static final int aeye_result_view = 2131492937;
        public static final int aeye_topbar = 2131492938;
    }

    public static final class raw {
        private raw() {}

        public static final int aeye_down = 2131623936;
        public static final int aeye_eye = 2131623937;
        public static final int aeye_face = 2131623938;
        public static final int aeye_failed = 2131623939;
        public static final int aeye_left = 2131623940;
        public static final int aeye_mouth = 2131623941;
        public static final int aeye_right = 2131623942;
        public static final int aeye_shake = 2131623943;
        public static final int aeye_success = 2131623944;
        public static final int aeye_up = 2131623945;
        public static final int blinkmouth_model = 2131623946;
        public static final int facepose_model = 2131623949;
        public static final int markmodelp21v7s5 = 2131623957;
    }

    public static final class string {
        private string() {}

        public static final int aeye_alive_fail = 2131689511;
        public static final int aeye_alive_success = 2131689512;
        public static final int aeye_begin_recog = 2131689513;
        public static final int aeye_camera_error = 2131689514;
        public static final int aeye_camera_notice = 2131689515;
        public static final int aeye_capture_fail = 2131689516;
        public static final int aeye_capture_success = 2131689517;
        public static final int aeye_face_blick = 2131689518;
        public static final int aeye_face_down = 2131689519;
        public static final int aeye_face_left = 2131689520;
        public static final int aeye_face_lost = 2131689521;
        public static final int aeye_face_mouth = 2131689522;
        public static final int aeye_face_no_detected = 2131689523;
        public static final int aeye_face_recog = 2131689524;
        public static final int aeye_face_right = 2131689525;
        public static final int aeye_face_shake = 2131689526;
        public static final int aeye_face_up = 2131689527;
        public static final int aeye_loading = 2131689528;
        public static final int aeye_login_insured_id = 2131689529;
        public static final int aeye_login_insured_id_hint = 2131689530;
        public static final int aeye_login_insured_name = 2131689531;
        public static final int aeye_login_insured_name_hint = 2131689532;
        public static final int aeye_login_title = 2131689533;
        public static final int aeye_msg_cancel = 2131689534;
        public static final int aeye_msg_retry = 2131689535;
        public static final int aeye_pose_success = 2131689536;
        public static final int aeye_quality_bright = 2131689537;
        public static final int aeye_quality_dim = 2131689538;
        public static final int aeye_quality_fail = 2131689539;
        public static final int aeye_quality_failed = 2131689540;
        public static final int aeye_quality_far = 2131689541;
        public static final int aeye_quality_near = 2131689542;
        public static final int aeye_quality_out = 2131689543;
        public static final int aeye_quality_pass = 2131689544;
        public static final int aeye_quality_side = 2131689545;
        public static final int aeye_quality_uneven = 2131689546;
        public static final int aeye_recog_timeout = 2131689547;
        public static final int aeye_top_back = 2131689548;
        public static final int aeye_user_cancel = 2131689549;
    }

    public static final class style {
        private style() {}

        public static final int AEye_BottomInAndOutStyle = 2131755008;
        public static final int AEye_dialogStyle = 2131755009;
        public static final int AppBaseTheme = 2131755016;
        public static final int AppTheme = 2131755018;
        public static final int Theme_splash = 2131755392;
        public static final int aeye_dialog_loading = 2131755534;
    }

    public static final class xml {
        private xml() {}

        public static final int aeye_arcbg_white = 2131886080;
        public static final int aeye_dialog_bg = 2131886081;
        public static final int aeye_dialog_btn_bg = 2131886082;
        public static final int aeye_provider_paths = 2131886083;
        public static final int aeye_shape_round = 2131886084;
    }
}
