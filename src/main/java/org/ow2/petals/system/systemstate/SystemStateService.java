package org.ow2.petals.system.systemstate;

import java.net.URL;

import org.ow2.petals.system.systemstate.exception.ServiceAssemblyAlreadyExistsException;
import org.ow2.petals.systemstate.generated.ServiceAssembly;

/**
 * The container's system state, which holds a state holder for each installed service assembly.
 */
public interface SystemStateService {

    /**
     * Creates the state holder of a service assembly.
     * 
     * @param name
     *            the name of the service assembly
     * @param installUrl
     *            where the service assembly is installed
     * @param archiveFileName
     *            the file name of the service assembly's archive
     * @return the state holder
     * @throws ServiceAssemblyAlreadyExistsException
     *             if a state holder of that name exists
     */
    ServiceAssembly createServiceAssemblyStateHolder(String name, URL installUrl, String archiveFileName)
            throws ServiceAssemblyAlreadyExistsException;

    /**
     * Deletes the state holder of a service assembly.
     * 
     * @param name
     *            the name of the service assembly
     * @return the deleted state holder, or null if there was none
     */
    ServiceAssembly deleteServiceAssemblyStateHolder(String name);
}
