// Stand-in for the configuration service's library (elt.config), which no registry serves.
package elt.config.classes.meta;

import elt.common.AttributeType;

import java.util.Map;

/**
 * Metadata of a number data point. Its generic type follows the Java type of the default value
 * until it is set.
 *
 * @param <T> the type of the default value
 */
public class MdOldbNumber<T extends Number> extends MdOldb<T> {
    private static final Map<Class<?>, AttributeType> TYPES = Map.of(
            Byte.class, AttributeType.INT8, Short.class, AttributeType.INT16,
            Integer.class, AttributeType.INT32, Long.class, AttributeType.INT64,
            Float.class, AttributeType.SINGLE, Double.class, AttributeType.DOUBLE);

    private AttributeType genType;

    /**
     * Keeps the name, the description, the default value and, as given, the further settings.
     */
    public MdOldbNumber(String name, String description, T defaultValue, Object setting1, Object setting2,
                        Object setting3, Object setting4, String setting5) {
        super(name, description, defaultValue, setting1, setting2, setting3, setting4, setting5);
        this.genType = TYPES.get(defaultValue.getClass());
    }

    /**
     * @param genType the generic type of the data point
     */
    public void setGenType(AttributeType genType) {
        this.genType = genType;
    }
}
