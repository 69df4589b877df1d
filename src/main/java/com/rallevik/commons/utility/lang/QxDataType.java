/*
 * Comparable type that converts itself to and from a byte array and logs its own details.
 */
package com.rallevik.commons.utility.lang;

public interface QxDataType extends Comparable 
{
    public byte[] convToTcpStream();
    public void convFromTcpStream(byte[] tcpStream)throws Exception;
    public void logDetail();
}
