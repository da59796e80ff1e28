/*
 * Deployment step that copies an unzipped service assembly into the repository under the context's
 * entity name and records the folder it lands in as the context's install URL. Its undo removes
 * that folder. During execute, every exception from the repository, unchecked ones included, is
 * rethrown as a ManagementException. Undo only logs failures, so a rollback loop that calls it
 * keeps going.
 */
package org.ow2.petals.jbi.management.task.deployment.deploy;

import java.io.File;

import org.ow2.petals.jbi.management.Context;
import org.ow2.petals.jbi.management.ManagementException;
import org.ow2.petals.jbi.management.Task;
import org.ow2.petals.system.repository.RepositoryService;
import org.ow2.petals.util.LoggingUtil;

/**
 * Deployment step that adds the service assembly to the container's repository.
 */
public class CreateSARepositoryTask implements Task {

    /** Logger */
    private final LoggingUtil log;

    /** The container's repository. */
    private final RepositoryService repositoryService;

    /**
     * @param log
     *            the logger
     * @param repositoryService
     *            the container's repository
     */
    public CreateSARepositoryTask(final LoggingUtil log, final RepositoryService repositoryService) {
        this.log = log;
        this.repositoryService = repositoryService;
    }

    /**
     * Adds the service assembly under the context's entity name from its unzip root, and sets the
     * context's install URL to the folder where the repository holds it.
     * 
     * @throws ManagementException
     *             caused by the repository's exception if the service assembly can't be added
     */
    public void execute(final Context context) throws ManagementException {
        final String name = context.getEntityName();
        try {
            // A name clash and a null unzip root both end in the catch below, wrapped with the
            // original exception as cause.
            final File installRoot = this.repositoryService.addServiceAssembly(name, context.getUnzipRoot());
            // The install URL is set only after a successful add; on failure the context keeps its
            // earlier value.
            context.setInstallUrl(installRoot.toURI().toURL());
        } catch (final Exception e) {
            throw new ManagementException("Can't add the service assembly '" + name + "' to the repository", e);
        }
        this.log.debug("Service assembly '" + name + "' added to the repository");
    }

    /**
     * Removes the service assembly of the context's entity name from the repository; a failure is
     * logged, not thrown.
     */
    public void undo(final Context context) {
        final String name = context.getEntityName();
        try {
            // Removing a name that was never added, or removing it twice, raises
            // FileNotFoundException from RepositoryServiceImpl, which is logged at SEVERE.
            this.repositoryService.removeServiceAssembly(name);
            this.log.debug("Service assembly '" + name + "' removed from the repository");
        } catch (final Exception e) {
            this.log.error("Can't remove the service assembly '" + name + "' from the repository", e);
        }
    }
}
