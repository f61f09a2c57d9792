/*
 * DailyLottieActivity parses this with Gson and accepts it only when code is 1 and data is
 * non-null, then passes lucky_list to its adapter. Each LuckyListBean carries the texts, button
 * state and expiry for one box, plus an optional list of icon-and-text pairs. The getters and
 * setters add no logic, so fields missing from the JSON come back as 0 or null.
 */
package com.prilatia.poetry.home.answer.entity;

import java.util.List;

/**
 * Response of lucky_box_info: one row per lucky box. expire_time is in seconds.
 */
public class LottieEntry {
    /**
     * DailyLottieActivity checks this against 1. Any other value, including the 0 left by a
     * missing code, makes it ignore the response.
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
        /**
         * This can be null even when data is present, and it is passed to the adapter unchanged.
         */
        private List<LuckyListBean> lucky_list;

        public List<LuckyListBean> getLucky_list() {
            return lucky_list;
        }

        public void setLucky_list(List<LuckyListBean> lucky_list) {
            this.lucky_list = lucky_list;
        }

        public static class LuckyListBean {
            private String box_level;
            private String box_icon;
            private String top_desc;
            private String bottom_desc;
            private String button_desc;
            /**
             * button_status, button_action and button_mark are three separate ints, each 0 when
             * missing, and this class gives none of them a meaning.
             */
            private int button_status;
            private int button_action;
            private int button_mark;
            /**
             * This value is in seconds, unlike LuckListEntry's expire_time, which is in
             * milliseconds. For millisecond-based APIs it must be multiplied by 1000, so 90
             * becomes 90000.
             */
            private long expire_time;
            private String tips;
            /**
             * The icon/desc pairs for one box keep the order in which they were parsed, and the
             * list is null when the response leaves it out.
             */
            private List<LuckyBoxIconBean> lucky_box_icon;

            public String getBox_level() {
                return box_level;
            }

            public void setBox_level(String box_level) {
                this.box_level = box_level;
            }

            public String getBox_icon() {
                return box_icon;
            }

            public void setBox_icon(String box_icon) {
                this.box_icon = box_icon;
            }

            public String getTop_desc() {
                return top_desc;
            }

            public void setTop_desc(String top_desc) {
                this.top_desc = top_desc;
            }

            public String getBottom_desc() {
                return bottom_desc;
            }

            public void setBottom_desc(String bottom_desc) {
                this.bottom_desc = bottom_desc;
            }

            public String getButton_desc() {
                return button_desc;
            }

            public void setButton_desc(String button_desc) {
                this.button_desc = button_desc;
            }

            public int getButton_status() {
                return button_status;
            }

            public void setButton_status(int button_status) {
                this.button_status = button_status;
            }

            public int getButton_action() {
                return button_action;
            }

            public void setButton_action(int button_action) {
                this.button_action = button_action;
            }

            public int getButton_mark() {
                return button_mark;
            }

            public void setButton_mark(int button_mark) {
                this.button_mark = button_mark;
            }

            public long getExpire_time() {
                return expire_time;
            }

            public void setExpire_time(long expire_time) {
                this.expire_time = expire_time;
            }

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public List<LuckyBoxIconBean> getLucky_box_icon() {
                return lucky_box_icon;
            }

            public void setLucky_box_icon(List<LuckyBoxIconBean> lucky_box_icon) {
                this.lucky_box_icon = lucky_box_icon;
            }

            /**
             * The smallest unit here: one icon string and its caption.
             */
            public static class LuckyBoxIconBean {
                private String icon;
                private String desc;

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }
            }
        }
    }
}
