/*
 * Serializable holder for one home-page area. Its Javadoc names the kinds bannerlist, menu and
 * menulist, which match the banner list, single menu item and menu list fields, all typed
 * MenuListBean. Being Serializable, it can travel in an Intent extra or a Bundle.
 */
package com.neusoft.ihrss.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页区域：bannerlist / menu / menulist
 */
public class AreaListBean implements Serializable {

    private String type;
    /**
     * Both lists stay null until set, so a caller must check them before iterating.
     */
    private List<MenuListBean> bannerlist;
    private String label;
    private String imgUrl;
    private MenuListBean menu;
    private String filter;
    /**
     * Read through isShowTitle and isMore; both are false unless set.
     */
    private boolean showTitle;
    private boolean more;
    private List<MenuListBean> menulist;
    private int x;
    private int y;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<MenuListBean> getBannerlist() {
        return bannerlist;
    }

    public void setBannerlist(List<MenuListBean> bannerlist) {
        this.bannerlist = bannerlist;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public MenuListBean getMenu() {
        return menu;
    }

    public void setMenu(MenuListBean menu) {
        this.menu = menu;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public List<MenuListBean> getMenulist() {
        return menulist;
    }

    public void setMenulist(List<MenuListBean> menulist) {
        this.menulist = menulist;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
