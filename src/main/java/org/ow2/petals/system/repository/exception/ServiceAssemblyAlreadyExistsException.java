/*
 * Checked exception for a repository name clash. RepositoryServiceImpl raises it when the
 * assembly's folder already exists and passes FileAlreadyExistsException as the cause. It is
 * separate from the system state's class of the same simple name.
 */
package org.ow2.petals.system.repository.exception;

/**
 * Raised when the repository already holds a service assembly of the given name.
 */
public class ServiceAssemblyAlreadyExistsException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param name
     *            the name of the service assembly
     * @param cause
     *            the exception met when the service assembly was added
     */
    public ServiceAssemblyAlreadyExistsException(final String name, final Exception cause) {
        super("The service assembly '" + name + "' already exists in the repository", cause);
    }
}
