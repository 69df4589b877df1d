/*
 * Opens JDBC connections with settings from resources/config/db/DB.properties under user.dir, and
 * pulls the database type, host and name out of jdbc.url. The file is read into the static props,
 * and most derived values are cached in their own static fields on first use. Nothing clears them,
 * so later edits to the file are not read again. getConnection puts jdbc.drivers into a system
 * property before calling DriverManager.
 */
package com.rallevik.commons.db;

import com.rallevik.commons.utility.debug.Debugger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

public class DBConnectionHelper
{
   private DBConnectionHelper()
   {
   }

   
   static public synchronized DBConnectionHelper getInstance()
   {
     return dBConnectionHelper;
   }
   static final private DBConnectionHelper dBConnectionHelper = new DBConnectionHelper();

   static private String CFG_FILE_NAME = "DB.properties";

   static private String drivers = null;

   static private Properties props = null;
   
   static private String url = null;
   static private String username = null;
   static private String password = null;
   static private String dbType = null;
   static private String dbServerName = null;
   static private String dbName = null;

   private Properties getProps()
       throws Exception
   {
      // On any load failure props stays null and the exception is rethrown, so the next call tries
      // the file again.
      if (null == props)
      {
         FileInputStream in = null;

         String fileName = getConfigPath() + CFG_FILE_NAME;

         try
         {
            in = new FileInputStream(fileName);
            Properties loaded = new Properties();
            loaded.load(in);
            props = loaded;
         }
         catch (FileNotFoundException e)
         {
            Debugger.getLogger().logError("[DBConnectionHelper.getProps] : Could not open "
                                          + fileName);

            props = null;
            throw e;
         }
         catch (Exception e)
         {

            props = null;

            throw e;
         }
         finally
         {
            // A failed close is ignored, because the properties are already loaded or the original
            // exception is already on its way out.
            try
            {
               if (in != null)
               {
                  in.close();
               }
            }
            catch (IOException ex1)
            {

            }

         }
      }

      return props;
   }

   private String getDrivers() throws Exception
   {
      if (drivers == null)
      {
         // StringUtils.trim returns null for a missing key, so drivers stays null and is looked up
         // again on every call.
         drivers = org.apache.commons.lang.StringUtils.trim(getProps().getProperty("jdbc.drivers"));
      }

      return drivers;
   }

   private String getURL() throws Exception
   {

     if(null == url){
       // A missing jdbc.url makes trim throw a NullPointerException, which reaches callers as the
       // declared Exception.
       url = getProps().getProperty("jdbc.url").trim();
     }

     return url;
   }


   public String getDSN() throws Exception
   {

      String urlStr = getURL();
      // The DSN is the text after the last colon, e.g. jdbc:oracle:thin:@host:1521:ORCL gives
      // ORCL. A URL with no colon is returned whole.
      int    startPos = urlStr.lastIndexOf(':') + 1;
      String DSN = String.copyValueOf(urlStr.toCharArray(), startPos,
                                      urlStr.length() - startPos);

      return DSN;
   }
   
   public String getDbType() throws Exception
   {
	   
	   if(null == url){
	       url = getProps().getProperty("jdbc.url").trim();
	   }
	   int startPos = url.indexOf(':') + 1;
	   String tempStr = url.substring(startPos,url.length());
	   dbType = tempStr.substring(0, tempStr.indexOf(':'));
	   return dbType;
   }
   
   public String getDbServerName() throws Exception
   {
	   if(dbServerName == null)
	   {
		   // For oracle the host lies between @ and the next colon, so
		   // jdbc:oracle:thin:@dbhost:1521:ORCL gives dbhost. For types other than oracle and
		   // mysql, the value stays null and is worked out again on each call.
		   if(getDbType().equals("oracle"))
		   {
			   int index = getURL().indexOf("@") + 1;
			   String subStr = getURL().substring(index,getURL().length());
			   dbServerName = subStr.substring(0,subStr.indexOf(":"));   
		   }
		   else if(getDbType().equals("mysql"))
		   {
			   String subStr = getURL().substring(getURL().indexOf("//") + 2,getURL().length());
			   dbServerName = subStr.substring(0,subStr.indexOf("/"));
		   }
	   }
	   return dbServerName;
   }

   public String getUserName() throws Exception
   {
      if (null == username)
      {
         username = getProps().getProperty("jdbc.username");
      }

      return username;
   }

   public String getPassword() throws Exception
   {
      if (null == password)
      {
         password = getProps().getProperty("jdbc.password");
       }

      return password;
   }
   
   public String getDbName() throws Exception
   {
	   if(dbName == null)
	   {
		   if(getDbType().equals("oracle"))
		   {
			   // For oracle the name is the text after the last colon, e.g. ORCL.
			   int index = getURL().lastIndexOf(":") + 1;
			   dbName = getURL().substring(index,getURL().length());
		   }
		   else if(getDbType().equals("mysql"))
		   {
			   String subStr = getURL().substring(getURL().indexOf("//") + 2,getURL().length());
			   dbName = subStr.substring(subStr.indexOf("/")+1,subStr.length());
		   }
	   }
	   return dbName;
   }


   public Connection getConnection() throws Exception
   {
	      if (getDrivers() != null)
	      {
	         // DriverManager reads this system property to load the listed driver classes.
	         System.setProperty("jdbc.drivers", drivers);
	      }
	      return DriverManager.getConnection(getURL(), getUserName(),
	                                         getPassword());

   }

	private String getConfigPath()
	{
		String configPath = System.getProperty("user.dir")+File.separator;
		configPath += "resources"+File.separator;
		configPath += "config"+File.separator;
		configPath += "db"+File.separator;
		return configPath;
	}
}
