/*
 * Uses the same wrapping as LottieEntry, a code plus a DataBean holding one list, but its rows are
 * DayListBean entries for days instead of boxes. There are getters and setters only, so a missing
 * data object or day_list reads as null.
 */
package com.prilatia.poetry.home.answer.entity;

import java.util.List;

/**
 * Response of lucky_day_info: one row per lucky day. expire_time is in milliseconds.
 */
public class LuckListEntry {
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
        private List<DayListBean> day_list;

        public List<DayListBean> getDay_list() {
            return day_list;
        }

        public void setDay_list(List<DayListBean> day_list) {
            this.day_list = day_list;
        }

        public static class DayListBean {
            /**
             * day_level and reach_level are Strings, so comparing them as numbers needs parsing
             * first.
             */
            private String day_level;
            private String reach_level;
            private String middle_desc;
            /**
             * This field is named btn_status here but button_status in LottieEntry rows. Both are
             * plain ints that default to 0.
             */
            private int btn_status;
            /**
             * This value is in milliseconds, unlike the seconds used by LottieEntry and
             * LottieRewardEntry. It can go straight to millisecond APIs, but a box value must be
             * multiplied by 1000 before comparing, so 5 seconds becomes 5000.
             */
            private long expire_time;
            private String toast_desc;

            public String getDay_level() {
                return day_level;
            }

            public void setDay_level(String day_level) {
                this.day_level = day_level;
            }

            public String getReach_level() {
                return reach_level;
            }

            public void setReach_level(String reach_level) {
                this.reach_level = reach_level;
            }

            public String getMiddle_desc() {
                return middle_desc;
            }

            public void setMiddle_desc(String middle_desc) {
                this.middle_desc = middle_desc;
            }

            public int getBtn_status() {
                return btn_status;
            }

            public void setBtn_status(int btn_status) {
                this.btn_status = btn_status;
            }

            public long getExpire_time() {
                return expire_time;
            }

            public void setExpire_time(long expire_time) {
                this.expire_time = expire_time;
            }

            public String getToast_desc() {
                return toast_desc;
            }

            public void setToast_desc(String toast_desc) {
                this.toast_desc = toast_desc;
            }
        }
    }
}
