/*
 * Stand-in for the platform's database access, over JDBC on H2 in memory: one database per route,
 * which runs the schema script db/<route>.sql from the classpath when it is first opened.
 */
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;

/**
 * Keeps one connection per route key in a static map that is never closed, so rows written by
 * executeBatch stay visible to later queries. queryDataSet copies all rows with upper-cased column
 * labels, which matches the upper-cased lookup in Row.getLong.
 */
public class DB {
    private static final Map<String, Connection> CONNECTIONS = new HashMap<>();

    private static Connection connection(DBRoute route) throws SQLException {
        Connection connection = CONNECTIONS.get(route.routeKey());
        if (connection == null) {
            connection = DriverManager.getConnection("jdbc:h2:mem:" + route.routeKey()
                    + ";INIT=RUNSCRIPT FROM 'classpath:db/" + route.routeKey() + ".sql'");
            CONNECTIONS.put(route.routeKey(), connection);
        }
        return connection;
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql) {
        try (Statement statement = connection(route).createStatement(); ResultSet resultSet = statement.executeQuery(sql)) {
            ResultSetMetaData metaData = resultSet.getMetaData();
            List<Row> rows = new ArrayList<>();
            while (resultSet.next()) {
                Map<String, Object> values = new HashMap<>();
                for (int column = 1; column <= metaData.getColumnCount(); column++) {
                    values.put(metaData.getColumnLabel(column).toUpperCase(), resultSet.getObject(column));
                }
                rows.add(new Row(values));
            }
            return new DataSet(rows);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void executeBatch(DBRoute route, String sql, List<Object[]> params) {
        try (PreparedStatement statement = connection(route).prepareStatement(sql)) {
            for (Object[] row : params) {
                for (int index = 0; index < row.length; index++) {
                    statement.setObject(index + 1, row[index]);
                }
                statement.addBatch();
            }
            statement.executeBatch();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
