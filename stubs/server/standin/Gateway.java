/*
 * Stand-in for the KY data gateway (POST /gateway): runs the request's "Sql" parameter against an
 * embedded H2 database. ecp.httpDB.DBQuery answers Status "0" with Msg = Base64 of
 * {"Fields":[[names]],"Data":[[values],...]}; ecp.httpDB.ApplyUpdate runs the update; bad SQL
 * answers a non-zero Status with the database's message.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Base64;

/**
 * The H2 in-memory connection opens on first use and is then shared by every request, and
 * DB_CLOSE_DELAY=-1 keeps the data while the JVM runs. When several Params entries hold Sql, the
 * last one wins. Query cells are all read as strings, and ApplyUpdate's Msg is the affected-row
 * count.
 */
class Gateway implements StubServer.Handler {
    private Connection connection;

    @Override
    public StubServer.Response handle(StubServer.Request request) throws Exception {
        if (!"/gateway".equals(request.path)) {
            return null;
        }
        JSONObject call = JSONObject.parseObject(request.text());
        String sql = null;
        JSONArray params = call.getJSONArray("Params");
        for (int i = 0; params != null && i < params.size(); i++) {
            if (params.getJSONObject(i).containsKey("Sql")) {
                sql = params.getJSONObject(i).getString("Sql");
            }
        }
        JSONObject answer = new JSONObject();
        try (Statement statement = connection().createStatement()) {
            if ("ecp.httpDB.DBQuery".equals(call.getString("_FunctionName"))) {
                JSONObject table = new JSONObject();
                JSONArray fields = new JSONArray();
                JSONArray data = new JSONArray();
                try (ResultSet rows = statement.executeQuery(sql)) {
                    ResultSetMetaData meta = rows.getMetaData();
                    for (int c = 1; c <= meta.getColumnCount(); c++) {
                        fields.add(meta.getColumnLabel(c));
                    }
                    while (rows.next()) {
                        JSONArray row = new JSONArray();
                        for (int c = 1; c <= meta.getColumnCount(); c++) {
                            row.add(rows.getString(c));
                        }
                        data.add(row);
                    }
                }
                JSONArray fieldRows = new JSONArray();
                fieldRows.add(fields);
                table.put("Fields", fieldRows);
                table.put("Data", data);
                answer.put("Status", "0");
                answer.put("Msg", Base64.getEncoder().encodeToString(
                        table.toJSONString().getBytes(StandardCharsets.UTF_8)));
            } else if ("ecp.httpDB.ApplyUpdate".equals(call.getString("_FunctionName"))) {
                answer.put("Status", "0");
                answer.put("Msg", String.valueOf(statement.executeUpdate(sql)));
            } else {
                answer.put("Status", "2");
                answer.put("Msg", "unknown function " + call.getString("_FunctionName"));
            }
        } catch (SQLException e) {
            answer.put("Status", "1");
            answer.put("Msg", e.getMessage());
        }
        return StubServer.Response.json(answer.toJSONString());
    }

    private synchronized Connection connection() throws SQLException {
        if (connection == null) {
            connection = DriverManager.getConnection("jdbc:h2:mem:ky;DB_CLOSE_DELAY=-1");
        }
        return connection;
    }
}
