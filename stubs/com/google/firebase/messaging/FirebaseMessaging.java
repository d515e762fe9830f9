// Stand-in for Firebase messaging (the push service is not rebuilt here): it keeps the set of
// subscribed topics.
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Set<String> topics = new HashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
    }

    /**
     * The SDK has no such getter; here it returns the live set.
     */
    public Set<String> getSubscribedTopics() {
        return topics;
    }
}
