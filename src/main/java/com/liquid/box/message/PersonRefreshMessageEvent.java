package com.liquid.box.message;

/**
 * Asks the pages to refresh what code names, e.g. 7 the current question, 8 the lucky day info.
 */
public class PersonRefreshMessageEvent {
    public int code;

    public PersonRefreshMessageEvent(int code) {
        this.code = code;
    }
}
