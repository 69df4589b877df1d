/*
 * Serves JDBC connections from a commons-pool GenericObjectPool built once, when the singleton is
 * created. PoolableDBConnectionFactory opens, checks and closes the pooled connections. A borrowed
 * connection must go back through returnConn, which keeps it for reuse rather than closing it.
 */
package com.rallevik.commons.db;

import java.sql.Connection;

import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.commons.pool.impl.GenericObjectPoolFactory;

public class DBConnPoolManager implements DBConnManagerIf{

  private static DBConnPoolManager singleton = new DBConnPoolManager();

  protected GenericObjectPool pool = null;


  private DBConnPoolManager() {
    initPool();
  }

  static public synchronized DBConnPoolManager getInstance() {

    return singleton;
  }

  /**
   * Pre-fills the pool with times new connections; zero or a negative count adds none.
   */
  public void addObject(int times) throws Exception {
    for (int i = 0; i < times; i++) {
      pool.addObject();
    }
  }

  public Connection getConnection() throws Exception {

    return (Connection) pool.borrowObject();
  }

  public void returnConn(Connection conn) throws Exception {
	  if(null == conn){
		  return;
	  }
    pool.returnObject(conn);
  }

  private void initPool() {
    if (null == pool) {
      GenericObjectPool.Config config = new GenericObjectPool.Config();
      config.maxActive = 100;
      config.maxIdle = 100;
      // With maxWait -1 and WHEN_EXHAUSTED_BLOCK, a borrow waits with no time limit once 100
      // connections are out.
      config.maxWait = -1;
      config.minEvictableIdleTimeMillis = 1800000;
      config.minIdle = 0;
      config.numTestsPerEvictionRun = 3;
      // Each borrowed connection is first checked by validateObject, and one that fails is
      // dropped.
      config.testOnBorrow = true;
      config.testOnReturn = false;
      config.testWhileIdle = false;
      config.timeBetweenEvictionRunsMillis = 10000;
      config.whenExhaustedAction =
          GenericObjectPool.WHEN_EXHAUSTED_BLOCK;

      GenericObjectPoolFactory poolFactory = new GenericObjectPoolFactory(new
          PoolableDBConnectionFactory(), config);

      pool = (GenericObjectPool) poolFactory.createPool();

    }

  }

}
