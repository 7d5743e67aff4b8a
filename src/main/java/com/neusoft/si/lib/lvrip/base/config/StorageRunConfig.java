/*
 * Settings built through Builder: a map from storage name to the AbsSingleton subclass stored
 * under that name, plus whether saved sessions are restored. StorageFactory reads both through
 * StorageConfigProxy.
 */
package com.neusoft.si.lib.lvrip.base.config;

import com.neusoft.si.lib.lvrip.base.singleton.AbsSingleton;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储名与会话单例类型的对应，以及是否自动登录（恢复已保存的会话）。
 */
public class StorageRunConfig {

    private final Map<String, Class<? extends AbsSingleton>> values;
    private final boolean autoLogin;

    /**
     * The builder's map is used directly, not copied, so puts on the same Builder after build
     * still show up in this config.
     */
    private StorageRunConfig(Builder builder) {
        this.values = builder.values;
        this.autoLogin = builder.autoLogin;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Returns null for a storage name that was never put.
     */
    public Class<? extends AbsSingleton> getValue(String storageName) {
        return values.get(storageName);
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public static class Builder {
        private final Map<String, Class<? extends AbsSingleton>> values = new HashMap<>();
        private boolean autoLogin;

        public Builder put(String storageName, Class<? extends AbsSingleton> clazz) {
            values.put(storageName, clazz);
            return this;
        }

        public Builder withIsAutoLogin(boolean autoLogin) {
            this.autoLogin = autoLogin;
            return this;
        }

        public StorageRunConfig build() {
            return new StorageRunConfig(this);
        }
    }
}
