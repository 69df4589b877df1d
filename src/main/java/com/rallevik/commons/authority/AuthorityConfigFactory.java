/*
 * Looks up string values for a class from a properties file under
 * user.dir/resources/config/authority, caching one Properties per class in the static map.
 * getAuthority asks getConfigFile, which returns the cached Properties or has newProperties load
 * the file and store it. A load that fails with IOException is logged and replaced by an empty
 * Properties that is cached as well, so later lookups for that class return null without reading
 * the file again.
 */
package com.rallevik.commons.authority;

import com.rallevik.commons.utility.debug.Debugger;
import com.rallevik.commons.utility.io.ConfigFile;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AuthorityConfigFactory
{

  private AuthorityConfigFactory()
  {
  }


  private static final String ADMIN = "admin";
  private static String resourcePath = System.getProperty("user.dir") +
      File.separator + "resources" + File.separator + "config" +
      File.separator + "authority" + File.separator;

  private static Map map = new HashMap();

  private static Properties newProperties(Class cl) throws Exception
  {
    // The fully qualified name becomes a relative path with no extension added, e.g. com.a.B
    // becomes com/a/B on Unix-like systems.
    String classPath = cl.getName().trim().replace('.', File.separatorChar);

    String fileName = resourcePath + classPath;

    Properties prop = null;

    try
    {
      ConfigFile m_configFile = new ConfigFile(fileName);
      prop = m_configFile.getProperties();
    }
    catch (IOException ex)
    {
      Debugger.getLogger().logError(
          "AuthorityConfigFactory.newProperties[" + cl.getName() +
          "] : catch exception - " + ex.getMessage());
      prop = new Properties();
    }
    map.put(cl, prop);
    return prop;
  }

  private static Properties getConfigFile(Class cl) throws Exception
  {
    Properties configFile = (Properties) map.get(cl);
    if (configFile == null)
    {
      configFile = newProperties(cl);
    }
    return configFile;
  }

  public static String getAuthority(Class cl, String key)
  {
    try
    {
      return getConfigFile(cl).getProperty(key);
    }
    catch (Exception ex)
    {
    	// Any other exception is logged and the lookup returns null, the same as a missing key.
    	Debugger.getLogger().logExcept("", ex);
      return null;
    }
  }
}
