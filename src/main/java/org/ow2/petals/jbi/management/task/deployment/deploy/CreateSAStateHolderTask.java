/*
 * Deployment step that records a service assembly in the system state, using the context's name,
 * install URL and archive file name. Its undo drops that record. It depends on the install URL set
 * by CreateSARepositoryTask, so it must run after that step. A name clash propagates unwrapped as
 * the system state's ServiceAssemblyAlreadyExistsException.
 */
package org.ow2.petals.jbi.management.task.deployment.deploy;

import org.ow2.petals.jbi.management.Context;
import org.ow2.petals.jbi.management.Task;
import org.ow2.petals.system.systemstate.SystemStateService;
import org.ow2.petals.system.systemstate.exception.ServiceAssemblyAlreadyExistsException;
import org.ow2.petals.util.LoggingUtil;

/**
 * Deployment step that creates the state holder of the service assembly in the container's system
 * state.
 */
public class CreateSAStateHolderTask implements Task {

    /** Logger */
    private final LoggingUtil log;

    /** The container's system state. */
    private final SystemStateService systemStateService;

    /** Home folder of the container. */
    private final String homeDir;

    /**
     * @param log
     *            the logger
     * @param systemStateService
     *            the container's system state
     * @param homeDir
     *            home folder of the container
     */
    public CreateSAStateHolderTask(final LoggingUtil log, final SystemStateService systemStateService,
            final String homeDir) {
        this.log = log;
        this.systemStateService = systemStateService;
        // In the code shown, homeDir appears only in the debug message.
        this.homeDir = homeDir;
    }

    /**
     * Creates the state holder from the context's entity name, its install URL and the file name of
     * its archive URL.
     * 
     * @throws ServiceAssemblyAlreadyExistsException
     *             if the system state already holds the service assembly
     */
    public void execute(final Context context) throws ServiceAssemblyAlreadyExistsException {
        final String archivePath = context.getArchiveUrl().getPath();
        // For example, the path "/tmp/sas/hello-sa.zip" gives "hello-sa.zip". With no slash,
        // lastIndexOf returns -1 and the whole path is kept. The URL path stays percent-encoded,
        // so a space appears as %20.
        final String archiveFileName = archivePath.substring(archivePath.lastIndexOf('/') + 1);
        this.systemStateService.createServiceAssemblyStateHolder(context.getEntityName(), context.getInstallUrl(),
                archiveFileName);
        this.log.debug("State holder of '" + context.getEntityName() + "' created in the system state of "
                + this.homeDir);
    }

    /**
     * Deletes the state holder of the context's entity name.
     */
    public void undo(final Context context) {
        // The returned holder is ignored, so the message is logged even when no holder existed.
        this.systemStateService.deleteServiceAssemblyStateHolder(context.getEntityName());
        this.log.debug("State holder of '" + context.getEntityName() + "' deleted");
    }
}
