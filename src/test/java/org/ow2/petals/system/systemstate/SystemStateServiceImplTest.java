/*
 * Runs SystemStateServiceImpl through CreateSAStateHolderTask with no repository step. It checks
 * that the stored holder has the expected name, install URL and archive name, that a repeated
 * create fails, and that undo removes the holder.
 */
package org.ow2.petals.system.systemstate;

import java.io.File;
import java.net.URL;
import java.util.logging.Logger;

import org.junit.Assert;
import org.junit.Test;
import org.ow2.petals.jbi.management.Context;
import org.ow2.petals.jbi.management.Task;
import org.ow2.petals.jbi.management.task.deployment.deploy.CreateSAStateHolderTask;
import org.ow2.petals.system.systemstate.exception.ServiceAssemblyAlreadyExistsException;
import org.ow2.petals.systemstate.generated.ServiceAssembly;
import org.ow2.petals.util.AbstractMavenTest;
import org.ow2.petals.util.LoggingUtil;

/**
 * Tests {@link SystemStateServiceImpl} through the {@link CreateSAStateHolderTask} that uses it.
 */
public class SystemStateServiceImplTest extends AbstractMavenTest {

    private static final String SA_NAME = "myServiceAssemblyName";

    /** Logger */
    final LoggingUtil log = new LoggingUtil(Logger.getLogger(SystemStateServiceImplTest.class.getName()));

    /**
     * Creates a state holder, creates it again, and deletes it.
     * 
     * @throws Exception
     */
    @Test
    public void testCreateAndDeleteStateHolder() throws Exception {
        // A fresh in-memory service, so the map starts empty.
        final SystemStateServiceImpl systemStateService = new SystemStateServiceImpl();
        final URL installUrl = new File(this.targetDir, SA_NAME).toURI().toURL();
        final Context context = new Context();
        context.setEntityName(SA_NAME);
        // The file need not exist; only the URL's last path segment, "archive.zip", is used.
        context.setArchiveUrl(new File(this.targetDir, "archive.zip").toURI().toURL());
        // Set directly because no repository step runs here to set it.
        context.setInstallUrl(installUrl);
        final Task step = new CreateSAStateHolderTask(this.log, systemStateService, this.targetDir.getAbsolutePath());

        step.execute(context);
        final ServiceAssembly serviceAssembly = systemStateService.getServiceAssemblyStateHolder(SA_NAME);
        Assert.assertEquals(SA_NAME, serviceAssembly.getName());
        Assert.assertEquals(installUrl.toString(), serviceAssembly.getInstallURL());
        // The last path segment after the final '/' becomes the archive name.
        Assert.assertEquals("archive.zip", serviceAssembly.getArchiveName());

        try {
            // putIfAbsent finds the first holder, so this execute throws.
            step.execute(context);
            Assert.fail("The exception " + ServiceAssemblyAlreadyExistsException.class.getName() + " is not raised.");
        } catch (final ServiceAssemblyAlreadyExistsException e) {
            // ok
        }

        step.undo(context);
        // Lookup of a removed name returns null.
        Assert.assertNull(systemStateService.getServiceAssemblyStateHolder(SA_NAME));
    }
}
