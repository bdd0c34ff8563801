/*
 * Checked exception that either holds a plain message or wraps another throwable, copying its
 * message and returning it from getCause.
 */
package app.error;

public class ChainedException extends Exception {
    private Throwable cause;
    public ChainedException(String msg) {
        super(msg);
    }

    public ChainedException(Throwable cause) {
        super(cause.getMessage());
        this.cause=cause;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }
}
