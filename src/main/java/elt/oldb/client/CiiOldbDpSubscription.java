package elt.oldb.client;

/**
 * Callback of a subscription; the caller of the library implements it.
 */
public interface CiiOldbDpSubscription {

    /**
     * Receives a message.
     *
     * @param channel the channel, for a data point its URI
     * @param value   the bytes of the message
     */
    void newValue(String channel, byte[] value);
}
