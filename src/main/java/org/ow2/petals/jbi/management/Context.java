/*
 * Mutable bag passed to each Task of one process. The caller fills in the name, unzip root and
 * archive URL, the repository step sets the install URL, and the state-holder step reads it.
 * Fields start null and nothing is synchronized.
 */
package org.ow2.petals.jbi.management;

import java.io.File;
import java.net.URL;

/**
 * The values that the steps of a management process share.
 */
public class Context {

    /** Name of the entity (e.g. the service assembly) that the process handles. */
    private String entityName;

    /** Folder into which the entity's archive was unzipped. */
    private File unzipRoot;

    /** Location of the entity's archive. */
    private URL archiveUrl;

    /** Location where the entity is installed. */
    private URL installUrl;

    public String getEntityName() {
        return this.entityName;
    }

    public void setEntityName(final String entityName) {
        this.entityName = entityName;
    }

    public File getUnzipRoot() {
        return this.unzipRoot;
    }

    public void setUnzipRoot(final File unzipRoot) {
        this.unzipRoot = unzipRoot;
    }

    public URL getArchiveUrl() {
        return this.archiveUrl;
    }

    public void setArchiveUrl(final URL archiveUrl) {
        this.archiveUrl = archiveUrl;
    }

    public URL getInstallUrl() {
        return this.installUrl;
    }

    /**
     * Must be set before CreateSAStateHolderTask runs: SystemStateServiceImpl calls toString on
     * it, so a null value throws NullPointerException.
     */
    public void setInstallUrl(final URL installUrl) {
        this.installUrl = installUrl;
    }
}
