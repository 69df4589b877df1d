/*
 * Lets commons-pool manage JDBC connections. The pool calls makeObject to open one through
 * DBConnectionHelper, validateObject to check one, and destroyObject to close one it discards.
 * Activation and passivation only log, so connection state is not reset between borrowers.
 */
package com.rallevik.commons.db;

import com.rallevik.commons.utility.debug.Debugger;

import java.sql.Connection;
import java.sql.Statement;

import org.apache.commons.pool.PoolableObjectFactory;

public class PoolableDBConnectionFactory implements PoolableObjectFactory
{

  public  Object makeObject() throws Exception
  {
    Debugger.getLogger().logDebug("[DBConnectionFactory] : Entering makeObject");
    return DBConnectionHelper.getInstance().getConnection();
  }

  public  void destroyObject(Object object) throws Exception
  {
    Debugger.getLogger().logDebug("[DBConnectionFactory] : Entering destroyObject");
    ((Connection)object).close();
  }


  public  boolean validateObject(Object object)
  {
    Debugger.getLogger().logDebug("[DBConnectionFactory] : Entering validateObject");

    try
    {
      // A connection counts as usable if a statement can be created and closed on it. Any
      // exception, including a failed cast, returns false.
      Statement statement = ( (Connection) object).createStatement();
      statement.close();
      return true;
    }
    catch (Exception ex)
    {
      return false;
    }
  }

  public  void activateObject(Object object)
  {
    Debugger.getLogger().logDebug("[DBConnectionFactory] : Entering activateObject");
  }

  public  void passivateObject(Object object)
  {
    Debugger.getLogger().logDebug(
        "[DBConnectionFactory] : Entering passivateObject");
  }


}
