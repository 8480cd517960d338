/*
 * Carries a title and a url on top of the BaseBean fields; both are plain strings, stored as given
 * and null until set.
 */
package com.raldenia.houser.bean;

import com.raldenia.common.bean.BaseBean;

public class LinkBean extends BaseBean {


    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
