/*
 * Lettuce codec that gives every connection and listener here the String key and byte[] value
 * types. Keys go through the UTF-8 string codec and values through the byte array codec, so values
 * are never turned into text.
 */
package elt.oldb.client.redis;

import io.lettuce.core.codec.ByteArrayCodec;
import io.lettuce.core.codec.RedisCodec;
import io.lettuce.core.codec.StringCodec;

import java.nio.ByteBuffer;

/**
 * Codec with UTF-8 string keys and raw byte values.
 */
public class RedisStringByteCodec implements RedisCodec<String, byte[]> {

    /**
     * Decodes a key as a UTF-8 string.
     *
     * @param bytes the raw key
     * @return the key
     */
    @Override
    public String decodeKey(ByteBuffer bytes) {
        return StringCodec.UTF8.decodeKey(bytes);
    }

    /**
     * Decodes a value as raw bytes.
     *
     * @param bytes the raw value
     * @return the value
     */
    @Override
    public byte[] decodeValue(ByteBuffer bytes) {
        // Values stay raw bytes, so subscribers such as the test's inbox decode them themselves.
        return ByteArrayCodec.INSTANCE.decodeValue(bytes);
    }

    /**
     * Encodes a key as UTF-8.
     *
     * @param key the key
     * @return the raw key
     */
    @Override
    public ByteBuffer encodeKey(String key) {
        return StringCodec.UTF8.encodeKey(key);
    }

    /**
     * Encodes a value as it is.
     *
     * @param value the value
     * @return the raw value
     */
    @Override
    public ByteBuffer encodeValue(byte[] value) {
        return ByteArrayCodec.INSTANCE.encodeValue(value);
    }
}
