/*
 * Serializable model of the task list reply. CgTaskListBean holds the fields of one task row, and
 * the cg_gf, daily and zb row types are empty subclasses of it, so any change to CgTaskListBean
 * changes every list at once. The zb rows sit one level deeper than the others, inside
 * ZbTaskDataBean. Being Serializable lets the types travel in intents: TaskQuestionActivity reads
 * a list of AnswerListBean, a QuestionnaireEntity subclass, from its answerList extra.
 */
package com.prilatia.poetry.home.task.entity;

import com.prilatia.poetry.home.answer.entity.QuestionnaireEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of task_list: the pass tasks, the daily tasks with the sign-in strip, and the money tasks.
 * Every task row has the shape of CgTaskListBean.
 */
public class TaskEntity implements Serializable {
    private List<CgTaskListBean> cg_task_list;
    private List<CgGfTaskListBean> cg_gf_task_list;
    private List<DailyTaskListBean> daily_task_list;
    /**
     * A plain int, so it reads 0 until it is set.
     */
    private int next_level;
    private String sign_in_title;
    private String sign_in_btn;
    /**
     * Entries of the sign-in strip, each with its own reward, icon, time and status.
     */
    private List<SignInListBean> sign_in_list;
    /**
     * A wrapper object rather than a list, so readers must null-check both it and its zb_task_list
     * before iterating.
     */
    private ZbTaskDataBean zb_task_data;

    public List<CgTaskListBean> getCg_task_list() {
        return cg_task_list;
    }

    public void setCg_task_list(List<CgTaskListBean> cg_task_list) {
        this.cg_task_list = cg_task_list;
    }

    public List<CgGfTaskListBean> getCg_gf_task_list() {
        return cg_gf_task_list;
    }

    public void setCg_gf_task_list(List<CgGfTaskListBean> cg_gf_task_list) {
        this.cg_gf_task_list = cg_gf_task_list;
    }

    public List<DailyTaskListBean> getDaily_task_list() {
        return daily_task_list;
    }

    public void setDaily_task_list(List<DailyTaskListBean> daily_task_list) {
        this.daily_task_list = daily_task_list;
    }

    public int getNext_level() {
        return next_level;
    }

    public void setNext_level(int next_level) {
        this.next_level = next_level;
    }

    public String getSign_in_title() {
        return sign_in_title;
    }

    public void setSign_in_title(String sign_in_title) {
        this.sign_in_title = sign_in_title;
    }

    public String getSign_in_btn() {
        return sign_in_btn;
    }

    public void setSign_in_btn(String sign_in_btn) {
        this.sign_in_btn = sign_in_btn;
    }

    public List<SignInListBean> getSign_in_list() {
        return sign_in_list;
    }

    public void setSign_in_list(List<SignInListBean> sign_in_list) {
        this.sign_in_list = sign_in_list;
    }

    public ZbTaskDataBean getZb_task_data() {
        return zb_task_data;
    }

    public void setZb_task_data(ZbTaskDataBean zb_task_data) {
        this.zb_task_data = zb_task_data;
    }

    /**
     * Common shape of every task row; the subclasses below add no fields and only mark which list
     * a row belongs to.
     */
    public static class CgTaskListBean implements Serializable {
        private String type;
        private String title;
        private String desc;
        private String icon;
        /**
         * Kept as text; NewTaskAdapter shows it unparsed after a plus sign.
         */
        private String reward;
        /**
         * Both level fields are plain ints, so each reads 0 until it is set.
         */
        private int now_level;
        private int need_level;
        private int extract;
        private int status;
        /**
         * Its element type is the one TaskQuestionActivity expects in its answerList extra.
         */
        private List<AnswerListBean> answer_list;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public int getNow_level() {
            return now_level;
        }

        public void setNow_level(int now_level) {
            this.now_level = now_level;
        }

        public int getNeed_level() {
            return need_level;
        }

        public void setNeed_level(int need_level) {
            this.need_level = need_level;
        }

        public int getExtract() {
            return extract;
        }

        public void setExtract(int extract) {
            this.extract = extract;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<AnswerListBean> getAnswer_list() {
            return answer_list;
        }

        public void setAnswer_list(List<AnswerListBean> answer_list) {
            this.answer_list = answer_list;
        }
    }

    /**
     * Adds nothing to CgTaskListBean; the separate type only tags the rows of cg_gf_task_list.
     */
    public static class CgGfTaskListBean extends CgTaskListBean {
    }

    public static class DailyTaskListBean extends CgTaskListBean {
    }

    /**
     * Holds the zb rows in zb_task_list rather than exposing them as a list directly on
     * TaskEntity.
     */
    public static class ZbTaskDataBean implements Serializable {
        private List<ZbTaskListBean> zb_task_list;

        public List<ZbTaskListBean> getZb_task_list() {
            return zb_task_list;
        }

        public void setZb_task_list(List<ZbTaskListBean> zb_task_list) {
            this.zb_task_list = zb_task_list;
        }

        public static class ZbTaskListBean extends CgTaskListBean {
        }
    }

    /**
     * Adds nothing to QuestionnaireEntity; TaskQuestionActivity copies its id, is_many and
     * question into fresh QuestionnaireEntity objects that start with an empty answer list.
     */
    public static class AnswerListBean extends QuestionnaireEntity {
    }

    /**
     * One day of the sign-in strip; unlike task rows it has no title, description or level fields.
     */
    public static class SignInListBean implements Serializable {
        private String reward;
        private String icon;
        private String time;
        private int status;

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
