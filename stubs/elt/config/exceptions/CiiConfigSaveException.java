// Stand-in for the configuration service's library (elt.config), which no registry serves.
package elt.config.exceptions;

import elt.error.CiiBaseException;

/**
 * Thrown when a configuration can't be saved.
 */
public class CiiConfigSaveException extends CiiBaseException {

    /**
     * @param message what went wrong
     * @param cause   the cause
     */
    public CiiConfigSaveException(String message, Throwable cause) {
        super(message, cause);
    }
}
