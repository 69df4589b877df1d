/*
 * Translates keys with a ResourceBundle found by the base name resourcesPath, under a locale
 * shared by all instances. getString reloads the bundle on each call, so setLocale or
 * setResourcesPath takes effect on the next lookup. Keys that cannot be resolved come back
 * unchanged.
 */
package com.rallevik.commons.i18n;

import java.io.File;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class I18nTranslator
{

  private ResourceBundle resource_bundle;

  private static Locale locale;

  private String resourcesPath = "resources"+File.separator+"i18n";

  public I18nTranslator() {
    
  }
  
  public I18nTranslator(String path){
	  // A null path keeps the default resources/i18n base name.
	  if(path == null){
		  return;
	  }
	  resourcesPath = path.trim();
  }

   public static Locale getLocale()
   {
      if (locale == null) {
         locale = Locale.getDefault();
      }

      return locale;
   }


   private void initBundle(){
     try
     {
       // If no bundle is found, resource_bundle keeps its earlier value (null at first), and
       // getString then falls back to the key.
       resource_bundle = ResourceBundle.getBundle(resourcesPath,
                                                  getLocale());
     }
     catch (MissingResourceException mre)
     {
     }

   }

   static public void setLocale(Locale _locale)
   {
      locale = _locale;
      // This also changes the JVM-wide default locale.
      Locale.setDefault(_locale);

   }


   public String getString(String key)
   {
     if(key == null){
       return "";
     }
     initBundle();
     try
     {
       return resource_bundle.getString(key.trim());
     }
     catch (Exception mre)
     {
       return key;
     }
   }
   
   public void setResourcesPath(String _resourcesPath){
	   resourcesPath = _resourcesPath;
   }

}
