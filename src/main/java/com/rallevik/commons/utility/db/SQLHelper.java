/*
 * Builds SQL text from a distinguished name (a NameComponent array), an RMFilter and attribute
 * lists, and binds attribute values to PreparedStatement parameters. Most builders take the table
 * from the id of the last dn component. They get their WHERE and ORDER BY tail from
 * getSqlSelectFromStr or getSqlFilterStr, which use needDNFilter and dnToFilterStr for the dn
 * match and append the filter's dbFilter and dbOrder text as given. Value lists arrive as Object[]
 * and are routed by runtime array type to the AttrNTVPair (ORBAny values) or AttrNTVStringPair
 * (string values) overloads. For the prepared pairs, the placeholder order built here matches the
 * parameter indexes i+1 used in prepareSqlStatement.
 */
package com.rallevik.commons.utility.db;

import com.rallevik.commons.utility.debug.Debugger;
import com.rallevik.imtp.shared.orb.type.ORBAny;
import com.rallevik.imtp.shared.orb.type.ORBLong;
import com.rallevik.imtp.shared.orb.type.ORBShort;
import com.rallevik.imtp.shared.orb.type.ORBString;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import rallevik.ems.common.idlmap.AttrNTPair;
import rallevik.ems.common.idlmap.AttrNTVPair;
import rallevik.ems.common.idlmap.AttrNTVStringPair;
import rallevik.ems.common.idlmap.AttrTypeEnum;
import rallevik.ems.common.idlmap.MultiDnNTVStringStruct;
import rallevik.ems.common.idlmap.MultiDnNTVStruct;
import rallevik.ems.common.idlmap.NameComponent;
import rallevik.ems.common.idlmap.RMFilter;

/**
 * Holds no fields and every method is static, so calls share no state; the private constructor
 * keeps the class from being instantiated.
 */
public class SQLHelper {

	/**
	 * SQLHelper
	 */
	private SQLHelper() {
	}

