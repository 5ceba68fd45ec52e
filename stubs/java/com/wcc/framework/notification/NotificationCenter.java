// Stand-in for the in-process notification center of the wcc framework SDK.
package com.wcc.framework.notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationCenter {

    private static final NotificationCenter instance = new NotificationCenter();

    private final Map<String, List<TopicSubscriber<String>>> subscribers = new HashMap<>();

    public static NotificationCenter getInstance() {
        return instance;
    }

    public synchronized void subscribe(String topic, TopicSubscriber<String> subscriber) {
        List<TopicSubscriber<String>> list = subscribers.get(topic);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(topic, list);
        }
        if (!list.contains(subscriber)) {
            list.add(subscriber);
        }
    }

    public synchronized void unsubscribe(String topic, TopicSubscriber<String> subscriber) {
        List<TopicSubscriber<String>> list = subscribers.get(topic);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    /** Delivers the message on the caller's thread to each subscriber of the topic. */
    public void postNotification(String topic, String message) {
        List<TopicSubscriber<String>> list;
        synchronized (this) {
            list = subscribers.get(topic);
            list = list == null ? new ArrayList<TopicSubscriber<String>>() : new ArrayList<>(list);
        }
        for (TopicSubscriber<String> subscriber : list) {
            subscriber.onMessage(topic, message);
        }
    }
}
