/*
 * Request envelope: a payload of any type T plus a function id, a header, a sign string and a
 * numeric system code, all set and read through plain accessors. HeadBean groups the caller's
 * identity and terminal details; it is built in one step through its constructor, and each value
 * can still be replaced later by its setter.
 */
package com.syrirex.jiuquan.https.base;

public class BaseRequestEntity<T> {

    /**
     * Payload whose type the caller picks through T; it stays null until setData is called.
     */
    private T data;
    private String fnId;
    private HeadBean head;
    private String sign;
    /**
     * Being a primitive int, it reads as 0 until setSysCode is called, so an unset code cannot be
     * told apart from a real 0.
     */
    private int sysCode;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getFnId() {
        return fnId;
    }

    public void setFnId(String fnId) {
        this.fnId = fnId;
    }

    public HeadBean getHead() {
        return head;
    }

    public void setHead(HeadBean head) {
        this.head = head;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getSysCode() {
        return sysCode;
    }

    public void setSysCode(int sysCode) {
        this.sysCode = sysCode;
    }



    /**
     * A static nested class, so it can be created without an outer BaseRequestEntity and then
     * attached through setHead.
     */
    public static class HeadBean {

        private String authcode;
        /**
         * The only numeric header field, held as a long; its unit depends on whoever builds the
         * header.
         */
        private long invokeTime;
        private String portalVersion;
        private String sessionId;
        private String sysType;
        private String sysVersion;
        private String terminalId;
        private String terminalType;
        private String terminalVersion;
        private String userId;

        /**
         * This is the only constructor, so every header needs all ten values up front; nine are
         * Strings given by position, so swapping two of them, for example sessionId and userId,
         * still compiles and silently stores the wrong values.
         */
        public HeadBean(String authcode, long invokeTime, String portalVersion, String sessionId, String sysType, String sysVersion, String terminalId, String terminalType, String terminalVersion, String userId) {
            this.authcode = authcode;
            this.invokeTime = invokeTime;
            this.portalVersion = portalVersion;
            this.sessionId = sessionId;
            this.sysType = sysType;
            this.sysVersion = sysVersion;
            this.terminalId = terminalId;
            this.terminalType = terminalType;
            this.terminalVersion = terminalVersion;
            this.userId = userId;
        }

        public String getAuthcode() {
            return authcode;
        }

        public void setAuthcode(String authcode) {
            this.authcode = authcode;
        }

        public long getInvokeTime() {
            return invokeTime;
        }

        public void setInvokeTime(long invokeTime) {
            this.invokeTime = invokeTime;
        }

        public String getPortalVersion() {
            return portalVersion;
        }

        public void setPortalVersion(String portalVersion) {
            this.portalVersion = portalVersion;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getSysType() {
            return sysType;
        }

        public void setSysType(String sysType) {
            this.sysType = sysType;
        }

        public String getSysVersion() {
            return sysVersion;
        }

        public void setSysVersion(String sysVersion) {
            this.sysVersion = sysVersion;
        }

        public String getTerminalId() {
            return terminalId;
        }

        public void setTerminalId(String terminalId) {
            this.terminalId = terminalId;
        }

        public String getTerminalType() {
            return terminalType;
        }

        public void setTerminalType(String terminalType) {
            this.terminalType = terminalType;
        }

        public String getTerminalVersion() {
            return terminalVersion;
        }

        public void setTerminalVersion(String terminalVersion) {
            this.terminalVersion = terminalVersion;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
