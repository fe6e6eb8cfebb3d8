/*
 * Lettuce pubsub listener that fans every message out to all its subscriptions, whatever the
 * channel. It filters nothing, so one listener attached to a connection gets messages of every
 * channel that connection subscribes. The test's watcher depends on that.
 */
package elt.oldb.client.redis.pubsub;

import elt.oldb.client.CiiOldbDpSubscription;

import io.lettuce.core.pubsub.RedisPubSubAdapter;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pubsub listener that hands every message it receives to each subscription registered with it.
 */
public class CiiOldbPubSubListener extends RedisPubSubAdapter<String, byte[]> {
    /**
     * The concurrent set lets subscriptions be added or removed while message iterates on
     * Lettuce's thread.
     */
    private final Set<CiiOldbDpSubscription> subscriptions = ConcurrentHashMap.newKeySet();

    /**
     * Registers a subscription.
     *
     * @param dpSubscription the subscription
     * @return true when it was added, false when it was already there
     */
    public boolean registerCallBack(CiiOldbDpSubscription dpSubscription) {
        // Adding the same subscription twice gives false and leaves one entry.
        return this.subscriptions.add(dpSubscription);
    }

    /**
     * Removes a subscription.
     *
     * @param dpSubscription the subscription
     * @return true when it was removed
     */
    public boolean removeCallBack(CiiOldbDpSubscription dpSubscription) {
        // Gives false when the subscription was not registered.
        return this.subscriptions.remove(dpSubscription);
    }

    /**
     * Counts the registered subscriptions.
     *
     * @return the number of subscriptions
     */
    public int countCallBacks() {
        return this.subscriptions.size();
    }

    /**
     * Hands the message to each registered subscription.
     *
     * @param channel the channel
     * @param message the message
     */
    @Override
    public void message(String channel, byte[] message) {
        // The channel is passed on unchanged so that a subscription can tell channels apart
        // itself.
        this.subscriptions.forEach(subscription -> subscription.newValue(channel, message));
    }
}
