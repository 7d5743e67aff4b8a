/*
 * Serializable holder for a news detail: a list of ListBean entries, each carrying title, time and
 * content as plain strings. The list is null until set.
 */
package com.neusoft.ihrss.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻详情
 */
public class NewsDetailBean implements Serializable {

    private List<NewsDetailBean.ListBean> list;

    public List<NewsDetailBean.ListBean> getList() {
        return list;
    }

    public void setList(List<NewsDetailBean.ListBean> list) {
        this.list = list;
    }

    /**
     * 新闻内容
     */
    public static class ListBean implements Serializable {

        private String title;
        /**
         * The time is kept as a string as received; no date parsing happens here.
         */
        private String time;
        private String content;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
