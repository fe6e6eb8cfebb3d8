/*
 * Pubsub client for a single redis server. It passes a pubsub connection and the plain
 * RedisCommands used for publishing to the cluster client it extends, so both kinds share one
 * implementation.
 */
package elt.oldb.client.redis.pubsub;

import io.lettuce.core.api.sync.RedisCommands;
import io.lettuce.core.pubsub.StatefulRedisPubSubConnection;

/**
 * Single server pubsub client. It counts subscriptions per channel as the cluster client does, on
 * the connections of a single server.
 */
public class CiiOldbRedisSinglePubSubClient extends CiiOldbRedisClusterPubSubClient {

    /**
     * Constructor for pubsub client
     *
     * @param pubSubConnection  the pubsub connection
     * @param publishCommands   the commands to use for publishing
     */
    public CiiOldbRedisSinglePubSubClient(
            StatefulRedisPubSubConnection<String, byte[]> pubSubConnection,
            RedisCommands<String, byte[]> publishCommands) {
        // Both arguments go to the superclass constructor as they are; nothing else is set up
        // here.
        super(pubSubConnection, publishCommands);
    }
}
