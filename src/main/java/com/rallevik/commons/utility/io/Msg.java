/*
 * Sample target type that ConfigFileHelper.main fills from XML children.
 */
package com.rallevik.commons.utility.io;

class Msg
{

	public static class Item
	{

		String str[];
		int i;
		byte b;
		
		public Item()
		{
		}
	}


	Msg()
	{
	}
	public int a[];
	public boolean b;
	String str[];
	public Item item[];

}
