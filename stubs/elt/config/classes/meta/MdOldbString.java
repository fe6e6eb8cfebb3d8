// Stand-in for the configuration service's library (elt.config), which no registry serves.
package elt.config.classes.meta;

/**
 * Metadata of a string data point.
 */
public class MdOldbString extends MdOldb<String> {

    /**
     * Keeps the name, the description, the default value and, as given, the further settings.
     */
    public MdOldbString(String name, String description, String defaultValue, Object setting1, Object setting2, Object setting3) {
        super(name, description, defaultValue, setting1, setting2, setting3);
    }
}
