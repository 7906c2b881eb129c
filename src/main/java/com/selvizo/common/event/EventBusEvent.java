/*
 * Generic event carrying an integer code and an optional typed payload.
 */
package com.selvizo.common.event;

public class EventBusEvent<T> {
    public int code;
    public T data;

    public EventBusEvent() {}

    public EventBusEvent(int code) {
        this.code = code;
    }
}
