// Stand-in for the configuration service's library (elt.config), which no registry serves.
package elt.config.classes.meta;

/**
 * Metadata of a list of strings.
 */
public class MdStringArray extends MdValue<java.util.List<String>> {

    /**
     * @param name the name of the metadata
     */
    public MdStringArray(String name) {
        super(name);
    }
}