	/**
	 * Doubles single quotes so the value can be placed inside a quoted SQL
	 * literal.
	 * 
	 * @param value
	 * @return
	 */
	private static String escapeQuotes(String value) {
		// String.valueOf turns a null value into the four characters null before escaping; for
		// example, O'Brien becomes O''Brien.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * getSqlFilterStr
	 * 
	 * @param dn
	 * @param filter
	 * @return
	 */
	private static StringBuffer getSqlFilterStr(NameComponent[] dn,
			RMFilter filter) {
		// The result is empty or starts with a space, so callers append it straight after a table
		// name.
		StringBuffer sqlcomand = new StringBuffer();
		// A dn condition is added only when some component carries a concrete kind; if every kind
		// is null, empty or "*", no dn clause is written and only dbFilter can restrict rows.
		if (SQLHelper.needDNFilter(dn)) {
			StringBuffer dnStr = SQLHelper.dnToFilterStr(dn);
			// A "%" comes from a "*" kind turned into a wildcard by dnToFilterStr, so LIKE is
			// chosen exactly when the text holds a % from any source, including one already in an
			// id or kind.
			if (dnStr.indexOf("%") != -1) { // Use LIKE
				sqlcomand.append(" WHERE dn LIKE '");
				sqlcomand.append(escapeQuotes(dnStr.toString()));
				sqlcomand.append('\'');
			} else { // Use =
				sqlcomand.append(" WHERE dn = '");
				sqlcomand.append(escapeQuotes(dnStr.toString()));
				sqlcomand.append('\'');
			}
		}
		// dbFilter
		if (null != filter && null != filter.dbFilter
				&& !filter.dbFilter.equals("")) {
			// Only the dn clause above can have put WHERE into the buffer, so this picks AND to
			// join an existing dn condition and WHERE otherwise.
			if (sqlcomand.indexOf("WHERE") == -1) {
				sqlcomand.append(" WHERE ");
			} else {
				sqlcomand.append(" AND ");
			}
			// dbFilter is copied verbatim with no quoting, so it must already be a complete SQL
			// condition.
			sqlcomand.append(filter.dbFilter);
		}
		// dbOrder
		if (null != filter && null != filter.dbOrder
				&& !filter.dbOrder.equals("")) {
			// ORDER BY is always the last part written, which lets getSqlSelectCountByGroupStr
			// find it and insert GROUP BY before it.
			sqlcomand.append(" ORDER BY ");
			sqlcomand.append(filter.dbOrder);
		}

		return sqlcomand;
	}

	/**
	 * dnToFilterStr
	 * 
	 * @param dn
	 * @return
	 */
	private static StringBuffer dnToFilterStr(NameComponent[] dn) {
		// Writes each component as id, a colon and its kind, with ":" between components; a null
		// kind leaves just "id:" and "*" becomes %. For example, ids AA,BB with kinds null,"*"
		// give "AA::BB:%".
		StringBuffer strDN = new StringBuffer();
		for (int i = 0; i < dn.length; i++) {
			strDN.append(dn[i].id);
			strDN.append(":");
			if (null != dn[i].kind) {
				if (dn[i].kind.equals("*")) {
					strDN.append('%');
				} else {
					strDN.append(dn[i].kind);
				}
			}
			if (i < dn.length - 1) {
				strDN.append(":");
			}
		}
		return strDN;
	}

	/**
	 * needDNFilter
	 * 
	 * @param dn
	 * @return
	 */
	private static boolean needDNFilter(NameComponent[] dn) {
		// Returns true at the first component whose kind is non-null, non-empty and not "*"; an
		// empty array returns false.
		for (int i = 0; i < dn.length; i++) {
			if (null != dn[i].kind && !dn[i].kind.equals("*")
					&& !dn[i].kind.equals("")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * getSqlSelectStr
	 * 
	 * @param dn
	 * @param filter
	 * @param attrNTList
	 * @return
	 */
	public static String getSqlSelectStr(NameComponent[] dn, RMFilter filter,
			AttrNTPair[] attrNTList) {
		// Columns are the attrName of each pair joined by commas; the array must not be empty,
		// because getColumnNamesStr reads index 0 unconditionally.
		StringBuffer sqlSelect = new StringBuffer("SELECT ");
		sqlSelect.append(getColumnNamesStr(attrNTList));
		sqlSelect.append(getSqlSelectFromStr(dn, filter));
		return sqlSelect.toString();
	}

	/**
	 * getSqlSelectStr
	 * 
	 * @param dn
	 * @param filter
	 * @param attrNameList
	 * @return
	 */
	public static String getSqlSelectStr(NameComponent[] dn, RMFilter filter,
			String[] attrNameList) {
		// Joins the names with commas and hands the result to the overload that takes a ready-made
		// column string.
		return getSqlSelectStr(dn, filter, getColumnNamesStr(attrNameList)
				.toString());
	}

	/**
	 * getSqlSelectStr
	 * 
	 * @param dn
	 * @param filter
	 * @param attrNameString
	 * @return
	 */
	public static String getSqlSelectStr(NameComponent[] dn, RMFilter filter,
			String attrNameString) {
		// attrNameString is copied as given, so it may hold any select-list expression such as "a,
		// MAX(b)".
		StringBuffer sqlSelect = new StringBuffer("SELECT ");
		sqlSelect.append(attrNameString);
		sqlSelect.append(getSqlSelectFromStr(dn, filter));
		return sqlSelect.toString();
	}

	/**
	 * getSqlSelectStr
	 * 
	 * @param tableName
	 * @param filter
	 * @param attrNameString
	 * @return
	 */
	public static String getSqlSelectStr(String tableName, RMFilter filter,
			String attrNameString) {
		// This overload adds no dn condition and ignores dbOrder; only a non-empty dbFilter is
		// appended, as a WHERE clause.
		StringBuffer sqlSelect = new StringBuffer("SELECT ");
		sqlSelect.append(attrNameString);
		sqlSelect.append(" FROM ");
		sqlSelect.append(tableName);
		if (null != filter && null != filter.dbFilter
				&& filter.dbFilter.length() > 0) {
			sqlSelect.append(" WHERE ");
			sqlSelect.append(filter.dbFilter);
		}
		return sqlSelect.toString();
	}

	/**
	 * getSqlSelectCountStr
	 * 
	 * @param dn
	 * @param filter
	 * @return
	 */
	public static String getSqlSelectCountStr(NameComponent[] dn,
			RMFilter filter) {
		// COUNT(*) uses the same FROM and filter tail as the plain select, so a count agrees with
		// the rows that select would return.
		StringBuffer sqlSelect = new StringBuffer("SELECT COUNT(*)");
		sqlSelect.append(getSqlSelectFromStr(dn, filter));
		return sqlSelect.toString();
	}

	/**
	 * getSqlSelectCountByGroupStr
	 * 
	 * @param dn
	 * @param filter
	 * @param attrNameList
	 * @return
	 */
	public static String getSqlSelectCountByGroupStr(NameComponent[] dn,
			RMFilter filter, String[] attrNameList) {
		// The grouped columns are listed both in the select list and in the GROUP BY, so each
		// count row shows the values it was grouped by.
		StringBuffer sqlSelect = new StringBuffer("SELECT ");
		sqlSelect.append(getColumnNamesStr(attrNameList));
		sqlSelect.append(", COUNT(*)");
		sqlSelect.append(getSqlSelectFromStr(dn, filter));
		// GROUP BY 须在 filter 的 ORDER BY 之前
		int orderPos = sqlSelect.lastIndexOf(" ORDER BY ");
		sqlSelect.insert(orderPos < 0 ? sqlSelect.length() : orderPos, " GROUP BY " + getColumnNamesStr(attrNameList));
		return sqlSelect.toString();
	}

	/**
	 * getSqlSelectMaxStr
	 * 
	 * @param dn
	 * @param filter
	 * @param fieldInfo
	 * @return
	 */
	public static String getSqlSelectMaxStr(NameComponent[] dn,
			RMFilter filter, AttrNTPair fieldInfo) {
		// Only the attrName of fieldInfo is used; its type plays no part in the statement.
		StringBuffer sqlSelect = new StringBuffer("SELECT MAX(");
		sqlSelect.append(fieldInfo.attrName);
		sqlSelect.append(')');
		sqlSelect.append(getSqlSelectFromStr(dn, filter));
		return sqlSelect.toString();
	}

	/**
	 * getSqlSelectMinStr
	 * 
	 * @param dn
	 * @param filter
	 * @param fieldInfo
	 * @return
	 */
	public static String getSqlSelectMinStr(NameComponent[] dn,
			RMFilter filter, AttrNTPair fieldInfo) {
		// Built the same way as getSqlSelectMaxStr, with MIN in place of MAX.
		StringBuffer sqlSelect = new StringBuffer("SELECT MIN(");
		sqlSelect.append(fieldInfo.attrName);
		sqlSelect.append(')');
		sqlSelect.append(getSqlSelectFromStr(dn, filter));
		return sqlSelect.toString();
	}

	/**
	 * getSqlSelectFromStr
	 * 
	 * @param dn
	 * @param filter
	 * @return
	 */
	private static StringBuffer getSqlSelectFromStr(NameComponent[] dn,
			RMFilter filter) {
		StringBuffer sqlSelect = new StringBuffer(" FROM ");
		// The last dn component's id is the table name; an empty dn throws
		// ArrayIndexOutOfBoundsException here.
		sqlSelect.append(dn[dn.length - 1].id);
		sqlSelect.append(getSqlFilterStr(dn, filter));
		return sqlSelect;
	}

	/**
	 * getColumnNamesStr
	 * 
	 * @param attrNtList
	 * @return
	 */
	private static StringBuffer getColumnNamesStr(AttrNTPair[] attrNtList) {
		return getColumnNamesStr(attrNtList, ",");
	}

	/**
	 * getColumnNamesStr
	 * 
	 * @param attrNtList
	 * @param seperatorStr
	 * @return
	 */
	public static StringBuffer getColumnNamesStr(AttrNTPair[] attrNtList,
			String seperatorStr) {
		StringBuffer clname = new StringBuffer();
		int i;
		// The loop stops one short so that no separator follows the last name, which is appended
		// after it; an empty array makes index 0 throw ArrayIndexOutOfBoundsException.
		for (i = 0; i < attrNtList.length - 1; i++) {
			clname.append(attrNtList[i].attrName);
			clname.append(seperatorStr);
		}
		clname.append(attrNtList[i].attrName);
		return clname;
	}

	/**
	 * getColumnNamesStr
	 * 
	 * @param attrNameList
	 * @return
	 */
	public static StringBuffer getColumnNamesStr(String[] attrNameList) {
		return getColumnNamesStr(attrNameList, ",");
	}

	/**
	 * getColumnNamesStr
	 * 
	 * @param attrNameList
	 * @param seperatorStr
	 * @return
	 */
	public static StringBuffer getColumnNamesStr(String[] attrNameList,
			String seperatorStr) {
		StringBuffer clname = new StringBuffer();
		int i;
		// Same join as the AttrNTPair overload: ["a","b","c"] with "," gives "a,b,c", and an empty
		// array throws at index 0.
		for (i = 0; i < attrNameList.length - 1; i++) {
			clname.append(attrNameList[i]);
			clname.append(seperatorStr);
		}
		clname.append(attrNameList[i]);
		return clname;
	}

	/**
	 * prepareSqlStatement
	 * 
	 * @param pstmt
	 * @param attrNTVList
	 * @return
	 * @throws SQLException
	 */
	public static int prepareSqlStatement(PreparedStatement pstmt,
			Object[] attrNTVList) throws SQLException {
		// instanceof tests the array's runtime component type, so an Object[] that merely holds
		// AttrNTVPair elements matches neither branch and returns -1 without binding anything.
		if (attrNTVList instanceof AttrNTVPair[]) {
			return prepareSqlStatement(pstmt,
					(AttrNTVPair[]) attrNTVList);
		} else if (attrNTVList instanceof AttrNTVStringPair[]) {
			return prepareSqlStatement(pstmt,
					(AttrNTVStringPair[]) attrNTVList);
		} else {
			return -1;
		}
	}

	/**
	 * prepareSqlStatement
	 * 
	 * @param pstmt
	 * @param attrNTVList
	 * @return
	 * @throws SQLException
	 */
	private static int prepareSqlStatement(PreparedStatement pstmt,
			AttrNTVPair[] attrNTVList) throws SQLException {
		// JDBC parameters are numbered from 1, so element i binds to placeholder i+1; the list
		// order must match the order of the "?" marks in the statement text.
		for (int i = 0; i < attrNTVList.length; i++) {
			if (attrNTVList[i].attrType == AttrTypeEnum.ATTR_TYPE_USHORT) {
				// A USHORT value must be carried in the ORBAny as an ORBShort; any other content
				// makes this cast throw ClassCastException.
				short v = ((ORBShort) attrNTVList[i].attrValue.extract())
						.getValue();
				pstmt.setShort(i + 1, v);
			} else if (attrNTVList[i].attrType == AttrTypeEnum.ATTR_TYPE_ULONG) {
				int v = ((ORBLong) attrNTVList[i].attrValue.extract())
						.getValue();
				// The ULONG value arrives as a Java int and is widened to long for setLong.
				pstmt.setLong(i + 1, v);
			} else if (attrNTVList[i].attrType == AttrTypeEnum.ATTR_TYPE_STRING) {
				String v = ((ORBString) attrNTVList[i].attrValue.extract())
						.getValue();
				pstmt.setString(i + 1, v);
			} else {
				// Any other type, SHORT and LONG included, stops binding with code 3002;
				// parameters bound before this element stay set on pstmt.
				Debugger.getLogger().logError(
						"prepareSqlStatement: Attribute \""
								+ attrNTVList[i].attrName + "\" Type NotFount");
				return 3002;
			}
		}
		return 0;
	}

	/**
	 * prepareSqlStatement
	 * 
	 * @param pstmt
	 * @param attrNTVList
	 * @return
	 * @throws SQLException
	 */
	private static int prepareSqlStatement(PreparedStatement pstmt,
			AttrNTVStringPair[] attrNTVList) throws SQLException {
		for (int i = 0; i < attrNTVList.length; i++) {
			if (attrNTVList[i].attrType == AttrTypeEnum.ATTR_TYPE_SHORT) {
				// String values are parsed by type: SHORT goes to setShort, USHORT and LONG go to
				// setInt, ULONG goes to setLong. Text that does not parse throws
				// NumberFormatException; for example, "70000" as USHORT binds as the int 70000.
				pstmt.setShort(i + 1, Short.parseShort(attrNTVList[i].attrValue));
			} else if (attrNTVList[i].attrType == AttrTypeEnum.ATTR_TYPE_USHORT) {
				pstmt.setInt(i + 1, Integer.parseInt(attrNTVList[i].attrValue));
			} else if (attrNTVList[i].attrType == AttrTypeEnum.ATTR_TYPE_LONG) {
				pstmt.setInt(i + 1, Integer.parseInt(attrNTVList[i].attrValue));
			} else if (attrNTVList[i].attrType == AttrTypeEnum.ATTR_TYPE_ULONG) {
				pstmt.setLong(i + 1, Long.parseLong(attrNTVList[i].attrValue));
			} else if (attrNTVList[i].attrType == AttrTypeEnum.ATTR_TYPE_STRING) {
				// STRING values are bound as given, so a null attrValue is passed straight to
				// setString.
				pstmt.setString(i + 1, attrNTVList[i].attrValue);
			} else {
				Debugger.getLogger().logError(
						"prepareSqlStatement: Attribute \""
								+ attrNTVList[i].attrName + "\" Type NotFount");
				return 3002;
			}
		}
		return 0;
	}

	/**
	 * prepareSqlStatement
	 * 
	 * @param pstmt
	 * @param attrNTList
	 * @param attrVList
	 * @return
	 * @throws SQLException
	 */
	public static int prepareSqlStatement(PreparedStatement pstmt,
			AttrNTPair[] attrNTList, Object[] attrVList) throws SQLException {
		// Routes on the runtime array type of the values, as the one-list overload does; any other
		// array type returns -1.
		if (attrVList instanceof ORBAny[]) {
			return prepareSqlStatement(pstmt, attrNTList,
					(ORBAny[]) attrVList);
		} else if (attrVList instanceof String[]) {
			return prepareSqlStatement(pstmt, attrNTList,
					(String[]) attrVList);
		} else {
			return -1;
		}
	}

	private static int prepareSqlStatement(PreparedStatement pstmt,
			AttrNTPair[] attrNTList, ORBAny[] attrVList) throws SQLException {
		// Names and values are matched by index, so unequal lengths return -1 before any parameter
		// is bound.
		if (attrNTList.length != attrVList.length) {
			return -1;
		}
		for (int i = 0; i < attrNTList.length; i++) {
			if (attrNTList[i].attrType == AttrTypeEnum.ATTR_TYPE_USHORT) {
				// Same type mapping as the AttrNTVPair overload, except that types come from
				// attrNTList and values from the parallel attrVList.
				short v = ((ORBShort) attrVList[i].extract()).getValue();
				pstmt.setShort(i + 1, v);
			} else if (attrNTList[i].attrType == AttrTypeEnum.ATTR_TYPE_ULONG) {
				int v = ((ORBLong) attrVList[i].extract()).getValue();
				pstmt.setLong(i + 1, v);
			} else if (attrNTList[i].attrType == AttrTypeEnum.ATTR_TYPE_STRING) {
				String v = ((ORBString) attrVList[i].extract()).getValue();
				pstmt.setString(i + 1, v);
			} else {
				Debugger.getLogger().logError(
						"prepareSqlStatement: Attribute \""
								+ attrNTList[i].attrName + "\" Type NotFount");
				return 3002;
			}
		}
		return 0;
	}

	private static int prepareSqlStatement(PreparedStatement pstmt,
			AttrNTPair[] attrNTList, String[] attrVList) throws SQLException {
		// Same length check as the ORBAny overload; -1 means nothing was bound.
		if (attrNTList.length != attrVList.length) {
			return -1;
		}
		for (int i = 0; i < attrNTList.length; i++) {
			if (attrNTList[i].attrType == AttrTypeEnum.ATTR_TYPE_SHORT) {
				// Parsing follows the AttrNTVStringPair overload: SHORT to setShort, USHORT and
				// LONG to setInt, ULONG to setLong.
				pstmt.setShort(i + 1, Short.parseShort(attrVList[i]));
			} else if (attrNTList[i].attrType == AttrTypeEnum.ATTR_TYPE_USHORT) {
				pstmt.setInt(i + 1, Integer.parseInt(attrVList[i]));
			} else if (attrNTList[i].attrType == AttrTypeEnum.ATTR_TYPE_LONG) {
				pstmt.setInt(i + 1, Integer.parseInt(attrVList[i]));
			} else if (attrNTList[i].attrType == AttrTypeEnum.ATTR_TYPE_ULONG) {
				pstmt.setLong(i + 1, Long.parseLong(attrVList[i]));
			} else if (attrNTList[i].attrType == AttrTypeEnum.ATTR_TYPE_STRING) {
				pstmt.setString(i + 1, attrVList[i]);
			} else {
				Debugger.getLogger().logError(
						"prepareSqlStatement: Attribute \""
								+ attrNTList[i].attrName + "\" Type NotFount");
				return 3002;
			}
		}
		return 0;
	}

	/**
	 * getSqlUpdatePreparedStr
	 * 
	 * @param dn
	 * @param filter
	 * @param attrNTVList
	 * @return
	 */
	public static String getSqlUpdatePreparedStr(NameComponent[] dn,
			RMFilter filter, Object[] attrNTVList) {
		// The SET part holds the only placeholders, because the WHERE text from getSqlFilterStr is
		// literal; prepareSqlStatement with the same list therefore numbers them 1..n in list
		// order.
		StringBuffer preparedSqlStr = new StringBuffer("UPDATE ");
		preparedSqlStr.append(dn[dn.length - 1].id);
		preparedSqlStr.append(getSqlSetPreparedStr(attrNTVList));
		preparedSqlStr.append(getSqlFilterStr(dn, filter));
		return preparedSqlStr.toString();
	}

	/**
	 * getSqlSetPreparedStr
	 * 
	 * @param attrNTVList
	 * @return
	 */
	private static StringBuffer getSqlSetPreparedStr(Object[] attrNTVList) {
		StringBuffer preparedSqlStr = new StringBuffer(" SET ");
		int i = 0;
		// Dispatches on the runtime array type; any other type returns null.
		if (attrNTVList instanceof AttrNTVPair[]) {
			return getSqlSetPreparedStr((AttrNTVPair[]) attrNTVList);
		} else if (attrNTVList instanceof AttrNTVStringPair[]) {
			return getSqlSetPreparedStr((AttrNTVStringPair[]) attrNTVList);
		} else {
			return null;
		}
	}

	/**
	 * getSqlSetPreparedStr
	 * 
	 * @param attrNTVList
	 * @return
	 */
	private static StringBuffer getSqlSetPreparedStr(
			AttrNTVStringPair[] attrNTVList) {
		StringBuffer preparedSqlStr = new StringBuffer(" SET ");
		for (int i = 0; i < attrNTVList.length; i++) {
			preparedSqlStr.append(attrNTVList[i].attrName);
			preparedSqlStr.append("=?, ");
		}
		// Each entry is written as "name=?, ", and removing the character two from the end drops
		// the last comma but keeps the space. For example, names a and b give " SET a=?, b=? ",
		// and the kept space separates the SET list from a following " WHERE".
		preparedSqlStr.deleteCharAt(preparedSqlStr.length() - 2);
		return preparedSqlStr;
	}

	/**
	 * getSqlSetPreparedStr
	 * 
	 * @param attrNTVList
	 * @return
	 */
	private static StringBuffer getSqlSetPreparedStr(AttrNTVPair[] attrNTVList) {
		StringBuffer preparedSqlStr = new StringBuffer(" SET ");
		for (int i = 0; i < attrNTVList.length; i++) {
			preparedSqlStr.append(attrNTVList[i].attrName);
			preparedSqlStr.append("=?, ");
		}
		// Same trimming as the AttrNTVStringPair overload: " SET a=?, b=?, " becomes " SET a=?,
		// b=? ".
		preparedSqlStr.deleteCharAt(preparedSqlStr.length() - 2);
		return preparedSqlStr;
	}

	/**
	 * getSqlUpdateStr
	 * 
	 * @param dn
	 * @param filter
	 * @param attrNTVList
	 * @return
	 */
	public static String getSqlUpdateStr(NameComponent[] dn, RMFilter filter,
			Object[] attrNTVList) {
		// Values are written into the statement as literals through getValueStr, so no parameters
		// need binding before it runs.
		StringBuffer sqlStr = new StringBuffer("UPDATE ");
		sqlStr.append(dn[dn.length - 1].id);
		sqlStr.append(getSqlSetStr(attrNTVList));
		sqlStr.append(getSqlFilterStr(dn, filter));
		return sqlStr.toString();
	}

	/**
	 * getSqlSetStr
	 * 
	 * @param attrNTVList
	 * @return
	 */
	private static StringBuffer getSqlSetStr(Object[] attrNTVList) {
		if (attrNTVList instanceof AttrNTVPair[]) {
			return getSqlSetStr((AttrNTVPair[]) attrNTVList);
		} else if (attrNTVList instanceof AttrNTVStringPair[]) {
			return getSqlSetStr((AttrNTVStringPair[]) attrNTVList);
		} else {
			return null;
		}
	}

	/**
	 * getSqlSetStr
	 * 
	 * @param attrNTVList
	 * @return
	 */
	private static StringBuffer getSqlSetStr(AttrNTVPair[] attrNTVList) {
		StringBuffer sqlStr = new StringBuffer(" SET ");
		for (int i = 0; i < attrNTVList.length; i++) {
			sqlStr.append(attrNTVList[i].attrName);
			sqlStr.append('=');
			// getValueStr quotes and escapes STRING values and writes other types as bare text.
			sqlStr.append(getValueStr(attrNTVList[i]));
			sqlStr.append(',');
		}
		// Drops the trailing comma, so two entries give " SET a='x',n=5".
		sqlStr.deleteCharAt(sqlStr.length() - 1);
		return sqlStr;
	}

	/**
	 * getSqlSetStr
	 * 
	 * @param attrNTVList
	 * @return
	 */
	private static StringBuffer getSqlSetStr(AttrNTVStringPair[] attrNTVList) {
		StringBuffer sqlStr = new StringBuffer(" SET ");
		for (int i = 0; i < attrNTVList.length; i++) {
			sqlStr.append(attrNTVList[i].attrName);
			sqlStr.append('=');
			sqlStr.append(getValueStr(attrNTVList[i]));
			sqlStr.append(',');
		}
		sqlStr.deleteCharAt(sqlStr.length() - 1);
		return sqlStr;
	}

	public static String getSqlProcedureStr(String procedureName,
			AttrNTVStringPair[] ntvList) {
		// Builds a call with literal arguments in list order. For example, procedure p with "it's"
		// (STRING) and "5" (LONG) gives "call p('it''s',5)", and an empty list gives "call p()".
		StringBuffer sqlStr = new StringBuffer("call ");
		sqlStr.append(procedureName);
		sqlStr.append('(');
		for (int i = 0; i < ntvList.length; i++) {
			if (ntvList[i].attrType == AttrTypeEnum.ATTR_TYPE_STRING) {
				sqlStr.append('\'');
				sqlStr.append(escapeQuotes(ntvList[i].attrValue));
				sqlStr.append('\'');
			} else {
				sqlStr.append(ntvList[i].attrValue);
			}
			// A comma is added only between arguments, so no trim is needed afterwards.
			if (i < ntvList.length - 1) {
				sqlStr.append(',');
			}
		}
		sqlStr.append(')');
		return sqlStr.toString();
	}

	/**
	 * getValueStr
	 * 
	 * @param attrNTV
	 * @return
	 */
	private static String getValueStr(AttrNTVStringPair attrNTV) {
		// Only STRING values are quoted; any other type is inserted as its raw text, so numeric
		// strings must already be valid SQL literals.
		if (attrNTV.attrType == AttrTypeEnum.ATTR_TYPE_STRING) {
			return "'" + escapeQuotes(attrNTV.attrValue) + "'";
		} else {
			return attrNTV.attrValue;
		}
	}

	/**
	 * getValueStr
	 * 
	 * @param attrNTV
	 * @return
	 */
	private static String getValueStr(AttrNTVPair attrNTV) {
		if (attrNTV.attrType == AttrTypeEnum.ATTR_TYPE_STRING) {
			// Each type needs its own ORB wrapper class; a type outside STRING, USHORT and ULONG
			// returns null.
			return "'" + escapeQuotes(((ORBString) attrNTV.attrValue.extract()).getValue()) + "'";
		} else if (attrNTV.attrType == AttrTypeEnum.ATTR_TYPE_USHORT) {
			return String.valueOf(((ORBShort) attrNTV.attrValue.extract())
					.getValue());
		} else if (attrNTV.attrType == AttrTypeEnum.ATTR_TYPE_ULONG) {
			return String.valueOf(((ORBLong) attrNTV.attrValue.extract())
					.getValue());
		} else {
			return null;
		}
	}

	/**
	 * Used by getSqlInsertStr when names and values come in separate lists; the type comes from
	 * attrNT.
	 */
	private static String getValueStr(AttrNTPair attrNT, String attrV) {
		if (attrNT.attrType == AttrTypeEnum.ATTR_TYPE_STRING) {
			return "'" + escapeQuotes(attrV) + "'";
		} else {
			return attrV;
		}
	}

	private static String getValueStr(AttrNTPair attrNT, ORBAny attrV) {
		if (attrNT.attrType == AttrTypeEnum.ATTR_TYPE_STRING) {
			// Same mapping as the AttrNTVPair overload, with the value taken from the separate
			// attrV.
			return "'" + escapeQuotes(((ORBString) attrV.extract()).getValue()) + "'";
		} else if (attrNT.attrType == AttrTypeEnum.ATTR_TYPE_USHORT) {
			return String.valueOf(((ORBShort) attrV.extract()).getValue());
		} else if (attrNT.attrType == AttrTypeEnum.ATTR_TYPE_ULONG) {
			return String.valueOf(((ORBLong) attrV.extract()).getValue());
		} else {
			return null;
		}
	}

	/**
	 * getSqlInsertPreparedStr
	 * 
	 * @param dn
	 * @param attrNTVList
	 * @return
	 */
	public static String getSqlInsertPreparedStr(NameComponent[] dn,
			Object[] attrNTVList) {
		// An empty list returns null, since there would be no column or "?" to close with ")".
		if (attrNTVList.length <= 0)
			return null;
		StringBuffer preparedSqlStr = new StringBuffer("INSERT INTO ");
		preparedSqlStr.append(dn[dn.length - 1].id);
		preparedSqlStr.append('(');
		StringBuffer sqlValueStr = new StringBuffer(" VALUES (");
		// Each of the three accepted array types adds one column name and one "?" per element, in
		// list order, which is the binding order prepareSqlStatement uses.
		if (attrNTVList instanceof AttrNTVStringPair[]) {
			for (int i = 0; i < attrNTVList.length; i++) {
				preparedSqlStr
						.append(((AttrNTVStringPair) attrNTVList[i]).attrName);
				preparedSqlStr.append(',');
				sqlValueStr.append("?,");
			}
		} else if (attrNTVList instanceof AttrNTPair[]) {
			for (int i = 0; i < attrNTVList.length; i++) {
				preparedSqlStr.append(((AttrNTPair) attrNTVList[i]).attrName);
				preparedSqlStr.append(',');
				sqlValueStr.append("?,");
			}
		} else if (attrNTVList instanceof AttrNTVPair[]) {
			for (int i = 0; i < attrNTVList.length; i++) {
				preparedSqlStr.append(((AttrNTVPair) attrNTVList[i]).attrName);
				preparedSqlStr.append(',');
				sqlValueStr.append("?,");
			}
		}
		// Each loop leaves a trailing comma, which is overwritten with ")". For example, columns a
		// and b give "INSERT INTO T(a,b) VALUES (?,?)".
		sqlValueStr.setCharAt(sqlValueStr.length() - 1, ')');
		preparedSqlStr.setCharAt(preparedSqlStr.length() - 1, ')');
		preparedSqlStr.append(sqlValueStr);
		return preparedSqlStr.toString();
	}

	/**
	 * getSqlInsertStr
	 * 
	 * @param dn
	 * @param attrNTVList
	 * @return
	 */
	public static String getSqlInsertStr(NameComponent[] dn,
			Object[] attrNTVList) {
		// Unlike the prepared form, this has no empty-list check, and only AttrNTVStringPair[] and
		// AttrNTVPair[] add columns and values.
		StringBuffer sqlStr = new StringBuffer("INSERT INTO ");
		sqlStr.append(dn[dn.length - 1].id);
		sqlStr.append('(');
		StringBuffer sqlValueStr = new StringBuffer(" VALUES (");
		if (attrNTVList instanceof AttrNTVStringPair[]) {
			for (int i = 0; i < attrNTVList.length; i++) {
				sqlStr.append(((AttrNTVStringPair) attrNTVList[i]).attrName);
				sqlStr.append(',');
				sqlValueStr
						.append(getValueStr(((AttrNTVStringPair) attrNTVList[i])));
				sqlValueStr.append(',');
			}
		} else if (attrNTVList instanceof AttrNTVPair[]) {
			for (int i = 0; i < attrNTVList.length; i++) {
				sqlStr.append(((AttrNTVPair) attrNTVList[i]).attrName);
				sqlStr.append(',');
				sqlValueStr
						.append(getValueStr(((AttrNTVPair) attrNTVList[i])));
				sqlValueStr.append(',');
			}
		}

		// Overwrites the trailing commas of both lists with ")", so ("a","x") and ("n",5) give
		// "INSERT INTO T(a,n) VALUES ('x',5)".
		sqlValueStr.setCharAt(sqlValueStr.length() - 1, ')');
		sqlStr.setCharAt(sqlStr.length() - 1, ')');
		sqlStr.append(sqlValueStr.toString());
		return sqlStr.toString();
	}

	/**
	 * getSqlInsertStr
	 * 
	 * @param multiDnNTVStruct
	 * @return
	 */
	public static String getSqlInsertStr(Object multiDnNTVStruct) {
		// Unpacks either struct type and forwards its dn and attrNTVList; any other object returns
		// null.
		if (multiDnNTVStruct instanceof MultiDnNTVStruct) {
			MultiDnNTVStruct dnNTVStruct = (MultiDnNTVStruct) multiDnNTVStruct;
			return SQLHelper.getSqlInsertStr(dnNTVStruct.dn,
					dnNTVStruct.attrNTVList);
		} else if (multiDnNTVStruct instanceof MultiDnNTVStringStruct) {
			MultiDnNTVStringStruct dnNTVStruct = (MultiDnNTVStringStruct) multiDnNTVStruct;
			return SQLHelper.getSqlInsertStr(dnNTVStruct.dn,
					dnNTVStruct.attrNTVList);
		} else {
			return null;
		}
	}

	/**
	 * getSqlInsertStr
	 * 
	 * @param dn
	 * @param attrNTList
	 * @param attrVList
	 * @return
	 */
	public static String getSqlInsertStr(NameComponent[] dn,
			AttrNTPair[] attrNTList, Object[] attrVList) {
		// Column names come from attrNTList; values are read at the same indexes, so attrVList
		// must have at least as many elements.
		StringBuffer sqlStr = new StringBuffer("INSERT INTO ");
		sqlStr.append(dn[dn.length - 1].id);
		sqlStr.append('(');
		for (int i = 0; i < attrNTList.length; i++) {
			sqlStr.append(attrNTList[i].attrName);
			sqlStr.append(',');
		}
		// Replaces the last comma of the column list with ")" before the VALUES part begins.
		sqlStr.setCharAt(sqlStr.length() - 1, ')');
		sqlStr.append(" VALUES (");
		// String[] values are quoted by type through getValueStr(AttrNTPair, String), and ORBAny[]
		// values are unwrapped by type first.
		if (attrVList instanceof String[]) {
			for (int i = 0; i < attrNTList.length; i++) {
				sqlStr.append(getValueStr(attrNTList[i], (String) attrVList[i]));
				sqlStr.append(',');
			}
		} else if (attrVList instanceof ORBAny[]) {
			for (int i = 0; i < attrNTList.length; i++) {
				sqlStr.append(getValueStr(attrNTList[i],
						(ORBAny) attrVList[i]));
				sqlStr.append(',');
			}
		}
		// Closes the value list by overwriting its trailing comma.
		sqlStr.setCharAt(sqlStr.length() - 1, ')');
		return sqlStr.toString();
	}

	/**
	 * getSqlTruncateStr
	 * 
	 * @param tableName
	 * @return
	 */
	public static String getSqlTruncateStr(String tableName) {
		StringBuffer sqlStr = new StringBuffer();
		sqlStr.append("TRUNCATE TABLE ");
		// The table name is appended as given, with no quoting.
		sqlStr.append(tableName);
		return sqlStr.toString();
	}

	/**
	 * getSqlDropTblStr
	 * 
	 * @param tableName
	 * @return
	 */
	public static String getSqlDropTblStr(String tableName) {
		StringBuffer sqlStr = new StringBuffer();
		sqlStr.append("DROP TABLE ");
		// The table name is appended as given; the statement drops the whole table.
		sqlStr.append(tableName);
		return sqlStr.toString();
	}

	/**
	 * getSqlDeleteStr
	 * 
	 * @param dn
	 * @param filter
	 * @return
	 */
	public static String getSqlDeleteStr(NameComponent[] dn, RMFilter filter) {
		StringBuffer sqlStr = new StringBuffer();
		sqlStr.append("DELETE FROM ");
		sqlStr.append(dn[dn.length - 1].id);
		// With no concrete dn kind and no dbFilter, no WHERE is written and the statement deletes
		// every row of the table.
		sqlStr.append(getSqlFilterStr(dn, filter));
		return sqlStr.toString();
	}

	/**
	 * changeNTVLToNTL
	 * 
	 * @param ntvList
	 * @return
	 */
	private static AttrNTPair[] changeNTVLToNTL(AttrNTVPair[] ntvList) {
		// Copies each name and type into a new AttrNTPair and drops the value, keeping the same
		// length and order.
		AttrNTPair[] ntList = new AttrNTPair[ntvList.length];
		for (int i = 0; i < ntvList.length; i++) {
			ntList[i] = new AttrNTPair();
			ntList[i].attrName = ntvList[i].attrName;
			ntList[i].attrType = ntvList[i].attrType;
		}
		return ntList;
	}

	/**
	 * changeNTVStringLToNTL
	 * 
	 * @param ntvList
	 * @return
	 */
	private static AttrNTPair[] changeNTVStringLToNTL(AttrNTVStringPair[] ntvList) {
		// Same copy as changeNTVLToNTL for string-valued pairs: name and type kept, value dropped.
		AttrNTPair[] ntList = new AttrNTPair[ntvList.length];
		for (int i = 0; i < ntvList.length; i++) {
			ntList[i] = new AttrNTPair();
			ntList[i].attrName = ntvList[i].attrName;
			ntList[i].attrType = ntvList[i].attrType;
		}
		return ntList;
	}

	/**
	 * changeNTVLToNTL
	 * 
	 * @param ntvList
	 * @return
	 */
	public static AttrNTPair[] changeNTVLToNTL(Object[] ntvList) {
		AttrNTPair[] ntList = new AttrNTPair[ntvList.length];
		// Routes on the runtime array type; any other type returns null.
		if (ntvList instanceof AttrNTVPair[]) {
			return changeNTVLToNTL((AttrNTVPair[]) ntvList);
		} else if (ntvList instanceof AttrNTVStringPair[]) {
			return changeNTVStringLToNTL((AttrNTVStringPair[]) ntvList);
		} else {
			return null;
		}
	}

	/**
	 * Just for Test
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Five components of which only DD has a concrete kind, so needDNFilter is true; EE's "*"
		// becomes a wildcard.
		NameComponent[] dn = new NameComponent[5];
		for (int i = 0; i < dn.length; i++) {
			dn[i] = new NameComponent();
		}
		dn[0].id = "AA";
		dn[1].id = "BB";
		dn[2].id = "CC";
		dn[3].id = "DD";
		dn[4].id = "EE";
		dn[0].kind = null;
		dn[1].kind = null;
		dn[2].kind = null;
		dn[3].kind = "1";
		dn[4].kind = "*";
		RMFilter rmFilter = new RMFilter();
		rmFilter.dbFilter = "name = 'aa'";
		rmFilter.dbOrder = "value";
		// Prints " WHERE dn LIKE 'AA::BB::CC::DD:1:EE:%' AND name = 'aa' ORDER BY value", where
		// the null kinds leave the empty segments after AA, BB and CC.
		StringBuffer filterStr = SQLHelper.getSqlFilterStr(dn, rmFilter);
		System.out.println(filterStr);
	}

	public static String getSqlSelectStr(String table, String filter,
			String[] attrList) {
		// Standalone overload: the filter string follows WHERE as given, there is no dn match or
		// ORDER BY, and an empty attrList throws at index 0.
		String sql = "SELECT ";

		int i;
		for (i = 0; i < attrList.length - 1; i++) {
			sql += attrList[i] + ",";
		}
		sql += attrList[i];
		sql += (" FROM " + table);

		if (filter != null && !filter.equals("")) {
			sql += (" WHERE " + filter);
		}

		return sql;
	}

}
