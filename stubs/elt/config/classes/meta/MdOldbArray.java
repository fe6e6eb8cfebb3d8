// Stand-in for the configuration service's library (elt.config), which no registry serves.
package elt.config.classes.meta;

import java.util.List;

/**
 * Metadata of a vector data point.
 */
public class MdOldbArray<T> extends MdOldb<List<T>> {

    /**
     * Keeps the name, the description, the default value and, as given, the further settings.
     */
    public MdOldbArray(String name, String description, List<T> defaultValue, Object setting1, Object setting2,
                       Class<T> elementType) {
        super(name, description, defaultValue, setting1, setting2, elementType);
    }
}
