package elt.oldb.client.redis;

import elt.oldb.client.redis.abstraction.CiiOldbRedisAbstractClient;
import elt.oldb.client.redis.abstraction.RedisClientFactory;
import elt.oldb.client.redis.pubsub.CiiOldbRedisClusterPubSubClient;
import elt.oldb.client.redis.pubsub.CiiOldbRedisPubSubInterface;
import elt.oldb.client.redis.pubsub.CiiOldbRedisSinglePubSubClient;
import elt.oldb.client.util.CiiOldbRedisExternalServerInfo;
import elt.oldb.client.util.CiiOldbRedisServerInfo;
import elt.storage.BigDataStorage;

import io.lettuce.core.AbstractRedisClient;
import io.lettuce.core.RedisClient;
import io.lettuce.core.RedisConnectionException;
import io.lettuce.core.RedisURI;
import io.lettuce.core.cluster.RedisClusterClient;
import io.lettuce.core.cluster.api.StatefulRedisClusterConnection;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds multiple connections to the different redis servers.
 *
 */
public class CiiOldbRedisMultiClient {
    private final Map<Long, CiiOldbRedisInterface> interfaceMap;
    private final Map<String, CiiOldbRedisInterface> interfaceExternalMap;
    private final CiiOldbRedisPubSubInterface pubsub;
    private final List<AbstractRedisClient> clients = new ArrayList<>();

    /**
     * Constructor of the multi redis client.
     *
     * @param osclients       connecting info of the osi redis servers
     * @param externalclients connecting info of the external redis servers
     * @param cc              connecting info of the redis server to communicate with clients
     * @param ds              The big data storage
     * @throws RedisConnectionException Thrown when the connection fails.
     */
    public CiiOldbRedisMultiClient(List<CiiOldbRedisServerInfo> osclients,
                                   List<CiiOldbRedisExternalServerInfo> externalclients,
                                   CiiOldbRedisServerInfo cc,
                                   BigDataStorage ds) throws RedisConnectionException {

        interfaceMap = new HashMap<>();
        interfaceExternalMap = new HashMap<>();
        // The variable uri is reassigned for every server below. This first value addresses the
        // communication server only.
        RedisURI uri = RedisURI.Builder.redis(cc.getHostName(), cc.getPort()).build();

        RedisClient redisClient = null;
        RedisClusterClient redisClusterClient = null;

        // create the communication client
        if (cc.getType() == CiiOldbRedisClientType.SINGLE) {
            redisClient = RedisClient.create(uri);
            pubsub = new CiiOldbRedisSinglePubSubClient(
                    redisClient.connectPubSub(new RedisStringByteCodec()),
                    redisClient.connect(new RedisStringByteCodec()).sync());
            clients.add(redisClient);
        } else {
            redisClusterClient = RedisClusterClient.create(uri);
            pubsub = new CiiOldbRedisClusterPubSubClient(
                    redisClusterClient.connectPubSub(new RedisStringByteCodec()),
                    redisClusterClient.connect(new RedisStringByteCodec()).sync());
            clients.add(redisClusterClient);
        }

        // normal redis clients
        CiiOldbRedisAbstractClient unit = null;
        // Each osi server gets a unit that stores under CiiOldbDataLocation.VALUE and has no
        // alias.
        for (CiiOldbRedisServerInfo osc : osclients) {
            uri = RedisURI.Builder.redis(osc.getHostName(), osc.getPort()).build();
            if (osc.getType() == CiiOldbRedisClientType.SINGLE) {
                redisClient = RedisClient.create(uri);
                unit = RedisClientFactory.construct(
                        redisClient.connect(new RedisStringByteCodec()),
                        pubsub,
                        CiiOldbDataLocation.VALUE,
                        ds, null, uri
                );
                clients.add(redisClient);
            } else {
                redisClusterClient = RedisClusterClient.create(uri);
                StatefulRedisClusterConnection<String, byte[]> connection =
                        redisClusterClient.connect(new RedisStringByteCodec());

                unit = RedisClientFactory.construct(
                        connection,
                        pubsub,
                        CiiOldbDataLocation.VALUE,
                        ds, null, uri
                );

                clients.add(redisClusterClient);
            }
            // The order is the key that getRedisInterface(URI) computes. A URI always lands on a
            // key from 0 to size minus 1, so orders are expected to be exactly 0..n-1. A duplicate
            // order replaces the earlier unit in the map, though its client stays in the clients
            // list.
            interfaceMap.put(osc.getOrder(), unit);
        }

        // external redis clients
        for (CiiOldbRedisExternalServerInfo ec : externalclients) {
            uri = RedisURI.Builder.redis(ec.getHostName(), ec.getPort()).build();
            if (ec.getType() == CiiOldbRedisClientType.SINGLE) {
                redisClient = RedisClient.create(uri);
                unit = RedisClientFactory.construct(
                        redisClient.connect(new RedisStringByteCodec()),
                        pubsub,
                        CiiOldbDataLocation.MEMORY_ONLY_REDIS,
                        ds, ec.getAlias(), uri
                );
                clients.add(redisClient);
            } else {

                RedisClusterClient redisExternalClusterClient =
                        RedisClusterClient.create(RedisURI.Builder.redis(ec.getHostName(), ec.getPort()).build());

                StatefulRedisClusterConnection<String, byte[]> connection =
                        redisExternalClusterClient
                                .connect(new RedisStringByteCodec());

                unit = RedisClientFactory.construct(
                        connection,
                        pubsub,
                        CiiOldbDataLocation.MEMORY_ONLY_REDIS,
                        ds, ec.getAlias(), uri
                );

                clients.add(redisExternalClusterClient);
            }
            // A duplicate alias replaces the earlier unit in the same way.
            interfaceExternalMap.put(ec.getAlias(), unit);
        }
    }

