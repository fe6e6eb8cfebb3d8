// Stand-in for the configuration service's library (elt.config), which no registry serves.
package elt.config.classes.meta;

/**
 * Metadata of a string.
 */
public class MdString extends MdValue<String> {

    /**
     * @param name the name of the metadata
     */
    public MdString(String name) {
        super(name);
    }
}
