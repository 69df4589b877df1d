/*
 * Wraps one QxDataType value, which can be replaced, and passes stream conversions on to it.
 */
package com.rallevik.commons.utility.lang;

import com.rallevik.commons.utility.debug.Debugger;

public class QxDataTypeHolder
{
	private QxDataType value;

	public QxDataTypeHolder()
	{
	}

	public QxDataTypeHolder(QxDataType initialValue)
	{
		value = initialValue;
	}

	public void convFromTcpStream(byte[] buffer)
	{
		try{
			// Decode failures are logged and swallowed, so callers get no signal. A null value
			// ends here too.
			value.convFromTcpStream(buffer);
		}catch(Exception ex)
		{
			Debugger.getLogger().logExcept("",ex);
		}
	}

	public byte[] convToTcpStream()
	{
		// Not guarded, so a holder with no value throws here.
		return value.convToTcpStream();
	}

	public QxDataType getValue()
	{
		return value;
	}

	public void setValue(QxDataType value)
	{
		this.value = value;
	}

}
