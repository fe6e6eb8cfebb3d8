package elt.oldb.client.redis;

import java.util.List;

/**
 * Connection to one redis server, single or cluster.
 */
public interface CiiOldbRedisInterface {

    /**
     * Scans the server, for a cluster every master, for the matching keys.
     *
     * @param regex The redis key pattern
     * @return The list of the matching keys
     */
    List<String> scan(String regex);
}
