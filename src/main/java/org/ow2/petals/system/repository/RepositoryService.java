package org.ow2.petals.system.repository;

import java.io.File;
import java.io.IOException;

import org.ow2.petals.system.repository.exception.ServiceAssemblyAlreadyExistsException;

/**
 * The container's repository, which keeps the files of the installed service assemblies.
 */
public interface RepositoryService {

    /**
     * Adds a service assembly to the repository.
     * 
     * @param name
     *            the name of the service assembly
     * @param unzipRoot
     *            the folder holding the unzipped service assembly
     * @return the folder where the repository holds the service assembly
     * @throws ServiceAssemblyAlreadyExistsException
     *             if the repository already holds a service assembly of that name
     * @throws IOException
     *             if the files can't be added
     */
    File addServiceAssembly(String name, File unzipRoot) throws ServiceAssemblyAlreadyExistsException, IOException;

    /**
     * Removes a service assembly from the repository.
     * 
     * @param name
     *            the name of the service assembly
     * @throws java.io.FileNotFoundException
     *             if the repository holds no service assembly of that name
     * @throws IOException
     *             if the files can't be removed
     */
    void removeServiceAssembly(String name) throws IOException;
}
