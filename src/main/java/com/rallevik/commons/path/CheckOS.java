/*
 * Classifies the running OS from os.name. A name containing "windows" or an unrecognized one gives
 * WINDOWS, and a name containing "sun" gives SUN.
 */
package com.rallevik.commons.path;

public class CheckOS
{
  public static final int WINDOWS = 0;
  public static final int SUN = 1;

  public static int getOS(){
    String _OSName = System.getProperty("os.name");
    String os = _OSName.toLowerCase();
    if(os.indexOf("windows")!=-1) return WINDOWS;
    if(os.indexOf("sun")!=-1) return SUN;
    return WINDOWS;
  }
}
