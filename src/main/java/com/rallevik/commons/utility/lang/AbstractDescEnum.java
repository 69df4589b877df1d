/*
 * Maps integer codes to description strings: a subclass registers pairs with addEnumInfo from
 * prepareDescInfo, which the constructor calls, and getEnumDesc looks them up later.
 */
package com.rallevik.commons.utility.lang;

import java.util.Hashtable;

public abstract class AbstractDescEnum implements DescEnum
{

	private final Hashtable m_enumTable;

	protected AbstractDescEnum()
	{
		m_enumTable = new Hashtable();
		// This runs before the subclass constructor body, so subclass fields are not yet set here.
		prepareDescInfo();
	}

	public String getEnumDesc(int enumCode)
	{
		return (String) m_enumTable.get(new Integer(enumCode));
	}

	protected abstract void prepareDescInfo();

	protected void addEnumInfo(int enumCode, String enumDesc)
	{
		m_enumTable.put(new Integer(enumCode), enumDesc);
	}
}
