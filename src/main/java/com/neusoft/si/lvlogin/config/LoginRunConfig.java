/*
 * Flat set of switches and strings for the login flow, filled through Builder and stored in
 * LoginConfigProxy by LoginManager.run. The booleans turn flows on or off, six grant-type strings
 * are kept for the steps, and storageName selects the session storage. There are no setters, so
 * values change only through a Builder.
 */
package com.neusoft.si.lvlogin.config;

/**
 * 登录流程的运行配置
 */
public class LoginRunConfig {

    /**
     * All booleans default to false and all strings to null unless set on the Builder.
     */
    private boolean faceLogin;
    private boolean userLogin;
    private boolean userRegister;
    private boolean faceCert;
    /**
     * region, scope and faceType are kept as opaque strings and are not interpreted here.
     */
    private String region;
    private String scope;
    /**
     * There is one grant-type string for each pairing of face or user with exist, login or
     * register; none of them are checked here.
     */
    private String faceExistGrantType;
    private String faceLoginGrantType;
    private String faceRegisterGrantType;
    private String userExistGrantType;
    private String userLoginGrantType;
    private String userRegisterGrantType;
    /**
     * LoginManager.run uses this as the key for both StorageFactory.getFactory and
     * StorageRunConfig.getValue, so it should match a name put into StorageRunConfig.Builder.
     */
    private String storageName;
    private String faceType;
    private boolean ocrRegister;
    private boolean findPassByFace;
    private boolean canGoBack;

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isFaceLogin() {
        return faceLogin;
    }

    public boolean isUserLogin() {
        return userLogin;
    }

    public boolean isUserRegister() {
        return userRegister;
    }

    public boolean isFaceCert() {
        return faceCert;
    }

    public String getRegion() {
        return region;
    }

    public String getScope() {
        return scope;
    }

    public String getFaceExistGrantType() {
        return faceExistGrantType;
    }

    public String getFaceLoginGrantType() {
        return faceLoginGrantType;
    }

    public String getFaceRegisterGrantType() {
        return faceRegisterGrantType;
    }

    public String getUserExistGrantType() {
        return userExistGrantType;
    }

    public String getUserLoginGrantType() {
        return userLoginGrantType;
    }

    public String getUserRegisterGrantType() {
        return userRegisterGrantType;
    }

    public String getStorageName() {
        return storageName;
    }

    public String getFaceType() {
        return faceType;
    }

    public boolean isOcrRegister() {
        return ocrRegister;
    }

    public boolean isFindPassByFace() {
        return findPassByFace;
    }

    public boolean isCanGoBack() {
        return canGoBack;
    }

    public static class Builder {

        /**
         * The builder changes a single instance, and build returns that same object. Setter calls
         * after build therefore still change the returned config, and building twice yields the
         * same instance.
         */
        private final LoginRunConfig config = new LoginRunConfig();

        public Builder withFaceLogin(boolean value) {
            config.faceLogin = value;
            return this;
        }

        public Builder withUserLogin(boolean value) {
            config.userLogin = value;
            return this;
        }

        public Builder withUserRegister(boolean value) {
            config.userRegister = value;
            return this;
        }

        public Builder withFaceCert(boolean value) {
            config.faceCert = value;
            return this;
        }

        public Builder withRegion(String value) {
            config.region = value;
            return this;
        }

        public Builder withScope(String value) {
            config.scope = value;
            return this;
        }

        public Builder withFaceExistGrantType(String value) {
            config.faceExistGrantType = value;
            return this;
        }

        public Builder withFaceLoginGrantType(String value) {
            config.faceLoginGrantType = value;
            return this;
        }

        public Builder withFaceRegisterGrantType(String value) {
            config.faceRegisterGrantType = value;
            return this;
        }

        public Builder withUserExistGrantType(String value) {
            config.userExistGrantType = value;
            return this;
        }

        public Builder withUserLoginGrantType(String value) {
            config.userLoginGrantType = value;
            return this;
        }

        public Builder withUserRegisterGrantType(String value) {
            config.userRegisterGrantType = value;
            return this;
        }

        public Builder withStorageName(String value) {
            config.storageName = value;
            return this;
        }

        public Builder withFaceType(String value) {
            config.faceType = value;
            return this;
        }

        public Builder withOcrRegister(boolean value) {
            config.ocrRegister = value;
            return this;
        }

        public Builder withFindPassByFace(boolean value) {
            config.findPassByFace = value;
            return this;
        }

        public Builder withCanGoBack(boolean value) {
            config.canGoBack = value;
            return this;
        }

        public LoginRunConfig build() {
            return config;
        }
    }
}
