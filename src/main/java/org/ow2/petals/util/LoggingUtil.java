/*
 * Routes management-task messages to a java.util.logging Logger: debug maps to FINE and error to
 * SEVERE with the throwable.
 */
package org.ow2.petals.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Wraps a {@link Logger} with the log calls of the management tasks.
 */
public class LoggingUtil {

    /** The wrapped logger. */
    private final Logger logger;

    /**
     * @param logger
     *            the logger that receives the messages
     */
    public LoggingUtil(final Logger logger) {
        this.logger = logger;
    }

    /**
     * Logs a debugging message.
     * 
     * @param message
     *            the message
     */
    public void debug(final String message) {
        // FINE is below the default INFO threshold of java.util.logging, so these messages are
        // hidden unless the configuration lowers it.
        this.logger.fine(message);
    }

    /**
     * Logs an error with the exception that caused it.
     * 
     * @param message
     *            the message
     * @param throwable
     *            the cause of the error
     */
    public void error(final String message, final Throwable throwable) {
        // Passing the throwable makes handlers print its stack trace with the message.
        this.logger.log(Level.SEVERE, message, throwable);
    }
}
