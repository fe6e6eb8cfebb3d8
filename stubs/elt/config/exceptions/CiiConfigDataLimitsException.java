// Stand-in for the configuration service's library (elt.config), which no registry serves.
package elt.config.exceptions;

import elt.error.CiiBaseException;

/**
 * Thrown when a value is outside its limits.
 */
public class CiiConfigDataLimitsException extends CiiBaseException {

    /**
     * @param message what went wrong
     */
    public CiiConfigDataLimitsException(String message) {
        super(message, null);
    }
}
