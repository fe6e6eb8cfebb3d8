/*
 * Turns a Lettuce connection into a CiiOldbRedisAbstractClient. It takes the connection's
 * synchronous API and hands it, with the settings, to the client's constructor. The overload is
 * picked at compile time by the static type of the connection, single or cluster. After that,
 * callers only deal with the common client type.
 */
package elt.oldb.client.redis.abstraction;

import elt.oldb.client.redis.CiiOldbDataLocation;
import elt.oldb.client.redis.pubsub.CiiOldbRedisPubSubInterface;
import elt.storage.BigDataStorage;

import io.lettuce.core.RedisURI;
import io.lettuce.core.api.StatefulRedisConnection;
import io.lettuce.core.cluster.api.StatefulRedisClusterConnection;

/**
 * Builds the redis clients for single servers and clusters.
 */
public final class RedisClientFactory {

    /**
     * Static methods only; no instances.
     */
    private RedisClientFactory() {
    }

    /**
     * Builds the client of a single redis server.
     *
     * @param connection the connection to the server
     * @param pubsub     the pubsub interface
     * @param location   where the values are stored
     * @param ds         the big data storage
     * @param alias      the alias of an external server, null for an osi server
     * @param uri        the address of the server
     * @return the client
     */
    public static CiiOldbRedisAbstractClient construct(StatefulRedisConnection<String, byte[]> connection,
                                                       CiiOldbRedisPubSubInterface pubsub,
                                                       CiiOldbDataLocation location,
                                                       BigDataStorage ds, String alias, RedisURI uri) {
        // For a single server, sync() gives RedisCommands. It extends RedisClusterCommands, so it
        // fits the client's commands parameter unchanged.
        return new CiiOldbRedisAbstractClient(connection, connection.sync(), pubsub, location, ds, alias, uri);
    }

    /**
     * Builds the client of a redis cluster.
     *
     * @param connection the connection to the cluster
     * @param pubsub     the pubsub interface
     * @param location   where the values are stored
     * @param ds         the big data storage
     * @param alias      the alias of an external server, null for an osi server
     * @param uri        the address of the cluster
     * @return the client
     */
    public static CiiOldbRedisAbstractClient construct(StatefulRedisClusterConnection<String, byte[]> connection,
                                                       CiiOldbRedisPubSubInterface pubsub,
                                                       CiiOldbDataLocation location,
                                                       BigDataStorage ds, String alias, RedisURI uri) {
        // For a cluster, sync() gives the advanced cluster commands. They also extend
        // RedisClusterCommands, and Lettuce routes keyed commands to the node that owns the key's
        // slot. The code is the same as the single-server overload, but the overload choice
        // decides which sync() is called.
        return new CiiOldbRedisAbstractClient(connection, connection.sync(), pubsub, location, ds, alias, uri);
    }
}
