/*
 * Runs RepositoryServiceImpl through CreateSARepositoryTask on a real folder tree. It checks that
 * an add copies the files and sets the install URL, that adding twice fails, and that undo deletes
 * the folder and does not throw when repeated.
 */
package org.ow2.petals.system.repository;

import java.io.File;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.junit.Assert;
import org.junit.Test;
import org.ow2.petals.jbi.management.Context;
import org.ow2.petals.jbi.management.ManagementException;
import org.ow2.petals.jbi.management.Task;
import org.ow2.petals.jbi.management.task.deployment.deploy.CreateSARepositoryTask;
import org.ow2.petals.system.repository.exception.ServiceAssemblyAlreadyExistsException;
import org.ow2.petals.util.AbstractMavenTest;
import org.ow2.petals.util.LoggingUtil;

/**
 * Tests {@link RepositoryServiceImpl} through the {@link CreateSARepositoryTask} that uses it.
 */
public class RepositoryServiceImplTest extends AbstractMavenTest {

    private static final String SA_NAME = "myServiceAssemblyName";

    /** Logger */
    final LoggingUtil log = new LoggingUtil(Logger.getLogger(RepositoryServiceImplTest.class.getName()));

    /**
     * Adds a service assembly, adds it again, and removes it twice.
     * 
     * @throws Exception
     */
    @Test
    public void testAddAndRemoveServiceAssembly() throws Exception {
        // A new temporary folder under target each run, so the repository folder does not exist
        // yet and the first execute creates it.
        final File workDir = Files.createTempDirectory(this.targetDir.toPath(), "repository").toFile();
        final File unzipRoot = new File(workDir, "unzipped");
        new File(unzipRoot, "META-INF").mkdirs();
        // The tree holds one file in a sub-folder, which tests the copy of both folders and files.
        Files.write(new File(unzipRoot, "META-INF" + File.separator + "jbi.xml").toPath(), "<jbi/>".getBytes());
        // Expected location: the repository folder plus the service assembly's name.
        final File saDir = new File(workDir, "repository" + File.separator + SA_NAME);

        final Context context = new Context();
        context.setEntityName(SA_NAME);
        context.setUnzipRoot(unzipRoot);
        final Task step = new CreateSARepositoryTask(this.log, new RepositoryServiceImpl(new File(workDir,
                "repository")));

        step.execute(context);
        Assert.assertEquals("<jbi/>",
                new String(Files.readAllBytes(new File(saDir, "META-INF" + File.separator + "jbi.xml").toPath())));
        // Install URL must be the URL of the sub-folder returned by the repository.
        Assert.assertEquals(saDir.toURI().toURL(), context.getInstallUrl());

        try {
            // The folder now exists, so createDirectory fails and the task wraps the clash.
            step.execute(context);
            Assert.fail("The exception " + ManagementException.class.getName() + " is not raised.");
        } catch (final ManagementException e) {
            Assert.assertTrue(e.getCause() instanceof ServiceAssemblyAlreadyExistsException);
        }

        step.undo(context);
        // The whole sub-folder tree must be gone after one undo.
        Assert.assertFalse(saDir.exists());
        // The second undo meets no folder: the FileNotFoundException is logged, not thrown.
        step.undo(context);
    }
}
