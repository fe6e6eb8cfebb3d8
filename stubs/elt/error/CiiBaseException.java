// Stand-in for the error library (elt.error), which no registry serves.
package elt.error;

/**
 * Base of the checked exceptions.
 */
public class CiiBaseException extends Exception {

    /**
     * @param message what went wrong
     * @param cause   the cause, or null
     */
    public CiiBaseException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @return what went wrong
     */
    public String getCiiMessage() {
        return getMessage();
    }
}
