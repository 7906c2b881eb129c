/*
 * Event with no fields; only its type carries meaning to listeners.
 */
package com.selvizo.common.event;

/**
 * 用户信息修改或者登录事件
 */
public class UserChangedEvent {

    public UserChangedEvent() {
    }
}
