/*
 * Three fields with getters and setters and no logic. invite_data reuses the
 * QuestionEntity.InviteData type, so any change to that type also changes the shape of this
 * response.
 */
package com.prilatia.poetry.home.answer.entity;

/**
 * Data of an invite_data response. invite_data has the same shape as the question's invite data.
 */
public class InviteDataEntity {
    /**
     * invite_rule is an int that defaults to 0 when unset, and invite_url stays null.
     */
    private int invite_rule;
    private String invite_url;
    private QuestionEntity.InviteData invite_data;

    public int getInvite_rule() {
        return invite_rule;
    }

    public void setInvite_rule(int invite_rule) {
        this.invite_rule = invite_rule;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public QuestionEntity.InviteData getInvite_data() {
        return invite_data;
    }

    public void setInvite_data(QuestionEntity.InviteData invite_data) {
        this.invite_data = invite_data;
    }
}
