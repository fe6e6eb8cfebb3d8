// Stand-in for the configuration service's library (elt.config), which no registry serves.
package elt.config.exceptions;

import elt.error.CiiBaseException;

/**
 * Thrown when a configuration can't be deleted.
 */
public class CiiConfigDeleteException extends CiiBaseException {

    /**
     * @param message what went wrong
     * @param cause   the cause
     */
    public CiiConfigDeleteException(String message, Throwable cause) {
        super(message, cause);
    }
}
