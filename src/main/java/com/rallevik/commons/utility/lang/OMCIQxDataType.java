/*
 * Extends the plain stream conversion with overloads that take an OMCI version number, and can
 * write to or read from buffered stream objects as well as byte arrays.
 */
package com.rallevik.commons.utility.lang;

import com.rallevik.commons.utility.io.BufInputStream;
import com.rallevik.commons.utility.io.BufOutputStream;

public interface OMCIQxDataType extends QxDataType 
{
    public void convToTcpStream(BufOutputStream streamWriter,short omciVerNum) ;
    public byte[] convToTcpStream(short omciVerNum) ;
    public void convFromTcpStream(byte[] tcpStream,short omciVerNum)throws Exception;
    public void convFromTcpStream(BufInputStream stream,short omciVerNum)throws Exception;
}
