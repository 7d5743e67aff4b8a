/*
 * Gets, saves and clears the session object kept under one storage name; StorageFactory implements
 * it with an in-memory cache backed by JSON in preferences.
 */
package com.neusoft.si.lib.lvrip.base.storage;

import android.content.Context;

import com.neusoft.si.lib.lvrip.base.singleton.AbsSingleton;

/**
 * 一个存储名下的会话单例
 */
public interface IStorageFactory {

    <T extends AbsSingleton> T getSingleton(Context context, Class<T> clazz);

    void persistSingleton(Context context, AbsSingleton singleton);

    void resetSingleton(Context context);
}
