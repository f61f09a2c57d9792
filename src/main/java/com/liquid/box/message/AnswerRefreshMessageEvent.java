package com.liquid.box.message;

/**
 * Asks the answer page to refresh; code 1 loads a new question.
 */
public class AnswerRefreshMessageEvent {
    public int code;

    public AnswerRefreshMessageEvent(int code) {
        this.code = code;
    }
}
