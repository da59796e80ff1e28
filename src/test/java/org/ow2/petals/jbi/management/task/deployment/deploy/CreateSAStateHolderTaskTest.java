/*
 * Unit tests for CreateSAStateHolderTask that drive it with an EasyMock SystemStateService. setUp
 * sets the Petals home to target/petals-home before each test. Each test fills a Context with the
 * entity name, the archive URL target/archive.zip and the install URL of the target directory. It
 * then records what the task should ask of the state service, runs execute and/or undo, and
 * verifies the mock. The expectations require execute to pass the entity name, install URL and
 * archive file name to createServiceAssemblyStateHolder, and undo to pass the entity name to
 * deleteServiceAssemblyStateHolder.
 */
package org.ow2.petals.jbi.management.task.deployment.deploy;

import java.io.File;
import java.util.logging.Logger;

import org.easymock.EasyMock;
import org.easymock.IAnswer;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.ow2.petals.jbi.management.Context;
import org.ow2.petals.jbi.management.Task;
import org.ow2.petals.system.systemstate.SystemStateService;
import org.ow2.petals.system.systemstate.exception.ServiceAssemblyAlreadyExistsException;
import org.ow2.petals.systemstate.generated.ServiceAssembly;
import org.ow2.petals.util.AbstractMavenTest;
import org.ow2.petals.util.LoggingUtil;

/**
 * Test class for the class {@link CreateSAStateHolderTask}.
 * 
 */
public class CreateSAStateHolderTaskTest extends AbstractMavenTest {

    /**
     * Must match the entity name the mock expects in both the create and the delete calls.
     */
    private static final String SA_NAME = "myServiceAssemblyName";

    /**
     * Expected as the third argument of createServiceAssemblyStateHolder; in the Context it
     * appears only as the last segment of the archive URL.
     */
    private static final String ARCHIVE_FILE_NAME = "archive.zip";

    /** Logger */
    final LoggingUtil log = new LoggingUtil(Logger.getLogger(CreateSAStateHolderTaskTest.class.getName()));

    /** Petals home directory. */
    private String petalsHomeDir;

    @Override
    @Before
    public void setUp() throws Exception {
        super.setUp();
        // An absolute path under the target directory; it is only passed to the task constructor,
        // and no mock call expects it.
        this.petalsHomeDir = new File(this.targetDir, "petals-home").getAbsolutePath();
    }

    /**
     * Tests the method {@link CreateSAStateHolderTask#execute(Context)}.
     * 
     * @throws Exception
     */
    @Test
    public void testCreateSAStateHolderTask_000() throws Exception {
        // A default mock: calls not recorded throw, and call order is not checked.
        final SystemStateService systemStateService = EasyMock.createMock(SystemStateService.class);

        // Record the createServiceAssemblyStateHolder
        EasyMock.expect(
                systemStateService.createServiceAssemblyStateHolder(SA_NAME, this.targetDir.toURI().toURL(),
                        ARCHIVE_FILE_NAME)).andAnswer(new IAnswer<ServiceAssembly>() {
            // The answer builds a new ServiceAssembly named SA_NAME each time the recorded call
            // happens.
            public ServiceAssembly answer() throws Throwable {
                final ServiceAssembly serviceAssembly = new ServiceAssembly();
                serviceAssembly.setName(SA_NAME);
                return serviceAssembly;
            }
        });

        // Activate the mock
        EasyMock.replay(systemStateService);

        // Context
        final Context context = new Context();
        context.setEntityName(SA_NAME);
        // The mock expects the file name archive.zip, which the task can only take from this URL.
        context.setArchiveUrl(new File(this.targetDir, ARCHIVE_FILE_NAME).toURI().toURL());
        // Must equal the URL recorded as the second argument of the create call.
        context.setInstallUrl(this.targetDir.toURI().toURL());

        final Task step = new CreateSAStateHolderTask(this.log, systemStateService, this.petalsHomeDir);
        // Call the method to test
        step.execute(context);

        // check the method calls
        EasyMock.verify(systemStateService);
    }

