// Stand-in for the configuration service's library (elt.config), which no registry serves.
package elt.config.classes.meta;

/**
 * Metadata of a 32-bit integer.
 */
public class MdInt32 extends MdValue<Integer> {

    /**
     * @param name the name of the metadata
     */
    public MdInt32(String name) {
        super(name);
    }
}
