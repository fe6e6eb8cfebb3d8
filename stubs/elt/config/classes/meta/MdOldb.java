// Stand-in for the configuration service's library (elt.config), which no registry serves.
package elt.config.classes.meta;

import java.util.Arrays;
import java.util.List;

/**
 * Metadata of an OLDB data point: a name, a description, a default value and the further settings
 * of its kind, kept as given.
 *
 * @param <T> the type of the default value
 */
public abstract class MdOldb<T> {
    private final String name;
    private final String description;
    private final T defaultValue;
    private final List<Object> settings;

    /**
     * @param name         the name of the metadata
     * @param description  the description
     * @param defaultValue the default value
     * @param settings     the further settings
     */
    protected MdOldb(String name, String description, T defaultValue, Object... settings) {
        this.name = name;
        this.description = description;
        this.defaultValue = defaultValue;
        this.settings = Arrays.asList(settings);
    }

    /**
     * @return the name of the metadata
     */
    public String getName() {
        return name;
    }
}