    /**
     * Tests the method {@link CreateSAStateHolderTask#execute(Context)}.
     * 
     * @throws Exception
     */
    @Test
    public void testCreateSAStateHolderTask_001() throws Exception {
        // Duplicate case: two identical expectations are used in order, so the first execute
        // succeeds and the second one throws.
        final SystemStateService systemStateService = EasyMock.createMock(SystemStateService.class);

        // Record the createServiceAssemblyStateHolder
        EasyMock.expect(
                systemStateService.createServiceAssemblyStateHolder(SA_NAME, this.targetDir.toURI().toURL(),
                        ARCHIVE_FILE_NAME)).andAnswer(new IAnswer<ServiceAssembly>() {
            public ServiceAssembly answer() throws Throwable {
                final ServiceAssembly serviceAssembly = new ServiceAssembly();
                serviceAssembly.setName(SA_NAME);
                return serviceAssembly;
            }
        });
        // Record the createServiceAssemblyStateHolder
        EasyMock.expect(
                systemStateService.createServiceAssemblyStateHolder(SA_NAME, this.targetDir.toURI().toURL(),
                        ARCHIVE_FILE_NAME)).andThrow(new ServiceAssemblyAlreadyExistsException(SA_NAME));

        // Activate the mock
        EasyMock.replay(systemStateService);

        // Context
        Context context = new Context();
        context.setEntityName(SA_NAME);
        context.setArchiveUrl(new File(this.targetDir, ARCHIVE_FILE_NAME).toURI().toURL());
        context.setInstallUrl(this.targetDir.toURI().toURL());

        Task step = new CreateSAStateHolderTask(this.log, systemStateService, this.petalsHomeDir);
        // Call the method to test
        step.execute(context);

        // A fresh Context and task show that the rejection comes from the state service, not from
        // state left in the first task.
        try {
            // Context
            context = new Context();
            context.setEntityName(SA_NAME);
            context.setArchiveUrl(new File(this.targetDir, ARCHIVE_FILE_NAME).toURI().toURL());
            context.setInstallUrl(this.targetDir.toURI().toURL());

            step = new CreateSAStateHolderTask(this.log, systemStateService, this.petalsHomeDir);
            // Call the method to test
            step.execute(context);
            // Reached only if the second execute returned normally.
            Assert.fail("The exception " + ServiceAssemblyAlreadyExistsException.class.getName() + " is not raised.");
        } catch (final ServiceAssemblyAlreadyExistsException e) {
            // ok
        }

        // check the method calls
        EasyMock.verify(systemStateService);
    }

    /**
     * Tests the method {@link CreateSAStateHolderTask#undo(Context)}.
     * 
     * @throws Exception
     */
    @Test
    public void testCreateSAStateHolderTask_002() throws Exception {
        // SystemStateService mock
        final SystemStateService systemStateService = EasyMock.createMock(SystemStateService.class);
        // One instance is returned by both the create and the delete answers.
        final ServiceAssembly serviceAssembly = new ServiceAssembly();
        serviceAssembly.setName(SA_NAME);

        // Record the createServiceAssemblyStateHolder
        EasyMock.expect(
                systemStateService.createServiceAssemblyStateHolder(SA_NAME, this.targetDir.toURI().toURL(),
                        ARCHIVE_FILE_NAME)).andAnswer(new IAnswer<ServiceAssembly>() {
            public ServiceAssembly answer() throws Throwable {
                return serviceAssembly;
            }
        });

        // Record the deleteServiceAssemblyStateHolder
        EasyMock.expect(systemStateService.deleteServiceAssemblyStateHolder(SA_NAME)).andAnswer(
                new IAnswer<ServiceAssembly>() {
                    public ServiceAssembly answer() throws Throwable {
                        return serviceAssembly;
                    }
                });

        // Activate the mock
        EasyMock.replay(systemStateService);

        // Context
        final Context context = new Context();
        context.setEntityName(SA_NAME);
        context.setArchiveUrl(new File(this.targetDir, ARCHIVE_FILE_NAME).toURI().toURL());
        context.setInstallUrl(this.targetDir.toURI().toURL());

        final Task step = new CreateSAStateHolderTask(this.log, systemStateService, this.petalsHomeDir);
        // Call the method to test
        step.execute(context);

        // Undo on the same context after execute; the mock requires a delete for SA_NAME.
        step.undo(context);

        // check the method calls
        EasyMock.verify(systemStateService);
    }

    /**
     * Tests the method {@link CreateSAStateHolderTask#undo(Context)}.
     * 
     * @throws Exception
     */
    @Test
    public void testCreateSAStateHolderTask_003() throws Exception {
        // SystemStateService mock
        final SystemStateService systemStateService = EasyMock.createMock(SystemStateService.class);
        // Record the deleteServiceAssemblyStateHolder
        EasyMock.expect(systemStateService.deleteServiceAssemblyStateHolder(SA_NAME)).andAnswer(
                new IAnswer<ServiceAssembly>() {
                    public ServiceAssembly answer() throws Throwable {
                        final ServiceAssembly serviceAssembly = new ServiceAssembly();
                        serviceAssembly.setName(SA_NAME);
                        return serviceAssembly;
                    }
                });

        // Activate the mock
        EasyMock.replay(systemStateService);

        // Context
        final Context context = new Context();
        // No execute runs before undo here, so undo must build its delete call from the Context
        // alone.
        context.setEntityName(SA_NAME);
        context.setArchiveUrl(new File(this.targetDir, ARCHIVE_FILE_NAME).toURI().toURL());
        context.setInstallUrl(this.targetDir.toURI().toURL());
        // A new task with no prior execute; the test checks only that undo still asks the mock for
        // exactly one delete.
        final Task step = new CreateSAStateHolderTask(this.log, systemStateService, this.petalsHomeDir);

        // Call the method to test
        step.undo(context);

        // check the method calls
        EasyMock.verify(systemStateService);
    }
}
