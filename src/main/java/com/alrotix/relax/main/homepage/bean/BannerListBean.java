/*
 * Holds a list of Banner entries, each a picture, type and url string; only the list has a setter,
 * so the entries themselves are read-only.
 */
package com.alrotix.relax.main.homepage.bean;

import java.util.List;

public class BannerListBean {

    private List<Banner> list;

    public List<Banner> getList() {
        return list;
    }

    public void setList(List<Banner> list) {
        this.list = list;
    }

    public static class Banner {

        private String picture;
        private String type;
        private String url;

        public String getPicture() {
            return picture;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
