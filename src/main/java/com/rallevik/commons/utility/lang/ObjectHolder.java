/*
 * Mutable box that holds one object reference, so a method can hand back a value through its
 * argument.
 */
package com.rallevik.commons.utility.lang;

public class ObjectHolder
{
	public Object value;

	public ObjectHolder()
	{
	}

	public ObjectHolder(Object _value)
	{
		value = _value;
	}
}
