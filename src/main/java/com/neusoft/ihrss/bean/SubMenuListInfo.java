/*
 * Serializable wrapper around a list of second-level menu items (SubMenuListItemBean); the list is
 * null until set.
 */
package com.neusoft.ihrss.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 二级菜单列表
 */
public class SubMenuListInfo implements Serializable {

    private List<SubMenuListItemBean> list;

    public List<SubMenuListItemBean> getList() {
        return list;
    }

    public void setList(List<SubMenuListItemBean> list) {
        this.list = list;
    }
}
