// Stand-in for the configuration service's library (elt.config), which no registry serves.
package elt.config.exceptions;

import elt.error.CiiBaseException;

/**
 * Thrown when writing is disabled.
 */
public class CiiConfigWriteDisabledException extends CiiBaseException {

    /**
     * @param message what went wrong
     */
    public CiiConfigWriteDisabledException(String message) {
        super(message, null);
    }
}
