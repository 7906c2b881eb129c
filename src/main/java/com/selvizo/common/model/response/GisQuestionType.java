package com.selvizo.common.model.response;

/**
 * A problem report type: type is the code passed on, check marks the selected one.
 */
public class GisQuestionType {

    private int type;
    private String name;
    private boolean check;

    public GisQuestionType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
