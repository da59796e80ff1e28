/*
 * Plain bean for one service assembly's record in the system state. It holds the name, the install
 * URL as a string and the archive file name, and every field is null until set.
 */
package org.ow2.petals.systemstate.generated;

/**
 * The state holder of a service assembly in the system state.
 */
public class ServiceAssembly {

    /** Name of the service assembly. */
    private String name;

    /** Where the service assembly is installed. */
    private String installURL;

    /** File name of the service assembly's archive. */
    private String archiveName;

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getInstallURL() {
        return this.installURL;
    }

    /**
     * SystemStateServiceImpl stores the URL's toString form here.
     */
    public void setInstallURL(final String installURL) {
        this.installURL = installURL;
    }

    public String getArchiveName() {
        return this.archiveName;
    }

    public void setArchiveName(final String archiveName) {
        this.archiveName = archiveName;
    }
}
