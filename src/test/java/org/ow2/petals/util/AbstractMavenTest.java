/*
 * Before each test, sets the build's target and test-resources folders from the project base
 * folder.
 */
package org.ow2.petals.util;

import java.io.File;

import org.junit.Before;

/**
 * Base of the tests that run in the Maven build: gives them the build's folders.
 */
public abstract class AbstractMavenTest {

    /** The build's target folder. */
    protected File targetDir;

    /** The folder of the test resources. */
    protected File testResourcesDir;

    /**
     * Sets the folders from the project's base folder.
     * 
     * @throws Exception
     */
    @Before
    public void setUp() throws Exception {
        // Uses the basedir system property when set, otherwise the working directory.
        final File baseDir = new File(System.getProperty("basedir", System.getProperty("user.dir")));
        this.targetDir = new File(baseDir, "target");
        this.testResourcesDir = new File(baseDir, "src" + File.separator + "test" + File.separator + "resources");
    }
}
