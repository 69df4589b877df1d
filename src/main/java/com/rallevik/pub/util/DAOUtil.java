/*
 * Runs SQL through JDBC and copies the results into plain collections: rows as lowercase-name
 * maps, rows as arrays, or a two-column key/value map. Each query method gets a connection from
 * DBUtil, creates a Statement, reads every row before returning, and in finally passes the
 * ResultSet, Statement and Connection to DBUtil to close in reverse order of opening. exeSqls
 * instead runs several updates inside one TransactionManager transaction.
 */
package com.rallevik.pub.util;

import com.soho.dbpool.TransactionManager;
import com.soho.dbpool.exception.DBPoolException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DAOUtil {

    /**运行SQL查询语句，返回List，每行为字段名(小写)到值的Map
     *
     * @param sql String
     * @throws SQLException
     * @return List
     */
    public static List queryToMapList(String sql) throws SQLException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;

        try {
            conn = DBUtil.getConnection();
            stmt = conn.createStatement();

            //执行查询
            rs = stmt.executeQuery(sql);
            ResultSetMetaData rsmd = rs.getMetaData();
            int count = rsmd.getColumnCount();
            String[] fieldnames = new String[count];

            //取得字段名,保存在数组里
            for (int m = 1; m <= count; m++) {
                String fname = rsmd.getColumnName(m);
                // Keys are lowercased, so a column ID becomes "id"; two columns with the same name
                // share one key, and the later column's value overwrites the earlier.
                fieldnames[m - 1] = fname.toLowerCase();
            }

            //保存查询结果
            List result = new ArrayList();
            // Rows are fully copied before finally closes the ResultSet, so the returned list
            // stays usable; no rows gives an empty list.
            while (rs.next()) {
                HashMap map = new HashMap();
                for (int n = 1; n <= count; n++) {
                    map.put(fieldnames[n - 1], rs.getObject(n));
                }
                result.add(map);
            }

            return result;
        } catch (SQLException e) {
            throw e;
        } finally {

            //回收资源
            DBUtil.closeResultSet(rs);
            DBUtil.closeStatement(stmt);
            DBUtil.closeConnection(conn);
        }
    }

    /**运行SQL查询语句，返回List，每行为Object[]
     *
     * @param sql String
     * @throws SQLException
     * @return List
     */
    public static List queryToArrList(String sql) throws SQLException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;

        try {
            conn = DBUtil.getConnection();
            stmt = conn.createStatement();

            //执行查询
            rs = stmt.executeQuery(sql);
            int count = rs.getMetaData().getColumnCount();

            //保存查询结果
            List result = new ArrayList();
            while (rs.next()) {
                // Values keep column order: column n of the row sits at index n - 1.
                Object[] map = new Object[count];
                for (int n = 1; n <= count; n++) {
                    map[n - 1] = rs.getObject(n);
                }
                result.add(map);
            }

            return result;
        } catch (SQLException e) {
            throw e;
        } finally {

            //回收资源
            DBUtil.closeResultSet(rs);
            DBUtil.closeStatement(stmt);
            DBUtil.closeConnection(conn);
        }
    }

    /**运行SQL查询语句，返回Map
     *
     * @param sql String
     * SQL语句,查询结果必须只允许两列
     * @throws SQLException
     * @return Map
     */
    public static Map queryToMap(String sql) throws SQLException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            conn = DBUtil.getConnection();
            stmt = conn.createStatement();

            //执行查询
            rs = stmt.executeQuery(sql);
            ResultSetMetaData rsmd = rs.getMetaData();
            int count = rsmd.getColumnCount();
            // The column count is checked before any row is read, so a query with the wrong shape
            // fails without reading data.
            if (count != 2) {
                throw new SQLException("查询结果列长度不为2.");
            }

            Map result = new HashMap();
            while (rs.next()) {
                // The first column's toString becomes the key, so a null in that column throws
                // NullPointerException; duplicate keys keep the value from the last such row.
                result.put(rs.getObject(1).toString(), rs.getObject(2));
            }
            return result;
        } catch (SQLException e) {
            throw e;
        } finally {

            //回收资源
            DBUtil.closeResultSet(rs);
            DBUtil.closeStatement(stmt);
            DBUtil.closeConnection(conn);
        }
    }

    /**在同一事务中执行多条更新语句
     *
     * @param sqls String[]
     *                 SQL语句
     * @throws SQLException
     */
    public static void exeSqls(String[] sqls) throws SQLException {
        Connection conn = null;
        Statement stmt = null;
        TransactionManager tm = null;
        try {
            tm = new TransactionManager();
            tm.beginTransaction();

            conn = tm.getConnection();
            stmt = conn.createStatement();
            // Updates run in array order on the transaction's connection; commit is reached only
            // if all succeed, and an empty array commits nothing.
            for (int i = 0; i < sqls.length; i++) {
                stmt.executeUpdate(sqls[i]);
            }
            tm.commit();
        } catch (SQLException e) {
            // The transaction is cancelled before the error is rethrown, so commit is never
            // reached after a failed update.
            tm.cancelTransaction();
            throw e;
        } catch (DBPoolException ex) {
            tm.cancelTransaction();
            // Pool errors are converted to SQLException with only their message.
            throw new SQLException(ex.getMessage());
        } finally {
            //回收资源
            DBUtil.closeStatement(stmt);
            tm.endTransaction();
        }
    }
}
