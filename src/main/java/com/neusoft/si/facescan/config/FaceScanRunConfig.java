/*
 * Value holder for the face-scan settings, filled through its Builder; strings stay null and
 * backAvailable false unless set, and no value is checked.
 */
package com.neusoft.si.facescan.config;

/**
 * 人脸扫描认证流程的运行配置
 */
public class FaceScanRunConfig {

    private String region;
    private String grantType;
    private String faceType;
    private String registType;
    private String scopeExists;
    private String scopeAuth;
    private String storageName;
    private boolean backAvailable;

    /**
     * Each call starts a new builder and so a new config.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getRegion() {
        return region;
    }

    public String getGrantType() {
        return grantType;
    }

    public String getFaceType() {
        return faceType;
    }

    public String getRegistType() {
        return registType;
    }

    public String getScopeExists() {
        return scopeExists;
    }

    public String getScopeAuth() {
        return scopeAuth;
    }

    public String getStorageName() {
        return storageName;
    }

    public boolean isBackAvailable() {
        return backAvailable;
    }

    /**
     * Each with-method writes straight into the one config the builder made and returns the
     * builder for chaining.
     */
    public static class Builder {

        private final FaceScanRunConfig config = new FaceScanRunConfig();

        public Builder withRegion(String value) {
            config.region = value;
            return this;
        }

        public Builder withGrantType(String value) {
            config.grantType = value;
            return this;
        }

        public Builder withFaceType(String value) {
            config.faceType = value;
            return this;
        }

        public Builder withRegistType(String value) {
            config.registType = value;
            return this;
        }

        public Builder withScopeExists(String value) {
            config.scopeExists = value;
            return this;
        }

        public Builder withScopeAuth(String value) {
            config.scopeAuth = value;
            return this;
        }

        public Builder withStorageName(String value) {
            config.storageName = value;
            return this;
        }

        public Builder withIsBackAvailable(boolean value) {
            config.backAvailable = value;
            return this;
        }

        /**
         * Hands out that same object on every call, so with-calls after build still change it and
         * two builds from one builder share it.
         */
        public FaceScanRunConfig build() {
            return config;
        }
    }
}