    /**
     * Gets the redis client connector or the interface based on the input address.
     *
     * @param uri The address to look up
     * @return The connection object responsible for the URI.
     */
    public CiiOldbRedisInterface getRedisInterface(URI uri) {
        // The hash is never negative, so floorMod acts like the remainder here. With "ab" the hash
        // is 556143, and with three servers it picks order 556143 mod 3 = 0. An empty osi list
        // makes the modulus zero and throws ArithmeticException.
        long hash = hash(uri.toString());
        return interfaceMap.get(Math.floorMod(hash, (long) interfaceMap.size()));
    }

    /**
     * Gets the redis client interface based on the key
     *
     * @param key the key of the redis host
     * @return the object to communicate with the redis host
     */
    public CiiOldbRedisInterface getRedisInterface(String key) {
        // Returns null when no external server has this alias.
        return interfaceExternalMap.get(key);
    }

    /**
     * Scans all nodes for matching keys.
     *
     * @param regex The key pattern
     * @return The list of the matching keys
     */
    public List<String> findKeys(String regex) {
        List<String> allKeys = new ArrayList<>();
        // Only osi servers are scanned; external servers are never included. Results are
        // concatenated in HashMap order, and a key found on two servers appears twice.
        interfaceMap.values().forEach(redisInterface -> allKeys.addAll(redisInterface.scan(regex)));

        return allKeys;
    }

    /**
     * Returns the hash of the string value.
     *
     * @param stringValue the string for hashing
     * @return the computed hash value
     */
    private long hash(String stringValue) {
        // Each step reduces modulo 1061413, so before the next multiply the value is below
        // 1061413. Then hash * 33 plus one char stays under about 35.1 million, well inside int
        // range. An empty string returns 5381. For "a" the result is 5381 * 33 + 97 = 177670.
        int hash = 5381;
        for (int i = 0; i < stringValue.length(); ++i) {
            hash = ((hash * 33) + stringValue.charAt(i)) % 1061413;
        }

        return hash;
    }

    /**
     * Gets the pubsub interface of the redis connection.
     *
     * @return The interface
     */
    public CiiOldbRedisPubSubInterface getPubsub() { return pubsub; }
}
