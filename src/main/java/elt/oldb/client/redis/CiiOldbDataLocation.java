package elt.oldb.client.redis;

/**
 * Where a redis server keeps the data point values.
 */
public enum CiiOldbDataLocation {
    /** The value is stored in redis and may go to the big data storage. */
    VALUE,
    /** The value is kept in redis memory only. */
    MEMORY_ONLY_REDIS
}
