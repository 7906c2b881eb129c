/*
 * Wraps one COPointRes under attributes with a direct getter and setter; the wrapped point is null
 * until set.
 */
package com.selvizo.common.model.response;

public class COFeatureData {

    private COPointRes attributes;

    public COPointRes getAttributes() {
        return attributes;
    }

    public void setAttributes(COPointRes attributes) {
        this.attributes = attributes;
    }
}
