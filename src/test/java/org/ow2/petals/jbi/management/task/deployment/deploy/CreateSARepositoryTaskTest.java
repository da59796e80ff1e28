/*
 * Unit tests for CreateSARepositoryTask that drive it with an EasyMock RepositoryService. Each
 * test records the repository calls it expects, replays the mock, fills a Context with the entity
 * name and unzip root, runs execute and/or undo, and then calls verify. verify fails if a recorded
 * call was never made, and the mock throws on any call that was not recorded. The cases are a
 * successful add, a second add rejected as a duplicate, an undo after an add, and an undo whose
 * removal throws.
 */
package org.ow2.petals.jbi.management.task.deployment.deploy;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.logging.Logger;

import junit.framework.TestCase;

import org.easymock.EasyMock;
import org.junit.Assert;
import org.junit.Test;
import org.ow2.petals.jbi.management.Context;
import org.ow2.petals.jbi.management.ManagementException;
import org.ow2.petals.jbi.management.Task;
import org.ow2.petals.system.repository.RepositoryService;
import org.ow2.petals.system.repository.exception.ServiceAssemblyAlreadyExistsException;
import org.ow2.petals.util.AbstractMavenTest;
import org.ow2.petals.util.LoggingUtil;

/**
 * testResourcesDir and targetDir come from AbstractMavenTest and anchor every path built here.
 */
public class CreateSARepositoryTaskTest extends AbstractMavenTest {

    /**
     * Used both as the Context entity name and as the argument the mock expects, so the two must
     * match or the recorded call is not satisfied.
     */
    private static final String SA_NAME = "myServiceAssemblyName";

    /**
     * Names the input archive under the test resources and the stored copy the mock reports under
     * the target directory.
     */
    private static final String ARCHIVE_FILE_NAME = "archive.zip";

    /** Logger */
    final LoggingUtil log = new LoggingUtil(Logger.getLogger(CreateSARepositoryTaskTest.class.getName()));

    /**
     * Success path: the mock reports target/archive.zip as the stored location, and execute must
     * put that file's URL into the context as the install URL.
     */
    @Test
    public void testCreateSARepositoryTask_000() throws Exception {
        // A default mock: calls not recorded throw, and call order is not checked.
        final RepositoryService repositoryService = EasyMock.createMock(RepositoryService.class);

        // Record the addServiceAssembly
        EasyMock.expect(
                repositoryService.addServiceAssembly(SA_NAME, new File(this.testResourcesDir, ARCHIVE_FILE_NAME)))
                .andReturn(new File(this.targetDir, ARCHIVE_FILE_NAME));
        // End of record

        // Activate the mock
        EasyMock.replay(repositoryService);

        // Context
        final Context context = new Context();
        context.setEntityName(SA_NAME);
        // The unzip root must equal the recorded File argument; File equality compares the path
        // names.
        context.setUnzipRoot(new File(this.testResourcesDir, ARCHIVE_FILE_NAME));
        // Task
        final Task step = new CreateSARepositoryTask(this.log, repositoryService);

        // Call the method to test
        step.execute(context);

        // check the result
        TestCase.assertEquals(new File(this.targetDir, ARCHIVE_FILE_NAME).toURI().toURL(), context.getInstallUrl());

        // check the method calls
        EasyMock.verify(repositoryService);
    }

