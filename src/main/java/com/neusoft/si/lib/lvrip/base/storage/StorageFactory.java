/*
 * Keeps one factory per storage name, and each caches a single AbsSingleton in memory and mirrors
 * it as JSON under that name in the si_storage preferences. The config installed by init decides
 * whether saved JSON is restored and which class reset recreates. getSingleton returns the cached
 * object, else the saved one, else a new instance; persistSingleton writes through and
 * resetSingleton erases the entry.
 */
package com.neusoft.si.lib.lvrip.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.neusoft.si.lib.lvrip.base.config.StorageRunConfig;
import com.neusoft.si.lib.lvrip.base.config.proxy.StorageConfigProxy;
import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;
import com.neusoft.si.lib.lvrip.base.singleton.AbsSingleton;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 按存储名保存会话单例：内存中一份，持久化为偏好设置里的 JSON，重启后恢复。
 */
public class StorageFactory implements IStorageFactory {

    private static final String PREF_NAME = "si_storage";
    private static final Map<String, StorageFactory> FACTORIES = new HashMap<>();

    private final String storageName;
    private AbsSingleton singleton;

    private StorageFactory(String storageName) {
        this.storageName = storageName;
    }

    public static void init(Context context, StorageRunConfig config) {
        StorageConfigProxy.getInstance().setRunConfig(config);
        synchronized (FACTORIES) {
            // Factories handed out earlier keep their cached singletons, but later getFactory
            // calls create new factories that reload from preferences.
            FACTORIES.clear();
        }
    }

    public static IStorageFactory getFactory(String storageName) {
        synchronized (FACTORIES) {
            StorageFactory factory = FACTORIES.get(storageName);
            if (factory == null) {
                factory = new StorageFactory(storageName);
                FACTORIES.put(storageName, factory);
            }
            return factory;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized <T extends AbsSingleton> T getSingleton(Context context, Class<T> clazz) {
        // isInstance is false when the cache is null, and also when it holds a different class,
        // which is then replaced.
        if (clazz.isInstance(singleton)) {
            return clazz.cast(singleton);
        }
        T loaded = null;
        StorageRunConfig config = StorageConfigProxy.getInstance().getRunConfig();
        String json = prefs(context).getString(storageName, null);
        // With no config, saved JSON is restored; a config with autoLogin false ignores it and
        // starts from a new instance. Unparsable JSON also falls back to a new instance and leaves
        // the saved entry as it is.
        if (json != null && (config == null || config.isAutoLogin())) {
            try {
                loaded = ISRestAdapter.getMapper().readValue(json, clazz);
            } catch (IOException e) {
                loaded = null;
            }
        }
        if (loaded == null) {
            loaded = newInstance(clazz);
        }
        singleton = loaded;
        return loaded;
    }

    @Override
    public synchronized void persistSingleton(Context context, AbsSingleton singleton) {
        this.singleton = singleton;
        try {
            prefs(context).edit().putString(storageName,
                    ISRestAdapter.getMapper().writeValueAsString(singleton)).commit();
        } catch (IOException e) {
            // commit writes synchronously. A serialization failure is rethrown unchecked after the
            // memory cache has already been replaced.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized void resetSingleton(Context context) {
        prefs(context).edit().remove(storageName).commit();
        StorageRunConfig config = StorageConfigProxy.getInstance().getRunConfig();
        Class<? extends AbsSingleton> clazz = config == null ? null : config.getValue(storageName);
        // With no config, or no class registered under this name, the cache becomes null, so the
        // next getSingleton builds a fresh instance of the class it is given.
        singleton = clazz == null ? null : newInstance(clazz);
    }

    private static <T extends AbsSingleton> T newInstance(Class<T> clazz) {
        try {
            return clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
