/*
 * Hands out unpooled JDBC connections: getConnection opens a new one through DBConnectionHelper on
 * each call, and returnConn closes it instead of keeping it.
 */
package com.rallevik.commons.db;

import java.sql.Connection;

public class DBConnManager implements DBConnManagerIf{
  private static final DBConnManager singleton = new DBConnManager();

  private DBConnManager() {
  }

  static public synchronized DBConnManager getInstance() {

    return singleton;
  }

  public Connection getConnection() throws Exception{
    return DBConnectionHelper.getInstance().getConnection();
  }


  public void returnConn(Connection conn) throws Exception{
    conn.close();
  }
}
