/*
 * Wraps the synchronous commands of one connection, single or cluster, together with the settings
 * of that server. Key scanning is served through those commands. The class works for both kinds
 * because both Lettuce command types implement RedisClusterCommands, which is the type the
 * constructor takes.
 */
package elt.oldb.client.redis.abstraction;

import elt.oldb.client.redis.CiiOldbDataLocation;
import elt.oldb.client.redis.CiiOldbRedisInterface;
import elt.oldb.client.redis.pubsub.CiiOldbRedisPubSubInterface;
import elt.storage.BigDataStorage;

import io.lettuce.core.RedisURI;
import io.lettuce.core.ScanArgs;
import io.lettuce.core.ScanIterator;
import io.lettuce.core.api.StatefulConnection;
import io.lettuce.core.cluster.api.sync.RedisClusterCommands;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of one redis server, single or cluster, working through its synchronous commands.
 */
public class CiiOldbRedisAbstractClient implements CiiOldbRedisInterface {
    private final StatefulConnection<String, byte[]> connection;
    /**
     * Typed as RedisClusterCommands so that both RedisCommands of a single server and the
     * cluster's commands fit here; scan uses only this field.
     */
    private final RedisClusterCommands<String, byte[]> commands;
    private final CiiOldbRedisPubSubInterface pubsub;
    private final CiiOldbDataLocation location;
    private final BigDataStorage ds;
    /**
     * The alias is null for an osi server and holds the external alias otherwise.
     */
    private final String alias;
    private final RedisURI uri;

    /**
     * Constructor of the client.
     *
     * @param connection the connection to the server
     * @param commands   the synchronous commands of the connection
     * @param pubsub     the pubsub interface
     * @param location   where the values are stored
     * @param ds         the big data storage
     * @param alias      the alias of an external server, null for an osi server
     * @param uri        the address of the server
     */
    public CiiOldbRedisAbstractClient(StatefulConnection<String, byte[]> connection,
                                      RedisClusterCommands<String, byte[]> commands,
                                      CiiOldbRedisPubSubInterface pubsub,
                                      CiiOldbDataLocation location,
                                      BigDataStorage ds, String alias, RedisURI uri) {
        this.connection = connection;
        this.commands = commands;
        this.pubsub = pubsub;
        this.location = location;
        this.ds = ds;
        this.alias = alias;
        this.uri = uri;
    }

    /**
     * Scans the server, for a cluster every master, for the matching keys.
     *
     * @param regex The redis key pattern
     * @return The list of the matching keys
     */
    @Override
    public List<String> scan(String regex) {
        // The pattern is a redis MATCH glob such as "oldb-test:find:*", not a Java regular
        // expression. ScanIterator keeps sending SCAN with the returned cursor until the server
        // reports the end, and each key it yields is added here. No match gives an empty list.
        // Redis SCAN may return a key more than once.
        List<String> keys = new ArrayList<>();
        ScanIterator.scan(this.commands, ScanArgs.Builder.matches(regex)).forEachRemaining(keys::add);
        return keys;
    }
}
