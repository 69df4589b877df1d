/*
 * Defines a fixed set of SQL operator constants, each holding the text spliced into a filter
 * string: DBFilter puts value between a column name and its operand for leaf conditions, and
 * between two parenthesized subexpressions for AND/OR nodes. Constants are compared by identity,
 * as generateDBFilter does when it accepts only AND or OR.
 */
package com.rallevik.commons.utility.db;

/**
 * 数据库操作运算类，定义了大于、小于、like等运算。
 */
public class RelationType {
	/**
	 * 此操作符的文本表示形式
	 */
	public String value;
	
	private static final String _AND = "and";

	private static final String _OR = "or";

	private static final String _LIKE = "like";

	private static final String _NOTLIKE = "not like";

	private static final String _EQUAL = "=";

	private static final String _NOTEQUAL = "<>";

	private static final String _LESSTHAN = "<";

	private static final String _MORETHAN = ">";

	private static final String _NOTLESSTHAN = ">=";
	
	private static final String _NOTMORETHAN = "<=";

	/**
	 * Protected, so only subclasses or same-package code can create further operators; an instance
	 * carries nothing but its text.
	 */
	protected RelationType(String _v) {
		value = _v;
	}

	public static final RelationType AND = new RelationType(_AND);

	public static final RelationType OR = new RelationType(_OR);

	public static final RelationType LIKE = new RelationType(_LIKE);

	public static final RelationType EQUAL = new RelationType(_EQUAL);

	public static final RelationType NOTEQUAL = new RelationType(_NOTEQUAL);

	public static final RelationType LESSTHAN = new RelationType(_LESSTHAN);

	public static final RelationType MORETHAN = new RelationType(_MORETHAN);
	
	public static final RelationType NOTLESSTHAN = new RelationType(_NOTLESSTHAN);

	public static final RelationType NOTMORETHAN = new RelationType(_NOTMORETHAN);
	
	public static final RelationType NOTLIKE = new RelationType(_NOTLIKE);
	

}
