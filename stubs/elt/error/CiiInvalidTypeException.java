// Stand-in for the error library (elt.error), which no registry serves.
package elt.error;

/**
 * Thrown when a value has the wrong type.
 */
public class CiiInvalidTypeException extends CiiBaseException {

    /**
     * @param message what went wrong
     */
    public CiiInvalidTypeException(String message) {
        super(message, null);
    }
}
