/*
 * A code plus one DataBean holding the inviter's head and nickname, the reward text and
 * need_level. There are getters and setters only, with no checks.
 */
package com.prilatia.poetry.home.answer.entity;

/**
 * Response of share_user_submit: who invited the new user and the reward for reaching need_level.
 */
public class NewUserEntry {
    /**
     * code defaults to 0 when it is missing.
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
        private String inviter_head;
        private String inviter_nickname;
        /**
         * invite_reward is kept as a String and need_level as an int. A level comparison therefore
         * needs no parsing, but any arithmetic on the reward does.
         */
        private String invite_reward;
        /**
         * need_level is 0 when the response omits it.
         */
        private int need_level;

        public String getInviter_head() {
            return inviter_head;
        }

        public void setInviter_head(String inviter_head) {
            this.inviter_head = inviter_head;
        }

        public String getInviter_nickname() {
            return inviter_nickname;
        }

        public void setInviter_nickname(String inviter_nickname) {
            this.inviter_nickname = inviter_nickname;
        }

        public String getInvite_reward() {
            return invite_reward;
        }

        public void setInvite_reward(String invite_reward) {
            this.invite_reward = invite_reward;
        }

        public int getNeed_level() {
            return need_level;
        }

        public void setNeed_level(int need_level) {
            this.need_level = need_level;
        }
    }
}
