/*
 * Checks NameCfg after it is loaded for a named process. Services are looked up by name and by
 * numeric id, and only the services of that process count as local. An optional server IP replaces
 * the configured host of the services while keeping their ports.
 */
package com.rallevik.imtp.shared.orb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rallevik.imtp.shared.orb.ns.NameCfg;

import org.junit.jupiter.api.Test;

/** resources/config/OptORBName.cfg 的读取 */
class NameCfgTest
{
	@Test
	void findsServicesByNameAndIdAndTellsLocalOnes() throws Exception
	{
		NameCfg.initial("Kyusersrv.exe");

		NameCfg.SERVICE_CFG user = NameCfg.findServiceCfg("UserQueryService");
		assertEquals("Kyusersrv.exe", user.getProcessName());
		assertEquals("localhost", user.getServiceIP());
		assertEquals(21000, user.getServicePort());
		// Lookup by name and lookup by id return the same entry. An unknown name gives null, but
		// an unknown id such as -5 gives the shared NULL_SERVICE entry, so a null check alone does
		// not catch a missing id.
		assertSame(user, NameCfg.findServiceCfg(user.getServiceId()));
		assertNull(NameCfg.findServiceCfg("NoSuchService"));
		assertSame(NameCfg.NULL_SERVICE, NameCfg.findServiceCfg(-5));

		assertTrue(NameCfg.isLocalService(user.getServiceId()));
		assertFalse(NameCfg.isLocalService(NameCfg.findServiceCfg("EchoService").getServiceId()));
		assertEquals("localhost", NameCfg.getConfigServerIp());
	}

	@Test
	void serverIpReplacesConfiguredHost() throws Exception
	{
		// The test expects the second argument to replace the configured host of EchoService while
		// the port stays as configured.
		NameCfg.initial("OrbExampleClient", "127.0.0.1");

		assertEquals("127.0.0.1", NameCfg.findServiceCfg("EchoService").getServiceIP());
		assertEquals(21001, NameCfg.findServiceCfg("EchoService").getServicePort());
		assertEquals(21002, NameCfg.getLocalServicePort());
		// NameCfg keeps its state in statics, so this reload without an IP keeps the replaced host
		// out of later tests.
		NameCfg.initial("OrbExampleClient");
	}
}
