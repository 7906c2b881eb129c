package com.selvizo.common.model.response;

/**
 * One spinner choice: value is sent, text is shown.
 */
public class NetLevelBean {

    private String value;
    private String text;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
