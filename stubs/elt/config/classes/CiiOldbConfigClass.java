// Stand-in for the configuration service's library (elt.config), which no registry serves.
package elt.config.classes;

import elt.config.classes.meta.MdInt32;
import elt.config.classes.meta.MdString;
import elt.config.classes.meta.MdStringArray;

/**
 * Configuration of the OLDB: its redis, pubsub and large storage settings.
 */
public class CiiOldbConfigClass {
    private final String name;
    private final MdStringArray redisServers;
    private final MdStringArray redisExtServers;
    private final MdString pubSubServer;
    private final MdInt32 pubSubProcessingInterval;
    private final MdInt32 extValueSizeLimit;
    private final MdInt32 hdfsValueSizeLimit;
    private final MdInt32 extRedisKeyExpireTimeMs;
    private final MdString largeStorageLocation;
    private final MdString largeStorageEndpoint;
    private final MdString largeStorageAccessKey;
    private final MdString largeStorageSecretKey;
    private final MdString largeStorageBucketName;

    /**
     * Keeps the name and the settings.
     */
    public CiiOldbConfigClass(String name, MdStringArray redisServers, MdStringArray redisExtServers,
                              MdString pubSubServer, MdInt32 pubSubProcessingInterval,
                              MdInt32 extValueSizeLimit, MdInt32 hdfsValueSizeLimit, MdInt32 extRedisKeyExpireTimeMs,
                              MdString largeStorageLocation, MdString largeStorageEndpoint,
                              MdString largeStorageAccessKey, MdString largeStorageSecretKey,
                              MdString largeStorageBucketName) {
        this.name = name;
        this.redisServers = redisServers;
        this.redisExtServers = redisExtServers;
        this.pubSubServer = pubSubServer;
        this.pubSubProcessingInterval = pubSubProcessingInterval;
        this.extValueSizeLimit = extValueSizeLimit;
        this.hdfsValueSizeLimit = hdfsValueSizeLimit;
        this.extRedisKeyExpireTimeMs = extRedisKeyExpireTimeMs;
        this.largeStorageLocation = largeStorageLocation;
        this.largeStorageEndpoint = largeStorageEndpoint;
        this.largeStorageAccessKey = largeStorageAccessKey;
        this.largeStorageSecretKey = largeStorageSecretKey;
        this.largeStorageBucketName = largeStorageBucketName;
    }
}
