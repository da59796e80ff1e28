/*
 * Checked exception for a failed management step; CreateSARepositoryTask puts the repository's
 * exception in it as the cause, which callers read through getCause.
 */
package org.ow2.petals.jbi.management;

/**
 * Raised when a management task fails; it carries the exception that caused the failure.
 */
public class ManagementException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message
     *            what failed
     * @param cause
     *            the exception that caused the failure
     */
    public ManagementException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
