// Stand-in for the configuration service's library (elt.config), which no registry serves.
package elt.config.classes.meta;

/**
 * Metadata of a boolean data point.
 */
public class MdOldbBoolean extends MdOldb<Boolean> {

    /**
     * Keeps the name, the description, the default value and, as given, the further settings.
     */
    public MdOldbBoolean(String name, String description, Boolean defaultValue, Object setting1, Object setting2) {
        super(name, description, defaultValue, setting1, setting2);
    }
}
