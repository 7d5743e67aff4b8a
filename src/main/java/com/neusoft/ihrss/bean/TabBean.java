/*
 * Serializable holder for one home-page tab and its list of AreaListBean areas, null until set.
 */
package com.neusoft.ihrss.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页标签页
 */
public class TabBean implements Serializable {

    private List<AreaListBean> arealist;

    public List<AreaListBean> getArealist() {
        return arealist;
    }

    public void setArealist(List<AreaListBean> arealist) {
        this.arealist = arealist;
    }
}
