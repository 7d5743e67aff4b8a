/*
 * InsuranceType pairs each constant with a numeric code and a display name; its one constant,
 * endowmentAuth, has code 1.
 */
package com.neusoft.si.lvrip.lib.util;

/**
 * 业务枚举
 */
public class EnumUtils {

    /** 认证险种 */
    public enum InsuranceType {
        endowmentAuth(1, "养老待遇资格认证");

        private final int code;
        private final String name;

        InsuranceType(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
