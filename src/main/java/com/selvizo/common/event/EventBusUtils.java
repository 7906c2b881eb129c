/*
 * Posts an event to the default EventBus for its registered subscribers.
 */
package com.selvizo.common.event;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static void sendEvent(EventBusEvent event) {
        EventBus.getDefault().post(event);
    }
}
