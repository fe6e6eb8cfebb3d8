/*
 * Kind of a configured server, printed as SINGLE or CLUSTER by the server info classes.
 */
package elt.oldb.client.redis;

/**
 * Kind of a redis server: a single server or a cluster.
 */
public enum CiiOldbRedisClientType {
    SINGLE,
    CLUSTER
}
