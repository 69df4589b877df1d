/*
 * Copies JDBC query results into CORBA holder objects and returns status codes: 0 for success,
 * 2001 when a single-value or group-count query has no rows, and -1 for an unsupported holder.
 * Each reader walks the ResultSet forward once and closes it itself. Multi-row readers collect
 * rows in a Vector, copy them into a String[][] on the holder, then log every row.
 */
package com.rallevik.commons.utility.db;

import com.rallevik.commons.utility.debug.Debugger;
import com.rallevik.imtp.shared.orb.type.ORBAny;

import java.sql.ResultSet;
import java.util.Vector;

import rallevik.ems.common.idlmap.RtnRowValueListHolder;
import rallevik.ems.common.idlmap.StrRtnRowValueListHolder;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

/**
 * 数据库查询返回结果转换类。它能把数据库操作返回结果转换成所需要的
 * IDL格式。
 * 
 * 在这里，唯一的例外是“分组查询”，它返回的结果是string类型的二维数组，
 * 由单独的函数处理。
 */

public class ResultHelper {

	/**
	 * 把id值从ResultSet rt中取出来，放到IntHolder中去
	 * 
	 * @param rt
	 * @param intHolder
	 * @return 0表示成功，2001表示没有结果
	 */
	public static int changeRtToInt(ResultSet rt, IntHolder intHolder)
			throws Exception {

		// Only the first column of the first row is read, and the set is closed on both the found
		// and the empty path.
		if (rt.next()) {
			intHolder.value = rt.getInt(1); // 从1数起
			rt.close();
			return 0;
		}

		rt.close();
		return 2001;
	}

	/**
	 * 把id值从ResultSet rt中取出来，放到strHolder中去 和上面的这个方法是一样的，依赖类型重载。
	 * 
	 * @param rt
	 * @param strHolder
	 * @return 0表示成功，2001表示没有结果
	 */
	public static int changeRtToStr(ResultSet rt, StringHolder strHolder)
			throws Exception {

		if (rt.next()) {

			strHolder.value = rt.getString(1); // 从1数起
			rt.close();
			return 0;
		}

		rt.close();
		return 2001;

	}

	/**
	 * 从ResultSet rt 中取出多条记录，放到rtnRowListHolder
	 * 
	 * @param rt
	 * @param rtnRowListHolder
	 * @return 不支持的holder类型返回-1
	 * @throws Exception
	 */
	public static int changeRtToRow(ResultSet rt, Object rtnRowListHolder)
			throws Exception {

		// Dispatch goes by the holder's runtime class; for any other type the ResultSet is left
		// unread.
		if (rtnRowListHolder instanceof RtnRowValueListHolder) {
			return changeRtToAnyRow(rt, (RtnRowValueListHolder) rtnRowListHolder);
		} else if (rtnRowListHolder instanceof StrRtnRowValueListHolder) {
			return changeRtToStrRow(rt, (StrRtnRowValueListHolder) rtnRowListHolder);
		}

		return -1;
	}

	/**
	 * 尚未实现：不读取rt，也不填充rtnRowListHolder，直接返回0。
	 */
	private static int changeRtToAnyRow(ResultSet rt,
			RtnRowValueListHolder rtnRowListHolder) throws Exception {
		Vector v = new Vector();
		int rowIndex = 0;
		return 0;

	}

	/**
	 * 将rt的所有行的列信息都取出来， 每行打包成String数组，再放到 rtnRowListHolder中去
	 * 不完全处理，即在出错时并不知道取出多少数据。
	 */
	private static int changeRtToStrRow(ResultSet rt,
			StrRtnRowValueListHolder rtnRowListHolder) throws Exception {
		int rowIndex = 0;
		// 为了执行效率，先用Vector实现，最终还是转为Java数组
		Vector v = new Vector(200);

		while (rt.next()) {
			// The column count comes from the result metadata, so each row array matches the
			// select list; columns are read as strings by 1-based index.
			String[] m_oneRow = new String[rt.getMetaData().getColumnCount()];

			for (int i = 0, index = 1; i < rt.getMetaData().getColumnCount(); i++, index++) {

				m_oneRow[i] = rt.getString(index);
			}

			v.add(m_oneRow);

			rowIndex++;
		}

		rt.close();
		Debugger.getLogger().logDebug("Total get " + rowIndex + " records");

		// With no rows this gives an empty array and still returns 0, unlike the group-count
		// reader.
		rtnRowListHolder.value = new String[rowIndex][];
		for (int i = 0; i < rowIndex; i++) {
			rtnRowListHolder.value[i] = (String[]) v.get(i);
		}

		listGetStrResult(rtnRowListHolder.value);
		return 0;

	}

	/**
	 * 此函数实现： 从ResultSet rt中取出多条分组统计数据，并放在rtnRowListHolder中
	 * 每行为attrNameList中的各属性值，外加一列count(*)。
	 */
	public static int changeRtToRowForGroupCount(ResultSet rt,
			String[] attrNameList, StrRtnRowValueListHolder rtnRowListHolder)
			throws Exception {

		// 为了执行效率，先用Vector实现，最终还是转为Java数组
		Vector v = new Vector();
		int rowIndex = 0;

		while (rt.next()) {
			// 这里多一列是为了存count(*)
			String[] m_oneRow = new String[attrNameList.length + 1];

			// Reads attrNameList.length + 1 columns by position; for attrNameList {"a","b"} a row
			// is columns 1 to 3, and column 3 holds the count.
			for (int i = 0, index = 1; i < attrNameList.length + 1; i++, index++) {
				m_oneRow[i] = rt.getString(index);
			}

			v.add(m_oneRow);

			m_oneRow = null;
			rowIndex++;
		}

		rt.close();
		Debugger.getLogger().logDebug("Total get " + rowIndex + " records");

		// An empty result returns 2001 before the holder is assigned, so its previous value stays.
		if (0 == rowIndex) {
			return 2001; // 没有结果
		}

		// Each slot is then replaced by the stored row, so the final rows have attrNameList.length
		// + 1 entries.
		rtnRowListHolder.value = new String[rowIndex][attrNameList.length];
		for (int i = 0; i < v.size(); i++) {
			rtnRowListHolder.value[i] = (String[]) v.get(i);
		}

		v = null;
		listGetStrResult(rtnRowListHolder.value);

		return 0;
	}

	private static void listGetAnyResult(ORBAny[][] rtnRowList) {
	}

	private static void listGetStrResult(String[][] rtnRowList) {
		listGetStrResult(rtnRowList, false);
	}

	/**
	 * 逐行输出结果到调试日志；isPaging为true时只输出前两行。
	 */
	private static void listGetStrResult(String[][] rtnRowList, boolean isPaging) {
		// Each row is logged as "index: v1,v2,..."; the row {"x","y"} at index 0 gives "1: x,y".
		// With paging on, only rows 1 and 2 are printed, followed by a "3: ......" marker.
		for (int i = 0; i < rtnRowList.length; i++) {
			if (i == 2 && isPaging) {
				Debugger.getLogger().logDebug("3: ......");
				break;
			}

			StringBuffer str = new StringBuffer();
			str.append(i + 1);
			str.append(": ");
			for (int j = 0; j < rtnRowList[i].length - 1; j++) {
				str.append(rtnRowList[i][j]);
				str.append(',');
			}

			str.append(rtnRowList[i][rtnRowList[i].length - 1]);

			Debugger.getLogger().logDebug(str.toString());
		}
	}

}
