// Stand-in for the configuration service's library (elt.config), which no registry serves.
package elt.config.exceptions;

import elt.error.CiiBaseException;

/**
 * Thrown when the configuration client can't start.
 */
public class CiiConfigInitializationError extends CiiBaseException {

    /**
     * @param message what went wrong
     * @param cause   the cause
     */
    public CiiConfigInitializationError(String message, Throwable cause) {
        super(message, cause);
    }
}
