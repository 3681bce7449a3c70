package com.prilatia.comic.mainpage.bean;

/**
 * EventBus payload. Subscribers compare getMessage() with fixed strings ("ok", "ReadHelperMessage01", ...);
 * content carries an optional value such as a chapter id.
 */
public class MessageEvent {

    private String message;
    private String content;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
