/*
 * Drives RestConnector against the StandIn server. An expired token must lead to a new login, and
 * a deleted IDE script must be deployed again. A gateway with an access key must keep working
 * after the token expires. A wrong key must be rejected as soon as the connector is built.
 */
package cyderix.remote.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

import cyderix.remote.HttpConnector;
import cyderix.remote.StandIn;

/** The REST connector's answers to an expired token, a missing IDE script and the gateway. */
public class RestConnectorTest {

	@Test
	public void expiredTokenLogsInAgain() throws Exception {
		RestConnector c = (RestConnector) StandIn.connect("REST");
		// The token field is set directly to a value the server takes as expired, which forces the
		// login retry.
		c.token = "expired";
		assertEquals("4", c.testScript("aa.print(2 + 2)"));
		// A fresh token replaced the rejected one.
		assertNotEquals("expired", c.getToken());
	}

	@Test
	public void missingIdeScriptIsDeployedOverHttp() throws Exception {
		HttpConnector h = (HttpConnector) StandIn.connect("HTTP");
		// A first REST run makes sure IDE exists before it is deleted over HTTP.
		StandIn.connect("REST").testScript("");
		h.deleteScript(h.getScripts(new NullProgressMonitor()).getByCode("IDE"));
		assertEquals(null, h.getModificationUserForScript("IDE"));
		// The next REST run deploys IDE again, and the HTTP connector then sees ADMIN as its
		// modification user.
		assertEquals("ok", StandIn.connect("REST").testScript("aa.print('ok')"));
		assertEquals("ADMIN", h.getModificationUserForScript("IDE").getUser());
	}

	@Test
	public void gatewayForwardsWithTheAccessKeyOnly() throws Exception {
		// $URL is replaced with the server address, so the gateway points at the server's gateway
		// path.
		RestConnector c = new RestConnector(StandIn.settings("REST", "gateway:'$URLgateway',accessKey:'demo-gateway-key'"));
		assertEquals("DEMO", c.testScript("aa.print(aa.getServiceProviderCode())"));
		c.token = "expired";
		assertEquals("DEMO", c.testScript("aa.print(aa.getServiceProviderCode())"));
		try {
			// A wrong key fails in the constructor; the IOException wraps the gateway's reason as
			// its cause.
			new RestConnector(StandIn.settings("REST", "gateway:'$URLgateway',accessKey:'wrong'"));
			fail("the gateway took a wrong access key");
		} catch (IOException e) {
			assertEquals("Invalid access key", e.getCause().getMessage());
		}
	}
}
