// Stand-in for Oracle ADF Business Components: the transaction of an application module, a JDBC
// connection (autocommit on) to the PostgreSQL database that stands in for the Oracle one.
package oracle.jbo.server;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import oracle.jbo.JboException;

public class DBTransaction {
    final Connection connection;

    DBTransaction() {
        try {
            connection = connect();
        } catch (SQLException e) {
            throw new JboException(e);
        }
    }

    /** Connects as the settings RENNOVO_DB_URL, RENNOVO_DB_USER and RENNOVO_DB_PASSWORD say. */
    public static Connection connect() throws SQLException {
        return DriverManager.getConnection(setting("RENNOVO_DB_URL", "jdbc:postgresql://localhost:5432/rennovo"),
                                           setting("RENNOVO_DB_USER", "rennovo"),
                                           setting("RENNOVO_DB_PASSWORD", "rennovo"));
    }

    private static String setting(String name, String otherwise) {
        String value = System.getenv(name);
        return value == null ? otherwise : value;
    }

    /** Turns Oracle's block "begin ? := F(...);end;" into JDBC's "{? = call F(...)}". */
    public CallableStatement createCallableStatement(String block, int noRowsPrefetch) {
        try {
            return connection.prepareCall(block.replaceAll("(?is)begin\\s*\\?\\s*:=\\s*(.*?);\\s*end;",
                                                           "{? = call $1}"));
        } catch (SQLException e) {
            throw new JboException(e);
        }
    }
}
