/*
 * Keeps a list of (subscriber, tag, callback) entries in one shared instance; subscribe appends an
 * entry and unregister removes entries by subscriber. Both methods lock the instance, so they may
 * be called from different threads.
 */
package com.bm.library.rxbus;

import java.util.ArrayList;
import java.util.List;

/**
 * An event bus by tag: keeps each subscriber's callback for its tag until it unregisters.
 */
public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final List<Subscription> mSubscriptions = new ArrayList<>();

    public interface Callback<T> {
        void onEvent(T event);
    }

    private static class Subscription {
        final Object subscriber;
        final String tag;
        final Callback<Object> callback;

        Subscription(Object subscriber, String tag, Callback<Object> callback) {
            this.subscriber = subscriber;
            this.tag = tag;
            this.callback = callback;
        }
    }

    public static RxBus getDefault() {
        return DEFAULT;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        // Duplicates are kept: subscribing twice with the same tag adds a second entry. Storing
        // the callback as Callback<Object> is an unchecked cast that only erases the event type.
        mSubscriptions.add(new Subscription(subscriber, tag, (Callback<Object>) callback));
    }

    public synchronized void unregister(Object subscriber) {
        // Walking backwards keeps the indexes of entries not yet visited valid after a removal.
        for (int i = mSubscriptions.size() - 1; i >= 0; i--) {
            // Compared by identity, so all of this subscriber's entries are removed whatever their
            // tag, and an equal but distinct object matches none.
            if (mSubscriptions.get(i).subscriber == subscriber) {
                mSubscriptions.remove(i);
            }
        }
    }
}
