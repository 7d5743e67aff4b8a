/*
 * Serializable holder for one page of news: the page's ListBean items, each with an id, a title
 * and a time as strings, plus a lastPage flag. The list is null until set.
 */
package com.neusoft.ihrss.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻列表
 */
public class NewsListBean implements Serializable {

    private List<NewsListBean.ListBean> list;
    /**
     * False unless set, so a page whose flag is never filled in reads as not the last.
     */
    private boolean lastPage;

    public List<NewsListBean.ListBean> getList() {
        return list;
    }

    public void setList(List<NewsListBean.ListBean> list) {
        this.list = list;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    /**
     * 新闻
     */
    public static class ListBean implements Serializable {

        private String id;
        private String title;
        private String time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
