// Stand-in for the configuration service's library (elt.config), which no registry serves.
package elt.config.classes;

import elt.config.classes.meta.MdStringArray;

/**
 * Configuration of the calculation service.
 */
public class CiiOldbSchedulerConfig {
    private final String name;
    private final MdStringArray calcNodeUris;

    /**
     * @param name         the name of the configuration
     * @param calcNodeUris the URIs of the calculation nodes
     */
    public CiiOldbSchedulerConfig(String name, MdStringArray calcNodeUris) {
        this.name = name;
        this.calcNodeUris = calcNodeUris;
    }
}
