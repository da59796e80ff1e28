/*
 * A test double for the remote JMX server. It records whether getAdminServiceMBeanName and invoke
 * were called and answers invoke from a fixed set of operation names, so no real MBean server is
 * contacted. The connection passed to the constructor is not used; the superclass gets a fresh
 * EasyMock class-extension mock instead. Tests read the two flags through the is... accessors and
 * can reset them with the setters between checks.
 */
package org.ow2.petals.jbi.management.service.mock;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import org.easymock.classextension.EasyMock;
import org.ow2.petals.communication.jmx.RemoteJMXServer;

public class MockDistributedJMXServer extends RemoteJMXServer {

    private boolean getAdminServiceMBeanName = false;
    
    private boolean invoke = false;

    public MockDistributedJMXServer(MBeanServerConnection connection) {
        super(EasyMock.createMock(MBeanServerConnection.class));
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.ow2.petals.communication.jmx.RemoteJMXServer#getAdminServiceMBeanName()
     */
    @Override
    public ObjectName getAdminServiceMBeanName() throws IOException, MalformedObjectNameException, NullPointerException {
        // Raises the flag a test checks afterwards; callers always get null as the object name.
        getAdminServiceMBeanName = true;
        return null;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.ow2.petals.communication.jmx.RemoteJMXServer#invoke(javax.management.ObjectName, java.lang.String,
     *      java.lang.Object[], java.lang.String[])
     */
    @Override
    public Object invoke(ObjectName name, String operationName, Object[] params, String[] signature)
            throws InstanceNotFoundException, MBeanException, ReflectionException, IOException {
        invoke = true;
        // For getServiceDescription the result is the text of the HelloworldService WSDL read from
        // the project's test resources.
        if (operationName.equals("getServiceDescription")) {

            // Finds the project base directory from this class's package URL: cut at the first
            // "target", then drop everything up to the first colon, e.g.
            // "file:/work/proj/target/test-classes/..." gives "file:/work/proj/" and then
            // "/work/proj/".
            String filePath = this.getClass().getResource(".").toString();
            String baseDir = filePath.substring(0, filePath.indexOf("target"));
            baseDir = baseDir.substring(baseDir.indexOf(":") + 1);

            DataInputStream in = new DataInputStream(new FileInputStream(baseDir + "src" + File.separator + "test"
                    + File.separator + "resources" + File.separator + "wsdl" + File.separator + "HelloworldService.wsdl"));
            // available() is taken as the whole file size, and readFully then fills exactly that
            // many bytes.
            byte b[] = new byte[in.available()];
            in.readFully(b);
            in.close();
            // Bytes are turned into text with the platform default charset.
            return new String(b);
        } else if (operationName.equals("isExchangeWithConsumerOkayForComponent")) {
            // Both exchange checks answer TRUE, so any exchange the caller asks about is accepted;
            // any other operation name yields null.
            return Boolean.TRUE;
        } else if (operationName.equals("isExchangeWithProviderOkayForComponent")) {
            return Boolean.TRUE;
        } else {
            return null;
        }
    }

    /**
     * True once getAdminServiceMBeanName has run, until setGetAdminServiceMBeanName clears it.
     */
    public boolean isGetAdminServiceMBeanName() {
        return getAdminServiceMBeanName;
    }

    /**
     * True once invoke has run with any operation name.
     */
    public boolean isInvoke() {
        return invoke;
    }

    public void setGetAdminServiceMBeanName(boolean getAdminServiceMBeanName) {
        this.getAdminServiceMBeanName = getAdminServiceMBeanName;
    }

    public void setInvoke(boolean invoke) {
        this.invoke = invoke;
    }

}
