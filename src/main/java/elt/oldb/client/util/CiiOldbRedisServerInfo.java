/*
 * Immutable record of an osi or communication redis server: the order that a data point URI is
 * routed to, and the host, port and type of the server. Several records may name the same host and
 * port at different orders, as the multi client test does.
 */
package elt.oldb.client.util;

import elt.oldb.client.redis.CiiOldbRedisClientType;

/**
 * Connecting info of an osi redis server, or of the communication server.
 */
public class CiiOldbRedisServerInfo {
    private final long order;
    private final String hostName;
    private final int port;
    private final CiiOldbRedisClientType type;

    /**
     * Constructor of the server info.
     *
     * @param order    the order of the server, the key that a data point URI is routed to
     * @param hostName the host
     * @param port     the port
     * @param type     single server or cluster
     */
    public CiiOldbRedisServerInfo(long order, String hostName, int port, CiiOldbRedisClientType type) {
        // Nothing is checked: duplicate or negative orders are stored as given.
        this.order = order;
        this.hostName = hostName;
        this.port = port;
        this.type = type;
    }

    /**
     * @return the order of the server
     */
    public long getOrder() {
        return order;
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
        // The format matches what the configuration generator writes, for example "order=0
        // hostName=h1 port=7000 type=SINGLE".
        return "order=" + order + " hostName=" + hostName + " port=" + port + " type=" + type;
    }
}
