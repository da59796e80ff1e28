/*
 * Gives access to a remote container's JMX server through an MBeanServerConnection. It finds the
 * container's admin-service MBean by a name pattern and forwards operation calls to the connection
 * unchanged. Both methods surface the connection's IOException.
 */
package org.ow2.petals.communication.jmx;

import java.io.IOException;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

/**
 * A remote container's JMX server, reached through an {@link MBeanServerConnection}.
 */
public class RemoteJMXServer {

    /** Pattern of the name under which a container registers its admin service MBean. */
    private static final String ADMIN_SERVICE_PATTERN = "*:name=AdminService,*";

    /** The connection to the remote JMX server. */
    private final MBeanServerConnection connection;

    /**
     * @param connection
     *            the connection to the remote JMX server
     */
    public RemoteJMXServer(final MBeanServerConnection connection) {
        this.connection = connection;
    }

    /**
     * Looks the admin service MBean up on the remote JMX server.
     * 
     * @return the name of the admin service MBean, or null if the server has none
     */
    public ObjectName getAdminServiceMBeanName() throws IOException, MalformedObjectNameException, NullPointerException {
        // The pattern matches any domain and any name carrying the key name=AdminService, whatever
        // other keys it has. The null query means no further filtering.
        final Set<ObjectName> names = this.connection.queryNames(new ObjectName(ADMIN_SERVICE_PATTERN), null);
        // When several MBeans match, the one returned is whichever the set yields first; the code
        // imposes no order.
        return names.isEmpty() ? null : names.iterator().next();
    }

    /**
     * Invokes an operation of an MBean of the remote JMX server.
     * 
     * @return the operation's result
     */
    public Object invoke(final ObjectName name, final String operationName, final Object[] params,
            final String[] signature) throws InstanceNotFoundException, MBeanException, ReflectionException, IOException {
        // Per JMX, an exception thrown by the remote operation itself arrives wrapped in
        // MBeanException.
        return this.connection.invoke(name, operationName, params, signature);
    }
}
