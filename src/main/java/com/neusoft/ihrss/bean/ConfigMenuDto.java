/*
 * Serializable app configuration made of a list of splash images (SplashBean) and a list of
 * home-page tabs (TabBean), each tab with its own areas. Both lists are null until set.
 */
package com.neusoft.ihrss.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 应用配置：启动页图片与首页标签页
 */
public class ConfigMenuDto implements Serializable {

    private List<SplashBean> splash;
    private List<TabBean> tab;

    public List<SplashBean> getSplash() {
        return splash;
    }

    public void setSplash(List<SplashBean> splash) {
        this.splash = splash;
    }

    public List<TabBean> getTab() {
        return tab;
    }

    public void setTab(List<TabBean> tab) {
        this.tab = tab;
    }
}
