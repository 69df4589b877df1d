/*
 * Checks the database helpers against the connection given in the properties file, running SELECT
 * 1 through each manager.
 */
package com.rallevik.commons.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/** resources/config/db/DB.properties 给出的连接 */
class DBConnTest
{
	static int selectOne(Connection conn) throws Exception
	{
		ResultSet rs = conn.createStatement().executeQuery("SELECT 1");
		assertTrue(rs.next());
		return rs.getInt(1);
	}

	@Test
	void managersHandOutWorkingConnections() throws Exception
	{
		Connection plain = DBConnManager.getInstance().getConnection();
		assertEquals(1, selectOne(plain));
		// The plain manager closes the connection on return. The pool instead keeps it and hands
		// the same object to the next getConnection.
		DBConnManager.getInstance().returnConn(plain);
		assertTrue(plain.isClosed());

		DBConnPoolManager pool = DBConnPoolManager.getInstance();
		Connection pooled = pool.getConnection();
		assertEquals(1, selectOne(pooled));
		pool.returnConn(pooled);
		assertSame(pooled, pool.getConnection());
	}

	@Test
	void typeAndDsnComeFromUrl() throws Exception
	{
		assertEquals("h2", DBConnectionHelper.getInstance().getDbType());
		// The type and DSN both come from the configured URL. DB_CLOSE_DELAY=-1 is the H2 option
		// that keeps an in-memory database alive after its last connection closes.
		assertEquals("ems;DB_CLOSE_DELAY=-1", DBConnectionHelper.getInstance().getDSN());
	}
}
