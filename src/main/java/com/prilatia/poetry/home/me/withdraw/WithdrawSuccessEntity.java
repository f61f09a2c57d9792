/*
 * Five String fields with getters and setters and no logic. Each stays null until it is set, so
 * callers that fill views from this object must handle null.
 */
package com.prilatia.poetry.home.me.withdraw;

/**
 * Texts of the withdraw success dialog.
 */
public class WithdrawSuccessEntity {
    private String title;
    private String content;
    /**
     * cash_num and next_level are Strings kept exactly as set, so any arithmetic on them needs
     * parsing first.
     */
    private String cash_num;
    private String next_level;
    private String btn_desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCash_num() {
        return cash_num;
    }

    public void setCash_num(String cash_num) {
        this.cash_num = cash_num;
    }

    public String getNext_level() {
        return next_level;
    }

    public void setNext_level(String next_level) {
        this.next_level = next_level;
    }

    public String getBtn_desc() {
        return btn_desc;
    }

    public void setBtn_desc(String btn_desc) {
        this.btn_desc = btn_desc;
    }
}