    /**
     * Duplicate case: two expectations with identical arguments are used in recording order, so
     * the first execute gets a location and the second gets the exception.
     */
    @Test
    public void testCreateSARepositoryTask_001() throws Exception {
        final RepositoryService repositoryService = EasyMock.createMock(RepositoryService.class);

        // Record the addServiceAssembly
        EasyMock.expect(
                repositoryService.addServiceAssembly(SA_NAME, new File(this.testResourcesDir, ARCHIVE_FILE_NAME)))
                .andReturn(new File(this.targetDir, ARCHIVE_FILE_NAME));
        // This is the repository variant of ServiceAssemblyAlreadyExistsException, not the
        // system-state one.
        EasyMock.expect(
                repositoryService.addServiceAssembly(SA_NAME, new File(this.testResourcesDir, ARCHIVE_FILE_NAME)))
                .andThrow(new ServiceAssemblyAlreadyExistsException(SA_NAME, new Exception()));
        // End of record

        // Activate the mock
        EasyMock.replay(repositoryService);

        // Context
        Context context = new Context();
        context.setEntityName(SA_NAME);
        context.setUnzipRoot(new File(this.testResourcesDir, ARCHIVE_FILE_NAME));
        // Task
        Task step = new CreateSARepositoryTask(this.log, repositoryService);

        // Call the method to test
        step.execute(context);

        // check the result
        TestCase.assertEquals(new File(this.targetDir, ARCHIVE_FILE_NAME).toURI().toURL(), context.getInstallUrl());

        // A fresh Context and task show that the rejection comes from the repository, not from
        // state left in the first task.
        try {
            // Context
            context = new Context();
            context.setEntityName(SA_NAME);
            context.setUnzipRoot(new File(this.testResourcesDir, ARCHIVE_FILE_NAME));
            // Task
            step = new CreateSARepositoryTask(this.log, repositoryService);

            // Call the method to test
            step.execute(context);
            // Reached only if the second execute returned normally.
            Assert.fail("The exception " + ServiceAssemblyAlreadyExistsException.class.getName() + " is not raised.");
        } catch (final ManagementException e) {
            // Check the cause
            TestCase.assertTrue(
                    ServiceAssemblyAlreadyExistsException.class.getName() + " is not the cause of ManagementException",
                    e.getCause() instanceof ServiceAssemblyAlreadyExistsException);
        }

        // check the method calls
        EasyMock.verify(repositoryService);
    }

    /**
     * Tests the {@link CreateSARepositoryTask#undo(Context)}.
     * 
     * @throws Exception
     */
    @Test
    public void testCreateSARepositoryTask_002() throws Exception {
        // RepositoryService mock
        final RepositoryService repositoryService = EasyMock.createMock(RepositoryService.class);

        // Record the addServiceAssembly
        EasyMock.expect(
                repositoryService.addServiceAssembly(SA_NAME, new File(this.testResourcesDir, ARCHIVE_FILE_NAME)))
                .andReturn(new File(this.targetDir, ARCHIVE_FILE_NAME));
        // Record the removeServiceAssembly
        repositoryService.removeServiceAssembly(SA_NAME);

        // Activate the mock
        EasyMock.replay(repositoryService);

        // Context
        final Context context = new Context();
        context.setEntityName(SA_NAME);
        context.setUnzipRoot(new File(this.testResourcesDir, ARCHIVE_FILE_NAME));
        // The same task and context serve execute and then undo, so undo sees whatever execute
        // stored; undo must call removeServiceAssembly with the entity name.
        final Task step = new CreateSARepositoryTask(this.log, repositoryService);

        // Call the method to test
        step.execute(context);

        // Check the result
        TestCase.assertEquals(new File(this.targetDir, ARCHIVE_FILE_NAME).toURI().toURL(), context.getInstallUrl());

        // Call the method to test
        step.undo(context);

        // check the method calls
        EasyMock.verify(repositoryService);
    }

    /**
     * Tests the method {@link CreateSARepositoryTask#undo(Context)}.
     * 
     * @throws Exception
     */
    @Test
    public void testCreateSARepositoryTask_003() throws Exception {
        // RepositoryService mock
        final RepositoryService repositoryService = EasyMock.createMock(RepositoryService.class);

        // Record the removeServiceAssembly
        repositoryService.removeServiceAssembly(SA_NAME);
        // expectLastCall attaches the FileNotFoundException to the void removeServiceAssembly call
        // just recorded.
        EasyMock.expectLastCall().andThrow(new FileNotFoundException());

        // Activate the mock
        EasyMock.replay(repositoryService);

        // Context
        final Context context = new Context();
        context.setEntityName(SA_NAME);
        context.setUnzipRoot(new File(this.testResourcesDir, ARCHIVE_FILE_NAME));
        // undo runs without a prior execute. Since any exception leaving the test method fails it,
        // the test passes only if undo does not let the FileNotFoundException escape.
        final Task step = new CreateSARepositoryTask(this.log, repositoryService);

        // Call the method to test
        step.undo(context);

        // check the method calls
        EasyMock.verify(repositoryService);
    }
}
