/*
 * Contract for getting a JDBC connection and handing it back when done.
 */
package com.rallevik.commons.db;

import java.sql.Connection;

public interface DBConnManagerIf {

	public Connection getConnection() throws Exception;
	
	public void returnConn(Connection conn) throws Exception;
}
