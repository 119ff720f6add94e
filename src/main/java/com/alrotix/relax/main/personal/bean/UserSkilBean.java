/*
 * A user's skills: per job an id and name, a title, an intro, a price string, an availability int,
 * and a list of images with ids and URLs.
 */
package com.alrotix.relax.main.personal.bean;

import java.util.List;

public class UserSkilBean {

    private List<DataBean> data;
    private int status;

    public List<DataBean> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public static class DataBean {

        private int job_id;
        private String job_name;
        private String skill_title;
        private String skill_intro;
        private String price;
        /**
         * An int rather than a boolean; compare it with the values the server sends.
         */
        private int is_available;
        /**
         * Nothing here sets a default, so this is null when the reply omits images.
         */
        private List<ImagesBean> images;

        public int getJob_id() {
            return job_id;
        }

        public String getJob_name() {
            return job_name;
        }

        public String getSkill_title() {
            return skill_title;
        }

        public String getSkill_intro() {
            return skill_intro;
        }

        public String getPrice() {
            return price;
        }

        public int getIs_available() {
            return is_available;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public static class ImagesBean {

            private int id;
            private String url;

            public int getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
