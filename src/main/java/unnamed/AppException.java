package unnamed;

/**
 * Checked exception for application-level failures.
 */
public final class AppException extends Exception {

    /**
     * Creates a new exception with a message.
     *
     * @param message exception message
     */
    public AppException(String message) {
        super(message);
    }

    /**
     * Creates a new exception carrying the cause's message.
     *
     * @param cause root failure
     */
    public AppException(Throwable cause) {
        // Only the message is copied and no cause is chained; a null cause throws
        // NullPointerException here.
        super(cause.getMessage());
    }
}
