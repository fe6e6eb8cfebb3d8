// Stand-in for the configuration service's library (elt.config), which no registry serves.
package elt.config.classes.meta;

import java.nio.ByteBuffer;

/**
 * Metadata of a binary data point.
 */
public class MdOldbBinary extends MdOldb<ByteBuffer> {

    /**
     * Keeps the name, the description, the default value and, as given, the further settings.
     */
    public MdOldbBinary(String name, String description, ByteBuffer defaultValue, Object setting1, Object setting2) {
        super(name, description, defaultValue, setting1, setting2);
    }
}
