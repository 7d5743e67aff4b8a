/*
 * Run settings for the RIP flow, filled field by field through a Builder; any field left unset
 * stays null. getStorageFactory resolves the factory from storageName on each call.
 */
package com.neusoft.si.lvrip.lib.config;

import com.neusoft.si.lib.lvrip.base.storage.IStorageFactory;
import com.neusoft.si.lib.lvrip.base.storage.StorageFactory;

/**
 * 融安（RIP）流程的运行配置
 */
public class RipRunConfig {

    private String region;
    private String grantType;
    private String scopeExists;
    private String scopeAuth;
    private String storageName;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getRegion() {
        return region;
    }

    public String getGrantType() {
        return grantType;
    }

    public String getScopeExists() {
        return scopeExists;
    }

    public String getScopeAuth() {
        return scopeAuth;
    }

    /**
     * Looks up the factory by name on every call rather than keeping it.
     */
    public IStorageFactory getStorageFactory() {
        return StorageFactory.getFactory(storageName);
    }

    public String getStorageName() {
        return storageName;
    }

    public static class Builder {

        /**
         * build returns this same instance. Calling a with method after build still changes the
         * built config, and repeated build calls return one object.
         */
        private final RipRunConfig config = new RipRunConfig();

        public Builder withRegion(String value) {
            config.region = value;
            return this;
        }

        public Builder withGrantType(String value) {
            config.grantType = value;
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

        public RipRunConfig build() {
            return config;
        }
    }
}
