/*
 * A QxDataType that also exposes the array of element values it holds.
 */
package com.rallevik.commons.utility.lang;

public interface QxDataType_ListHolder extends QxDataType
{
    public QxDataType[] getValue();
}
