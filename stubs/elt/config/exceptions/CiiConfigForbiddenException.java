// Stand-in for the configuration service's library (elt.config), which no registry serves.
package elt.config.exceptions;

import elt.error.CiiBaseException;

/**
 * Thrown when a write is not allowed.
 */
public class CiiConfigForbiddenException extends CiiBaseException {

    /**
     * @param message what went wrong
     */
    public CiiConfigForbiddenException(String message) {
        super(message, null);
    }
}
