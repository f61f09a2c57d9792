package com.liquid.box.message;

/**
 * A lucky box step: code 1 reloads the question, code 2 reloads it when the answer page resumes.
 */
public class BoxGuideMessage {
    public int code;

    public BoxGuideMessage(int code) {
        this.code = code;
    }
}
