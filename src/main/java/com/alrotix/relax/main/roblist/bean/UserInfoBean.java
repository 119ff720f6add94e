/*
 * Holds a user-profile reply: a status plus a DataBean of identity, contact, verification and
 * account fields. Every class in the tree, including CountryID for the country, implements
 * Serializable, so the whole profile can go into an Intent or Bundle. A field of a
 * non-serializable type added anywhere in the tree would break that at runtime. Contact details
 * appear twice, as mobile and email and as hidden_mobile and hidden_email. The nested UserBean
 * repeats the display name, gender, birthday and introduction found at the top level.
 */
package com.alrotix.relax.main.roblist.bean;

import java.io.Serializable;
import java.util.List;

public class UserInfoBean implements Serializable {

    private DataBean data;
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public static class DataBean implements Serializable {

        /**
         * uid is numeric, while username, displayname and real_name are strings.
         */
        private int uid;
        private String username;
        private String displayname;
        private String real_name;
        private String avatar;
        /**
         * gender is an int code, and this class does not define what each value means.
         */
        private int gender;
        /**
         * birthday is a long, wider than the int timestamps in RobListResponseBean. Its unit is
         * not fixed here.
         */
        private long birthday;
        private String role;
        private String mobile;
        private String email;
        private String wechat;
        /**
         * hidden_mobile and hidden_email sit beside the plain mobile and email. Which pair a
         * screen shows is decided by that screen.
         */
        private String hidden_mobile;
        private String hidden_email;
        /**
         * is_active, is_city_partner and ent_level are ints rather than booleans, so callers must
         * compare them against numbers.
         */
        private int is_active;
        private String introduction;
        private String contact_address;
        private String star;
        private int reviewed_amount;
        private int month_at_local;
        /**
         * Three verification stages are kept side by side: overall, basis and identity. Each is an
         * int whose values are not defined here.
         */
        private int verify_stage;
        private int basis_verify_stage;
        private int identity_verify_stage;
        private int is_city_partner;
        private int ent_level;
        /**
         * invitor_code is held as a string.
         */
        private String invitor_code;
        /**
         * CountryID must stay Serializable, or serializing this profile fails.
         */
        private CountryID country;
        private Service_locationBean service_location;
        /**
         * This Deposit is separate from the one in RobListResponseBean; each holds only a balance
         * string.
         */
        private Deposit deposit;
        /**
         * UserBean duplicates displayname, gender, birthday and introduction. The copies are
         * independent fields, and nothing here keeps them in step.
         */
        private UserBean user;
        /**
         * getAlbum and getJobs return the stored list itself, so changes made through the returned
         * list change this object.
         */
        private List<AlbumBean> album;
        private List<Jobs> jobs;

        public int getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getDisplayname() {
            return displayname;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public long getBirthday() {
            return birthday;
        }

        public String getRole() {
            return role;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getWechat() {
            return wechat;
        }

        public String getHidden_mobile() {
            return hidden_mobile;
        }

        public String getHidden_email() {
            return hidden_email;
        }

        public int getIs_active() {
            return is_active;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getContact_address() {
            return contact_address;
        }

        public String getStar() {
            return star;
        }

        public int getReviewed_amount() {
            return reviewed_amount;
        }

        public int getMonth_at_local() {
            return month_at_local;
        }

        public int getVerify_stage() {
            return verify_stage;
        }

        public int getBasis_verify_stage() {
            return basis_verify_stage;
        }

        public int getIdentity_verify_stage() {
            return identity_verify_stage;
        }

        public int getIs_city_partner() {
            return is_city_partner;
        }

        public int getEnt_level() {
            return ent_level;
        }

        public String getInvitor_code() {
            return invitor_code;
        }

        public CountryID getCountry() {
            return country;
        }

        public Service_locationBean getService_location() {
            return service_location;
        }

        public Deposit getDeposit() {
            return deposit;
        }

        public UserBean getUser() {
            return user;
        }

        public List<AlbumBean> getAlbum() {
            return album;
        }

        public List<Jobs> getJobs() {
            return jobs;
        }

        /**
         * One album photo, made of an id string and a url string.
         */
        public static class AlbumBean implements Serializable {

            private String id;
            private String url;

            public String getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class Deposit implements Serializable {

            private String balance;

            public String getBalance() {
                return balance;
            }
        }

        public static class Jobs implements Serializable {

            /**
             * job_id is an int here but a String in UserJobsResponseBean, so matching the two
             * needs a conversion.
             */
            private int job_id;
            private String name;

            public int getJob_id() {
                return job_id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * Pairs a country name with a value string for the service location.
         */
        public static class Service_locationBean implements Serializable {

            private String country_name;
            private String value;

            public String getCountry_name() {
                return country_name;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * A nested copy of four profile fields, filled separately from the top-level ones.
         */
        public static class UserBean implements Serializable {

            private String displayname;
            private int gender;
            private long birthday;
            private String introduction;

            public String getDisplayname() {
                return displayname;
            }

            public int getGender() {
                return gender;
            }

            public long getBirthday() {
                return birthday;
            }

            public String getIntroduction() {
                return introduction;
            }
        }
    }
}
