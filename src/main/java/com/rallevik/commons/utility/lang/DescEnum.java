package com.rallevik.commons.utility.lang;

/**
 * Looks up the text description of an int enum code.
 */
public interface DescEnum
{
	/**
	 * 获取该枚举值的描述
	 * @param enumCode 枚举值
	 * @return 该枚举值的描述
	 */
	public String getEnumDesc(int enumCode);
}
