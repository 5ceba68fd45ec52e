// Stand-in for the topic listener of the wcc framework SDK's notification center.
package com.wcc.framework.notification;

public interface TopicSubscriber<T> {
    void onMessage(String topic, T message);
}
