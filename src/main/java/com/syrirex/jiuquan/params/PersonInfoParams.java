/*
 * Keeps the current person's details in static fields shared across the app; clearInfo resets them
 * all together.
 */
package com.syrirex.jiuquan.params;

public class PersonInfoParams {
    /**
     * 身份证号码
     */
    public static String p_id;

    /**
     * 用户名
     */
    public static String p_name;

    /**
     * 手机号
     */
    public static String p_phone;

    /**
     * 专员系统的唯一标识
     */
    public static long sysNo;

    public static int sysCode;


    /**
     * 清空全局变量
     */
    public static void clearInfo() {
        // Numbers go back to 0 and strings to null, the same defaults the fields hold before they
        // are first assigned.
        PersonInfoParams.sysNo = 0;
        PersonInfoParams.p_name = null;
        PersonInfoParams.p_id = null;
        PersonInfoParams.sysCode=0;
        PersonInfoParams.p_phone =null;

    }

}
