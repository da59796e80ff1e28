/*
 * Keeps state holders in a ConcurrentHashMap keyed by name, so create, delete and lookup are each
 * atomic. Create fails if the name is already present; delete and lookup return null for an
 * unknown name.
 */
package org.ow2.petals.system.systemstate;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.ow2.petals.system.systemstate.exception.ServiceAssemblyAlreadyExistsException;
import org.ow2.petals.systemstate.generated.ServiceAssembly;

/**
 * A {@link SystemStateService} that holds the state holders in memory by service assembly name.
 */
public class SystemStateServiceImpl implements SystemStateService {

    /** The state holders by service assembly name. */
    private final Map<String, ServiceAssembly> serviceAssemblies = new ConcurrentHashMap<String, ServiceAssembly>();

    /**
     * {@inheritDoc}
     */
    public ServiceAssembly createServiceAssemblyStateHolder(final String name, final URL installUrl,
            final String archiveFileName) throws ServiceAssemblyAlreadyExistsException {
        final ServiceAssembly serviceAssembly = new ServiceAssembly();
        serviceAssembly.setName(name);
        // A null install URL throws NullPointerException here, before anything is stored.
        serviceAssembly.setInstallURL(installUrl.toString());
        serviceAssembly.setArchiveName(archiveFileName);
        // putIfAbsent keeps the holder that is already there and drops the new one.
        // ConcurrentHashMap rejects a null name with NullPointerException.
        if (this.serviceAssemblies.putIfAbsent(name, serviceAssembly) != null) {
            throw new ServiceAssemblyAlreadyExistsException(name);
        }
        return serviceAssembly;
    }

    /**
     * {@inheritDoc}
     */
    public ServiceAssembly deleteServiceAssemblyStateHolder(final String name) {
        // Returns null for an unknown name, so a repeated delete does not fail.
        return this.serviceAssemblies.remove(name);
    }

    /**
     * @param name
     *            the name of the service assembly
     * @return the state holder of the service assembly, or null if there is none
     */
    public ServiceAssembly getServiceAssemblyStateHolder(final String name) {
        return this.serviceAssemblies.get(name);
    }
}
