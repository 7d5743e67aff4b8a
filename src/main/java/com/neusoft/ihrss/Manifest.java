/*
 * Holds the push-message permission name as a string constant.
 */
package com.neusoft.ihrss;

public final class Manifest {


    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.neusoft.ihrss.gansu.jiuquan.permission.JPUSH_MESSAGE";
    }

}
