/*
 * Wraps a result code and one DataBean that describes the reward of an opened box. There are
 * getters and setters only, so missing fields read as 0 or null.
 */
package com.prilatia.poetry.home.answer.entity;

/**
 * Response of lucky_box: the reward found in the opened box. expire_time is in seconds.
 */
public class LottieRewardEntry {
    /**
     * code defaults to 0 when missing, and this class does not check it.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String reward_type;
        private String reward_desc;
        private String reward_icon;
        private String reward_title;
        /**
         * icon_type is an int and reward_icon is a String, defaulting to 0 and null respectively.
         */
        private int icon_type;
        /**
         * This value is in seconds, like LottieEntry's expire_time and unlike LuckListEntry's
         * milliseconds. A value of 60 here means 60000 for millisecond-based APIs.
         */
        private long expire_time;

        public String getReward_type() {
            return reward_type;
        }

        public void setReward_type(String reward_type) {
            this.reward_type = reward_type;
        }

        public String getReward_desc() {
            return reward_desc;
        }

        public void setReward_desc(String reward_desc) {
            this.reward_desc = reward_desc;
        }

        public String getReward_icon() {
            return reward_icon;
        }

        public void setReward_icon(String reward_icon) {
            this.reward_icon = reward_icon;
        }

        public String getReward_title() {
            return reward_title;
        }

        public void setReward_title(String reward_title) {
            this.reward_title = reward_title;
        }

        public int getIcon_type() {
            return icon_type;
        }

        public void setIcon_type(int icon_type) {
            this.icon_type = icon_type;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(long expire_time) {
            this.expire_time = expire_time;
        }
    }
}
