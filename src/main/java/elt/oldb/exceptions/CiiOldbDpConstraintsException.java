/*
 * Exception carrying only a message about a data point that breaks its constraints.
 */
package elt.oldb.exceptions;

import elt.error.CiiBaseException;

/**
 * Thrown when a data point breaks its constraints.
 */
public class CiiOldbDpConstraintsException extends CiiBaseException {

    /**
     * @param message what is broken
     */
    public CiiOldbDpConstraintsException(String message) {
        // Null is passed as the second argument of CiiBaseException.
        super(message, null);
    }
}
