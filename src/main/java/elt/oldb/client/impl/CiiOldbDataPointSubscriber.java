/*
 * Keeps one process-wide table from data point URI to the set of its subscriptions and serves as a
 * Lettuce pubsub listener over it. A caller adds and removes subscriptions through the two
 * synchronized methods, whose boolean results mark the first and the last subscription of a URI.
 * Incoming messages are routed by turning the channel name back into a URI. The table can be read
 * while it is being changed.
 */
package elt.oldb.client.impl;

import elt.oldb.client.CiiOldbDpSubscription;

import io.lettuce.core.pubsub.RedisPubSubAdapter;

import java.net.URI;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared pubsub listener that keeps the subscriptions of each data point URI. A message on a
 * channel goes to every subscription of the URI that the channel names.
 */
public final class CiiOldbDataPointSubscriber extends RedisPubSubAdapter<String, byte[]> {
    private static final CiiOldbDataPointSubscriber INSTANCE = new CiiOldbDataPointSubscriber();

    /**
     * A URI is a key only while its set is non-empty, because removeCallBack drops the entry when
     * the last subscription leaves.
     */
    private final Map<URI, Set<CiiOldbDpSubscription>> subscriptions = new ConcurrentHashMap<>();

    private CiiOldbDataPointSubscriber() {
    }

    /**
     * Gets the shared instance.
     *
     * @return the subscriber
     */
    public static CiiOldbDataPointSubscriber getInstance() {
        return INSTANCE;
    }

    /**
     * Adds a subscription of a data point.
     *
     * @param uri            the data point address
     * @param dpSubscription the subscription
     * @return true only when it is the first subscription of that URI
     */
    public synchronized boolean registerCallBack(URI uri, CiiOldbDpSubscription dpSubscription) {
        // Both methods are synchronized, so the get-or-create, add and size check run as one step
        // against a concurrent removal. For example, A gives true, then B gives false, then A
        // again gives false because the set already holds it.
        Set<CiiOldbDpSubscription> subs = this.subscriptions.computeIfAbsent(uri, k -> ConcurrentHashMap.newKeySet());
        return subs.add(dpSubscription) && subs.size() == 1;
    }

    /**
     * Removes a subscription of a data point.
     *
     * @param uri            the data point address
     * @param dpSubscription the subscription
     * @return true only when that URI has no subscription left
     */
    public synchronized boolean removeCallBack(URI uri, CiiOldbDpSubscription dpSubscription) {
        Set<CiiOldbDpSubscription> subs = this.subscriptions.get(uri);
        // Gives false when the URI is unknown, when the subscription was not registered, or when
        // others remain.
        if (subs == null || !subs.remove(dpSubscription) || !subs.isEmpty()) {
            return false;
        }
        // Dropping the empty set lets the next registerCallBack for this URI report true again.
        this.subscriptions.remove(uri);
        return true;
    }

    /**
     * Hands the message to every subscription of the URI that the channel names.
     *
     * @param channel the channel
     * @param message the message
     */
    @Override
    public void message(String channel, byte[] message) {
        // URI.create throws IllegalArgumentException for a channel that is not a valid URI. An
        // unknown URI gets an empty set, so nothing is called. Iterating a concurrent key set does
        // not throw ConcurrentModificationException.
        this.subscriptions.getOrDefault(URI.create(channel), Set.of())
                .forEach(subscription -> subscription.newValue(channel, message));
    }
}
