/*
 * A plain mutable holder with one getter and one setter per field and no logic, so values come
 * back exactly as they were set, with no checking or conversion. It nests two holder types,
 * reached through their getters: DialogInfoBean, which itself holds a PBtnsInfoBean, for the
 * result dialog, and AdRewardInfoBean for the report sent after the video. Unset numeric fields
 * read as 0, and unset strings or nested objects read as null. Callers therefore null-check
 * dialog_info, ad_reward_info and their parts before using them.
 */
package com.prilatia.poetry.home.answer.entity;

/**
 * Data of a submit_answer response: whether the answer was right, the reward, and what the result
 * dialog shows (dialog_info) and reports after a reward video (ad_reward_info).
 */
public class AnswerEntity {
    /**
     * This is an int, not a boolean, so it stays whatever number was set, and it is also 0 when
     * nothing sets it.
     */
    private int is_right;
    private String music_id;
    private DialogInfoBean dialog_info;
    private AdRewardInfoBean ad_reward_info;
    private int next_extract;
    /**
     * reward and more_reward are doubles, so fractional amounts survive, and formatting them for
     * display is left to callers.
     */
    private double reward;
    private double more_reward;
    private String bottom_desc;
    /**
     * continuous_win is a String, not a number, so any arithmetic on it needs the caller to parse
     * it first.
     */
    private String continuous_win;
    private String desc;

    public int getIs_right() {
        return is_right;
    }

    public void setIs_right(int is_right) {
        this.is_right = is_right;
    }

    public String getMusic_id() {
        return music_id;
    }

    public void setMusic_id(String music_id) {
        this.music_id = music_id;
    }

    public DialogInfoBean getDialog_info() {
        return dialog_info;
    }

    public void setDialog_info(DialogInfoBean dialog_info) {
        this.dialog_info = dialog_info;
    }

    public AdRewardInfoBean getAd_reward_info() {
        return ad_reward_info;
    }

    public void setAd_reward_info(AdRewardInfoBean ad_reward_info) {
        this.ad_reward_info = ad_reward_info;
    }

    public int getNext_extract() {
        return next_extract;
    }

    public void setNext_extract(int next_extract) {
        this.next_extract = next_extract;
    }

    public double getReward() {
        return reward;
    }

    public void setReward(double reward) {
        this.reward = reward;
    }

    public double getMore_reward() {
        return more_reward;
    }

    public void setMore_reward(double more_reward) {
        this.more_reward = more_reward;
    }

    public String getBottom_desc() {
        return bottom_desc;
    }

    public void setBottom_desc(String bottom_desc) {
        this.bottom_desc = bottom_desc;
    }

    public String getContinuous_win() {
        return continuous_win;
    }

    public void setContinuous_win(String continuous_win) {
        this.continuous_win = continuous_win;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * This class gives no meaning to dialogType or force_video. Both are plain ints that default
     * to 0.
     */
    public static class DialogInfoBean {
        private int dialogType;
        private String strTitleInfo;
        private String strMessageInfo;
        /**
         * The accessors for this field are named getPBtnsInfo and setPBtnsInfo, with the field's
         * lower-case p written as a capital.
         */
        private PBtnsInfoBean pBtnsInfo;
        private int force_video;
        private String reward_type;
        /**
         * ratio is a double while ad_reward and reward_type are Strings, so combining them takes a
         * parse by the caller.
         */
        private double ratio;
        private String ad_reward;

        public int getDialogType() {
            return dialogType;
        }

        public void setDialogType(int dialogType) {
            this.dialogType = dialogType;
        }

        public String getStrTitleInfo() {
            return strTitleInfo;
        }

        public void setStrTitleInfo(String strTitleInfo) {
            this.strTitleInfo = strTitleInfo;
        }

        public String getStrMessageInfo() {
            return strMessageInfo;
        }

        public void setStrMessageInfo(String strMessageInfo) {
            this.strMessageInfo = strMessageInfo;
        }

        public PBtnsInfoBean getPBtnsInfo() {
            return pBtnsInfo;
        }

        public void setPBtnsInfo(PBtnsInfoBean pBtnsInfo) {
            this.pBtnsInfo = pBtnsInfo;
        }

        public int getForce_video() {
            return force_video;
        }

        public void setForce_video(int force_video) {
            this.force_video = force_video;
        }

        public String getReward_type() {
            return reward_type;
        }

        public void setReward_type(String reward_type) {
            this.reward_type = reward_type;
        }

        public double getRatio() {
            return ratio;
        }

        public void setRatio(double ratio) {
            this.ratio = ratio;
        }

        public String getAd_reward() {
            return ad_reward;
        }

        public void setAd_reward(String ad_reward) {
            this.ad_reward = ad_reward;
        }

        /**
         * Holds two button texts, desc and descs, and both are null when unset.
         */
        public static class PBtnsInfoBean {
            private String desc;
            private String descs;

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getDescs() {
                return descs;
            }

            public void setDescs(String descs) {
                this.descs = descs;
            }
        }
    }

    /**
     * All four fields are Strings, so values that look numeric, such as task_level or question_id,
     * are passed back exactly as text.
     */
    public static class AdRewardInfoBean {
        private String ad_type;
        private String task_order_num;
        private String task_level;
        private String question_id;

        public String getAd_type() {
            return ad_type;
        }

        public void setAd_type(String ad_type) {
            this.ad_type = ad_type;
        }

        public String getTask_order_num() {
            return task_order_num;
        }

        public void setTask_order_num(String task_order_num) {
            this.task_order_num = task_order_num;
        }

        public String getTask_level() {
            return task_level;
        }

        public void setTask_level(String task_level) {
            this.task_level = task_level;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }
    }
}
