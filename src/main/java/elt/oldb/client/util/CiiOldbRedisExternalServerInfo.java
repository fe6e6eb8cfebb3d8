/*
 * Immutable record of an external redis server. The alias is the name by which a client looks the
 * server up, and the host, port and type say how to reach it. The test shows this with
 * "extCluster" and "ext".
 */
package elt.oldb.client.util;

import elt.oldb.client.redis.CiiOldbRedisClientType;

/**
 * Connecting info of an external redis server, looked up by its alias.
 */
public class CiiOldbRedisExternalServerInfo {
    private final String alias;
    private final String hostName;
    private final int port;
    private final CiiOldbRedisClientType type;

    /**
     * Constructor of the external server info.
     *
     * @param alias    the alias of the server
     * @param hostName the host
     * @param port     the port
     * @param type     single server or cluster
     */
    public CiiOldbRedisExternalServerInfo(String alias, String hostName, int port, CiiOldbRedisClientType type) {
        // No checks are made: a null alias, host or type, or any port number, is stored as given.
        this.alias = alias;
        this.hostName = hostName;
        this.port = port;
        this.type = type;
    }

    /**
     * @return the alias of the server
     */
    public String getAlias() {
        return alias;
    }

    /**
     * @return the host
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * @return the port
     */
    public int getPort() {
        return port;
    }

    /**
     * @return single server or cluster
     */
    public CiiOldbRedisClientType getType() {
        return type;
    }

    /**
     * @return all fields on one line
     */
    @Override
    public String toString() {
        return "alias=" + alias + " hostName=" + hostName + " port=" + port + " type=" + type;
    }
}
