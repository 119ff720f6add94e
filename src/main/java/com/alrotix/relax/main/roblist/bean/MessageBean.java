/*
 * A paged message reply holding a status, one page of entries and a pagination block. Each entry
 * has a title, summary, picture, open_link and created_at, all as strings.
 */
package com.alrotix.relax.main.roblist.bean;

import java.util.List;

public class MessageBean {

    private List<DataBean> data;
    private PaginationBean pagination;
    private int status;

    public List<DataBean> getData() {
        return data;
    }

    public PaginationBean getPagination() {
        return pagination;
    }

    public int getStatus() {
        return status;
    }

    public static class PaginationBean {

        /**
         * maxPage is the only pagination value kept; a caller can compare its current page against
         * it to know when no more pages remain.
         */
        private int maxPage;

        public int getMaxPage() {
            return maxPage;
        }
    }

    public static class DataBean {

        private String title;
        private String summary;
        private String picture;
        private String open_link;
        private String created_at;

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getPicture() {
            return picture;
        }

        public String getOpen_link() {
            return open_link;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
