/*
 * The class is Serializable, so a whole question, list included, can travel in an Intent or Bundle
 * extra, as long as the List set into it is itself serializable.
 */
package com.prilatia.poetry.home.answer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One questionnaire question. answer_list holds the options, or in a copy the user's picks.
 */
public class QuestionnaireEntity implements Serializable {
    private int id;
    private String question;
    /**
     * is_many is an int flag that is 0 when unset, and this class does not enforce single or
     * multiple picks.
     */
    private int is_many;
    private List<String> answer_list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getIs_many() {
        return is_many;
    }

    public void setIs_many(int is_many) {
        this.is_many = is_many;
    }

    public List<String> getAnswer_list() {
        return answer_list;
    }

    public void setAnswer_list(List<String> answer_list) {
        this.answer_list = answer_list;
    }
}
