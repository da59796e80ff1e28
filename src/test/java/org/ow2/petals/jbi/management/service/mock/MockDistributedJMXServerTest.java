/*
 * Checks the answers that MockDistributedJMXServer gives to admin-service operations.
 */
package org.ow2.petals.jbi.management.service.mock;

import java.io.File;
import java.nio.file.Files;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import org.easymock.classextension.EasyMock;
import org.junit.Assert;
import org.junit.Test;
import org.ow2.petals.util.AbstractMavenTest;

/**
 * Test class for the class {@link MockDistributedJMXServer}.
 */
public class MockDistributedJMXServerTest extends AbstractMavenTest {

    /**
     * Tests the answers of {@link MockDistributedJMXServer#invoke(ObjectName, String, Object[], String[])}.
     * 
     * @throws Exception
     */
    @Test
    public void testInvoke() throws Exception {
        // The mock connection has no recorded behaviour; the test expects the answers checked
        // below to come from MockDistributedJMXServer.
        final MockDistributedJMXServer server = new MockDistributedJMXServer(
                EasyMock.createMock(MBeanServerConnection.class));
        final ObjectName adminService = server.getAdminServiceMBeanName();
        // Reads the expected WSDL from test resources, decoded with the platform default charset.
        final String wsdl = new String(Files.readAllBytes(new File(this.testResourcesDir, "wsdl"
                + File.separator + "HelloworldService.wsdl").toPath()));

        Assert.assertEquals(wsdl, server.invoke(adminService, "getServiceDescription", null, null));
        // isInvoke is expected to be true once an invoke has happened.
        Assert.assertTrue(server.isInvoke());
        Assert.assertEquals(Boolean.TRUE,
                server.invoke(adminService, "isExchangeWithConsumerOkayForComponent", null, null));
        Assert.assertEquals(Boolean.TRUE,
                server.invoke(adminService, "isExchangeWithProviderOkayForComponent", null, null));
        // getComponentByName is expected to return null.
        Assert.assertNull(server.invoke(adminService, "getComponentByName", null, null));
    }
}
