/*
 * Shared string keys for app config and storage, plus the region and scope codes used in request
 * paths. The license, region and scope fields are not final, so other code can reassign them at
 * run time.
 */
package com.neusoft.ihrss.constants;

public final class Constants {
    public static final String CONFIG_KEY_BANNERLIST     = "bannerlist";
    public static final String CONFIG_KEY_MENULIST       = "menulist";
    public static final String CONFIG_KEY_MENU           = "menu";
    public static final String CONFIG_KEY_H5             = "h5";
    public static final String CONFIG_KEY_NATIVE         = "native";
    public static final String CONFIG_KEY_SCROLL_HORIZON = "horizon";
    public static final String CONFIG_KEY_SCROLL_VERTICAL= "vertical";
    public static final String CONFIG_KEY_SCROLL_NO      = "NO";
    public static final String CONFIG_KEY_NO         = "no";
    /**
     * These fill the {config} placeholder of the appConfig path; together with PLATFORM, pub gives
     * /appconfig/pub/<scope>/android/full.
     */
    public static final String CONFIG_API        = "api";
    public static final String CONFIG_PUB        = "pub";
    public static final String CONFIG_KEY_FILENAME = "config_file_name";
    public static final String MAIN_COOKIE_KEY = "access";
    public static final String MSG_FILENAME = "msg_file_name";
    public static final String CONFIG_KEY_CERT = "gansu_jiuquan_yang_lao";

    // license相关
    public static String licenseID       = "rs-jiuquan-face-android";

    public static String licenseFileName = "idl-license.face-android";

    public static final String CONFIG_KEY_ZGRZ = "jiu_quan_zhi_gong_ren_zheng";

    public static final String CONFIG_KEY_YSRZ = "jiu_quan_yi_shu_ren_zheng";

    public static final String CONFIG_KEY_JGRZ = "jiu_quan_ji_guan_ren_zheng";

    public static final String CONFIG_KEY_CXRZ = "jiu_quan_cheng_xiang_ren_zheng";

    public static final String CONFIG_KEY_GSRZ = "jiu_quan_gong_shang_ren_zheng";


    /**
     * Each scope is the matching region code prefixed with si; for example, REGION_YS 620902 pairs
     * with SCOPE_YS si620902. Keep both members of a pair in step when changing one.
     */
    public static String CONFIG_SCOPE = "si620900";
    public static String REGION = "620900";

    public static String SCOPE = "si620900";
    public static String REGION_ZG = "620900";
    public static String SCOPE_ZG = "si620900";

    public static String SCOPE_YS = "si620902";
    public static String REGION_YS = "620902";

    public static String SCOPE_JG = "si620904";
    public static String REGION_JG = "620904";

    public static String REGION_GS = "620901";
    public static String SCOPE_GS = "si620901";

    /**
     * Fills the {platform} placeholder in the app config paths.
     */
    public static final String PLATFORM = "android";
}
