package elt.oldb.client.redis.pubsub;

import elt.oldb.client.CiiOldbDpSubscription;

import java.net.URI;

/**
 * Publish and subscribe on the redis server that communicates with the clients.
 */
public interface CiiOldbRedisPubSubInterface {

    /**
     * Subscribe to channels
     *
     * @param pubSubListener    the listener for subscription
     * @param dpSubscription    the data point subscription object
     * @param channels          the channels to subscribe
     */
    void subscribe(CiiOldbPubSubListener pubSubListener, CiiOldbDpSubscription dpSubscription, String... channels);

    /**
     * Unsubscribe from channels
     *
     * @param pubSubListener    the listener for subscription
     * @param dpSubscription    the data point subscription object
     * @param channels          the channels to unsubscribe
     */
    void unsubscribe(CiiOldbPubSubListener pubSubListener, CiiOldbDpSubscription dpSubscription, String... channels);

    /**
     * Publish message to channel
     *
     * @param channel   the channel
     * @param message   the message
     */
    void publish(String channel, byte[] message);

    /**
     * Subscribe to data point
     *
     * @param uri               the data point address
     * @param dpSubscription    the data point subscription object
     */
    void subscribeToDp(URI uri, CiiOldbDpSubscription dpSubscription);

    /**
     * Unsubscribe from dp
     *
     * @param uri               the data point address
     * @param dpSubscription    the data point subscription object
     */
    void unsubscribeFromDp(URI uri, CiiOldbDpSubscription dpSubscription);
}
