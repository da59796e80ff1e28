/*
 * Checked exception thrown by SystemStateServiceImpl when putIfAbsent finds the name already held.
 * Unlike the repository's class of the same name, it carries no cause.
 */
package org.ow2.petals.system.systemstate.exception;

/**
 * Raised when the system state already holds a service assembly of the given name.
 */
public class ServiceAssemblyAlreadyExistsException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param name
     *            the name of the service assembly
     */
    public ServiceAssemblyAlreadyExistsException(final String name) {
        super("The service assembly '" + name + "' already exists in the system state");
    }
}
