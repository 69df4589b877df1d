/*
 * Builds fixed resource directory paths under user.dir, each ending in a separator, with the image
 * folders nested under resources/image. They are computed once, when the class loads, so a later
 * change to user.dir does not alter them.
 */
package com.rallevik.commons.path;

import com.rallevik.commons.utility.io.FileHelper;

public class PathHelper
{
	public static final String CURRENTDIR = System.getProperty("user.dir") + FileHelper.getPathSeparator();
	public static final String RESOURCES = CURRENTDIR + "resources" + FileHelper.getPathSeparator();
	public static final String IMAGE = RESOURCES + "image" + FileHelper.getPathSeparator();
	public static final String OLT = IMAGE + "ne" + FileHelper.getPathSeparator() + "olt" + FileHelper.getPathSeparator();
	public static final String LOGIN = IMAGE + "login" + FileHelper.getPathSeparator();
	public static final String TOPOLOGY = IMAGE + "topology" + FileHelper.getPathSeparator();
    public static final String BACKGROUND = IMAGE + "background" + FileHelper.getPathSeparator();
}
