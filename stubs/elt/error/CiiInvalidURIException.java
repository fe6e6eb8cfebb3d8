// Stand-in for the error library (elt.error), which no registry serves.
package elt.error;

/**
 * Thrown when a URI can't be used.
 */
public class CiiInvalidURIException extends CiiBaseException {

    /**
     * @param message what went wrong
     */
    public CiiInvalidURIException(String message) {
        super(message, null);
    }
}
