package com.rallevik.commons.utility.db;

/**
 * 此类用来实现OSS数据库访问相关的查询功能。
 */
public class DBFilter {

	/**
	 * 约定：
	 * 如果它的左右子节点有一个或两个为非空，则它必为逻辑节点。name,value为空，kind为两个子节点间的关系。
	 * 如果左右子节点都为空，则它必为叶子节点。在叶子节点中l,r为空，name，kind，value不完全为空。
	 * 
	 */
	String name = null;

	Object value = null;

	DBFilter l = null;

	DBFilter r = null;

	RelationType kind = null;

	/**
	 * Shared sentinel leaf with no name, so it renders as an empty string. getSqlFilter skips a
	 * child only when it is this exact instance.
	 */
	private static DBFilter NULL = new DBFilter(null, null);

	/**
	 * 功能：func1 and func2。
	 * 
	 * @param _opr
	 *            值为RelationType.AND,RelationType.OR。
	 */
	public DBFilter(RelationType _opr) {
		// Starts with no children; set them with setL/setR. If both stay null, the node is treated
		// as a leaf with no name and renders as an empty string.
		kind = _opr;
	}

	/**
	 * 功能：name = _v。
	 * 
	 * @param _name
	 *            列名称
	 * @param _v
	 *            值
	 */
	public DBFilter(String _name, String _v) {
		name = _name;
		value = _v;
		kind = RelationType.EQUAL;
	}

	/**
	 * 功能：name = _v。
	 * 
	 * @param _name
	 *            列名称
	 * @param _v
	 *            值
	 */
	public DBFilter(String _name, long _v) {
		name = _name;
		// Boxed as Long so getValue writes it without quotes.
		value = new Long(_v);
		kind = RelationType.EQUAL;
	}

	/**
	 * 功能：name _type _v。
	 * 
	 * @param _name
	 *            列名称
	 * @param _v
	 *            值
	 * @param _type
	 *            关系操作符：RelationType.EQUAL RelationType.NOTEQUAL等
	 */
	public DBFilter(String _name, long _v, RelationType _type) {
		this(_name, _v);
		kind = _type;
	}

	/**
	 * 功能：name _type _v。
	 * 
	 * @param _name
	 *            列名称
	 * @param _v
	 *            值
	 * @param _type
	 *            关系操作符：RelationType.EQUAL RelationType.NOTEQUAL等
	 */
	public DBFilter(String _name, String _v, RelationType _type) {
		name = _name;
		value = _v;
		kind = _type;
	}

	/**
	 * 功能：func1 [and|or] func2。
	 */
	public DBFilter(DBFilter _l, DBFilter _r, RelationType _type) {
		l = _l;
		r = _r;
		kind = _type;
	}
	
	/**
	 * 此函数实现这样的功能：select * FROM [table] where name type value
	 * 
	 * @return
	 */
	private String getValue() {

		if (name == null)
			return "";

		// Strings are quoted with inner quotes doubled, e.g. value a'b gives name = 'a''b'. Any
		// other value is appended unquoted through its toString.
		if (value instanceof String) {
			// 字符串中的单引号需转义，避免拼接出错误的SQL
			return name + " " + kind.value + " '" + ((String) value).replace("'", "''") + "'";

		} else {
			return name + " " + kind.value + " " + value;
		}
	}

	/**
	 * 功能：递归实现生成dbfilter串。此类组织成一棵二叉树，这个函数就要递归遍历这棵树。
	 * 
	 */
	public String getSqlFilter() {

		if (r == null && l == null) {
			// 叶子节点
			return getValue();
		}

		String result = "";

		if (l != NULL)
			result = "(" + l.getSqlFilter() + ")";

		if (r != NULL)
			result = result + " " + kind.value + " " + "("
					+ r.getSqlFilter() + ")";

		// Identity check on the literal, so this is true only when both children are NULL.
		// Example: leaves A <> -2 and C = 'a' joined by AND give ((A <> -2) and (C = 'a')).
		return (result == "" ? "" : ("(" + result + ")"));
	}

	/**
	 * 用法示例：
	 * 
	 * dbFilters = new DBFilter[length];
	 * 
	 * dbFilters[0] = new DBFilter(name1,value1); dbFilters[1] = new
	 * DBFilter(name2,value2); ... dbFilters[length-1] = new
	 * DBFilter(nameN,valueN);
	 * 
	 * filterNode = DBFilter.generateDBFilter(dbFilters,RelationType.AND);
	 * 
	 * 
	 * @param dbFilters
	 *            条件数组
	 * @param relation
	 *            两个条件间的逻辑关系，值为：RelationType.OR、RelationType.AND
	 * @return 组合后的条件节点，数组为空时返回null
	 */
	public static DBFilter generateDBFilter(DBFilter[] dbFilters,
			RelationType relation) {

		if (dbFilters == null || relation == null) {
			throw new NullPointerException();
		}

		// Operators are compared by identity, so only the shared AND and OR instances pass.
		if (!(relation == RelationType.AND || relation == RelationType.OR)) {
			throw new IllegalArgumentException(relation.value);
		}

		if (dbFilters.length == 0)
			return null;

		// Builds a left-nested chain: for [a, b, c] the result is (a and b) and c. A single
		// element is returned as is, not wrapped.
		DBFilter dbfilter = dbFilters[0];
		for (int i = 1; i < dbFilters.length; i++) {
			dbfilter = new DBFilter(dbfilter, dbFilters[i], relation);
		}

		return dbfilter;
	}

	public void setL(DBFilter l) {
		this.l = l;
	}

	public void setR(DBFilter r) {
		this.r = r;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setKind(RelationType kind) {
		this.kind = kind;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public static void main(String args[]) {

		DBFilter leafA = new DBFilter("A", (long) -2, RelationType.NOTEQUAL);
		DBFilter leafB = new DBFilter("C", "a");
		DBFilter root = new DBFilter(RelationType.LIKE); // root没有任何值

		root.l = leafA;
		root.r = leafB;

		System.out.println(root.getSqlFilter());

		DBFilter dbNull = new DBFilter(root, DBFilter.NULL, RelationType.LIKE);

		System.out.println(dbNull.getSqlFilter());
	}
}
