package elt.oldb.client.redis.pubsub;

import elt.oldb.client.CiiOldbDpSubscription;
import elt.oldb.client.impl.CiiOldbDataPointSubscriber;

import io.lettuce.core.api.sync.RedisCommands;
import io.lettuce.core.pubsub.StatefulRedisPubSubConnection;
import io.lettuce.core.pubsub.api.sync.RedisPubSubCommands;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single server pubsub client that counts subscriptions per channel. A channel is unsubscribed
 * when its last reference goes.
 */
public class CiiOldbRedisSinglePubSubClient implements CiiOldbRedisPubSubInterface {
    private final StatefulRedisPubSubConnection<String, byte[]> pubSubConnection;
    private final RedisPubSubCommands<String, byte[]> pubSubCommands;
    private final RedisCommands<String, byte[]> publishCommands;
    /**
     * Channel name mapped to the number of its subscriptions.
     */
    private final Map<String, Integer> channels = new HashMap<>();
    /**
     * Number of data point channels; it decides when the shared subscriber listener is attached
     * or detached.
     */
    private int uriChannels;

    /**
     * Constructor for pubsub client
     *
     * @param pubSubConnection  the pubsub connection
     * @param publishCommands   the commands to use for publishing
     */
    public CiiOldbRedisSinglePubSubClient(
            StatefulRedisPubSubConnection<String, byte[]> pubSubConnection,
            RedisCommands<String, byte[]> publishCommands) {
        this.pubSubConnection = pubSubConnection;
        this.pubSubCommands = pubSubConnection.sync();
        this.publishCommands = publishCommands;
    }

    /**
     * Subscribe to channels
     *
     * @param pubSubListener    the listener for subscription
     * @param dpSubscription    the data point subscription object
     * @param channels          the channels to subscribe
     */
    @Override
    public void subscribe(
            CiiOldbPubSubListener pubSubListener,
            CiiOldbDpSubscription dpSubscription, String... channels) {
        if (pubSubListener.registerCallBack(dpSubscription)) {
            // The listener is added with its first subscription only, so it gets each message once.
            if (pubSubListener.countCallBacks() == 1) {
                this.pubSubConnection.addListener(pubSubListener);
            }
            this.pubSubCommands.subscribe(channels);
            for (String channel : channels) {
                this.channels.merge(channel, 1, Integer::sum);
            }
        }
    }

    /**
     * Unsubscribe from channels
     *
     * @param pubSubListener    the listener for subscription
     * @param dpSubscription    the data point subscription object
     * @param channels          the channels to unsubscribe
     */
    @Override
    public void unsubscribe(
            CiiOldbPubSubListener pubSubListener,
            CiiOldbDpSubscription dpSubscription,
            String... channels) {
        if (pubSubListener.removeCallBack(dpSubscription)) {
            // The listener is removed with its last subscription.
            if (pubSubListener.countCallBacks() == 0) {
                this.pubSubConnection.removeListener(pubSubListener);
            }
            List<String> finalChannels = new ArrayList<>();
            for (String channel : channels) {
                // Counts the channel down; it is released when its last reference goes.
                if (this.channels.containsKey(channel)
                        && this.channels.computeIfPresent(channel, (k, counter) -> counter == 1 ? null : counter - 1) == null) {
                    finalChannels.add(channel);
                }
            }
            if (!finalChannels.isEmpty()) {
                this.pubSubCommands.unsubscribe(finalChannels.toArray(new String[0]));
            }
        }
    }

    /**
     * Publish message to channel
     *
     * @param channel   the channel
     * @param message   the message
     */
    @Override
    public void publish(String channel, byte[] message) {
        this.publishCommands.publish(channel, message);
    }

    /**
     * Subscribe to data point
     *
     * @param uri               the data point address
     * @param dpSubscription    the data point subscription object
     */
    @Override
    public void subscribeToDp(URI uri, CiiOldbDpSubscription dpSubscription) {
        CiiOldbDataPointSubscriber dpSubscriber = CiiOldbDataPointSubscriber.getInstance();
        if (dpSubscriber.registerCallBack(uri, dpSubscription)) {
            if (this.uriChannels == 0) {
                this.pubSubConnection.addListener(dpSubscriber);
            }
            this.pubSubCommands.subscribe(uri.toString());
            ++this.uriChannels;
        }
    }

    /**
     * Unsubscribe from dp
     *
     * @param uri               the data point address
     * @param dpSubscription    the data point subscription object
     */
    @Override
    public void unsubscribeFromDp(URI uri, CiiOldbDpSubscription dpSubscription) {
        CiiOldbDataPointSubscriber dpSubscriber = CiiOldbDataPointSubscriber.getInstance();
        if (dpSubscriber.removeCallBack(uri, dpSubscription)) {
            this.pubSubCommands.unsubscribe(uri.toString());
            --this.uriChannels;
            if (this.uriChannels == 0) {
                this.pubSubConnection.removeListener(dpSubscriber);
            }
        }
    }
}
