package com.liquid.box.message;

/**
 * An app event on EventBus. code 2: switch to the tab whose navigation key is message; code 6: the
 * lucky box list should reload.
 */
public class MessageEvent {
    public int code;
    public String message;

    public MessageEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
