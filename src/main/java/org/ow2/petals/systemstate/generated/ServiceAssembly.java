package org.ow2.petals.systemstate.generated;

/**
 * The state holder of a service assembly in the system state.
 */
public class ServiceAssembly {

    /** Name of the service assembly. */
    private String name;

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
