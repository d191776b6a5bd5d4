// Stand-in for Freshchat's Event: a named support-chat event with its properties, as broadcast to the app.
package com.freshchat.consumer.sdk;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class Event {
    static final String EXTRA_NAME = "event_name";
    static final String EXTRA_PROPERTIES = "event_properties";

    public enum EventName {
        FCEventFAQListOpen, FCEventChannelListOpen, FCEventMessageSent, FCEventConversationOpen,
        FCEventFAQVote, FCEventFAQOpen;

        public String getName() {
            return name();
        }
    }

    private final EventName eventName;
    private final Map<String, Object> properties;

    Event(EventName eventName, Map<String, Object> properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    public EventName getEventName() {
        return eventName;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_NAME, eventName.getName());
        Bundle props = new Bundle();
        for (Map.Entry<String, Object> e : properties.entrySet()) {
            props.putString(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        bundle.putBundle(EXTRA_PROPERTIES, props);
        return bundle;
    }

    /** Reads an event back from broadcast extras; null when the extras hold no known event. */
    static Event fromBundle(Bundle bundle) {
        String name = bundle.getString(EXTRA_NAME);
        if (name == null) {
            return null;
        }
        EventName eventName;
        try {
            eventName = EventName.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
        Map<String, Object> properties = new HashMap<>();
        Bundle props = bundle.getBundle(EXTRA_PROPERTIES);
        if (props != null) {
            for (String key : props.keySet()) {
                properties.put(key, props.get(key));
            }
        }
        return new Event(eventName, properties);
    }
}
