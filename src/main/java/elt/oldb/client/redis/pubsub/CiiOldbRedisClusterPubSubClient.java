package elt.oldb.client.redis.pubsub;

import elt.oldb.client.CiiOldbDpSubscription;
import elt.oldb.client.impl.CiiOldbDataPointSubscriber;

import io.lettuce.core.cluster.api.sync.RedisClusterCommands;
import io.lettuce.core.pubsub.StatefulRedisPubSubConnection;
import io.lettuce.core.pubsub.api.sync.RedisPubSubCommands;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cluster pubsub client that counts subscriptions per channel. A channel is unsubscribed only when
 * its single remaining reference goes.
 */
public class CiiOldbRedisClusterPubSubClient implements CiiOldbRedisPubSubInterface {
    private final StatefulRedisPubSubConnection<String, byte[]> pubSubConnection;
    private final RedisPubSubCommands<String, byte[]> pubSubCommands;
    private final RedisClusterCommands<String, byte[]> publishCommands;
    /**
     * Channel name mapped to the number of successful subscribe calls that named it.
     */
    private final Map<String, Integer> channels;
    /**
     * Number of successful data point subscriptions; it decides when the shared subscriber
     * listener is attached or detached.
     */
    private int uriChannels;

    /**
     * Constructor for pubsub client
     *
     * @param pubSubConnection  the pubsub connection
     * @param publishCommands   the commands to use for publishing
     */
    public CiiOldbRedisClusterPubSubClient(
            StatefulRedisPubSubConnection<String, byte[]> pubSubConnection,
            RedisClusterCommands<String, byte[]> publishCommands) {
        this.pubSubConnection = pubSubConnection;
        this.pubSubCommands = pubSubConnection.sync();
        this.publishCommands = publishCommands;
        this.channels = new HashMap<>();
        this.uriChannels = 0;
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
        // Nothing is subscribed or counted unless the listener accepts the callback. The listener
        // is added with its first subscription only, so it gets each message once.
        if (pubSubListener.registerCallBack(dpSubscription)) {
            if (pubSubListener.countCallBacks() == 1) {
                this.pubSubConnection.addListener(pubSubListener);
            }
            this.pubSubCommands.subscribe(channels);

            Integer counter;

            // add the numbers to the counter
            for (String channel : channels) {
                // computeIfAbsent stores 0 for a new channel, and the put then makes it 1. A
                // second subscribe gives 2.
                counter = this.channels.computeIfAbsent(channel, k -> 0);
                this.channels.put(channel, counter + 1);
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
                // Each channel is counted down; only its last reference unsubscribes it and
                // removes it from the map. Channels not in the map are ignored.
                if (this.channels.get(channel) != null) {
                    if (this.channels.get(channel) == 1) {
                        /** if there was only one reference to the particular
                         * channel means that it is ok to unsubscribe
                         */
                        finalChannels.add(channel);
                        this.channels.remove(channel);
                    } else {
                        this.channels.put(channel, this.channels.get(channel) - 1);
                    }
                }
            }
            // UNSUBSCRIBE with no channel would release every channel of the connection.
            if (!finalChannels.isEmpty()) {
                this.pubSubCommands.unsubscribe(finalChannels.toArray(new String[finalChannels.size()]));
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
            // The subscriber is a singleton shared by all data points, so it is attached only on
            // the first data point subscription.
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
            // The listener is detached only after the last data point subscription is gone,
            // matching the attach above.
            if (this.uriChannels == 0) {
                this.pubSubConnection.removeListener(dpSubscriber);
            }
        }
    }
}
