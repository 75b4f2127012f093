// Stand-in for Oracle ADF Business Components: a view object instance over a query of the
// PostgreSQL stand-in database. Its attributes are the query's columns in CamelCase (doc_id_mrn is
// DocIdMrn); a row that is in the table writes each column set on it at once; other names stay on
// the row only. A detail instance shows the rows that share its view link's attributes with the
// master's current row, and executes again on first use after that row changed.
package oracle.jbo.server;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewCriteria;
import oracle.jbo.domain.Number;
import oracle.jbo.domain.Timestamp;

public class ViewObjectImpl {
    private ApplicationModuleImpl applicationModule;
    private String name;
    private String table;
    private String query;
    ViewLinkImpl masterLink;
    private ViewCriteria criteria;
    private final Map<String, Object> binds = new HashMap<>();
    private List<Row> rows = new ArrayList<>();
    private Row currentRow;
    private Row masterRow;
    private boolean executed;
    private List<String> columns;
    private List<String> keys;

    void init(ApplicationModuleImpl applicationModule, String name) {
        this.applicationModule = applicationModule;
        this.name = name;
        table = applicationModule.model.getProperty(name + ".table");
        query = applicationModule.model.getProperty(name + ".query", "select * from " + table);
    }

    public void executeQuery() {
        String source = criteria == null ? query : "select * from (" + query + ") c where " + criteria.getCondition();
        List<Object> values = new ArrayList<>();
        Matcher bind = Pattern.compile(":(\\w+)").matcher(source);
        StringBuffer sql = new StringBuffer("select * from (");
        while (bind.find()) {
            values.add(binds.get(bind.group(1)));
            bind.appendReplacement(sql, "?");
        }
        bind.appendTail(sql).append(") q where true");
        masterRow = masterLink == null ? null : masterLink.master.getCurrentRow();
        if (masterLink != null) {
            for (String attribute : masterLink.attributes) {
                sql.append(" and ").append(column(attribute)).append(" = ?");
                values.add(masterRow == null ? null : masterRow.getAttribute(attribute));
            }
        }
        List<Row> fetched = new ArrayList<>();
        try (PreparedStatement statement = prepare(sql.toString(), values)) {
            ResultSet result = statement.executeQuery();
            ResultSetMetaData meta = result.getMetaData();
            while (result.next()) {
                RowImpl row = new RowImpl();
                row.inTable = table != null;
                for (int c = 1; c <= meta.getColumnCount(); c++) {
                    row.values.put(attribute(meta.getColumnLabel(c)), domain(result.getObject(c)));
                }
                fetched.add(row);
            }
        } catch (SQLException e) {
            throw new JboException(e);
        }
        rows = fetched;
        currentRow = rows.isEmpty() ? null : rows.get(0);
        executed = true;
    }

    private void executeWhenStale() {
        if (!executed || masterLink != null && masterLink.master.getCurrentRow() != masterRow) {
            executeQuery();
        }
    }

    public Row getCurrentRow() {
        executeWhenStale();
        return currentRow;
    }

    public void setCurrentRow(Row row) {
        // Returns nothing here, whereas ADF's setCurrentRow returns a boolean.
        currentRow = row;
    }

    /**
     * Gives an empty row here; ADF's createRow fills in the attributes' default values.
     */
    public Row createRow() {
        return new RowImpl();
    }

    /** Inserts the row's columns into the table at once; the row joins every other fetched instance of the table that has no master. */
    public void insertRow(Row row) {
        executeWhenStale();
        RowImpl inserted = (RowImpl) row;
        List<String> names = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (String column : columns()) {
            if (inserted.values.containsKey(attribute(column))) {
                names.add(column);
                values.add(inserted.values.get(attribute(column)));
            }
        }
        // Runs the INSERT at once here, whereas ADF writes a new row to the database only when the
        // transaction posts or commits.
        execute("insert into " + table + " (" + String.join(", ", names) + ") values (" +
                String.join(", ", Collections.nCopies(names.size(), "?")) + ")", values);
        inserted.inTable = true;
        rows.add(inserted);
        currentRow = inserted;
        for (ViewObjectImpl other : applicationModule.viewObjects.values()) {
            if (other != this && table.equals(other.table) && other.masterLink == null && other.executed) {
                other.rows.add(inserted);
            }
        }
    }

    public RowSetIterator createRowSetIterator(String name) {
        executeWhenStale();
        final Iterator<Row> iterator = new ArrayList<>(rows).iterator();
        return new RowSetIterator() {
            public boolean hasNext() {
                return iterator.hasNext();
            }

            public Row next() {
                return iterator.next();
            }

            // Does nothing here; ADF's closeRowSetIterator closes the iterator and removes it from
            // the row set.
            public void closeRowSetIterator() {
            }
        };
    }

    public Row[] getFilteredRows(RowQualifier qualifier) {
        executeWhenStale();
        List<Row> found = new ArrayList<>();
        for (Row row : rows) {
            if (qualifier.matches(row)) {
                found.add(row);
            }
        }
        return found.toArray(new Row[0]);
    }

    public void setNamedWhereClauseParam(String name, Object value) {
        binds.put(name, value);
    }

    public ViewCriteria getViewCriteria(String criteriaName) {
        // Always returns a criteria here, with a null condition when none is defined, whereas ADF
        // returns null for an unknown name.
        return new ViewCriteria(applicationModule.model.getProperty(name + ".criteria." + criteriaName));
    }

    public void applyViewCriteria(ViewCriteria criteria) {
        this.criteria = criteria;
    }

    /**
     * Does nothing and returns nothing here; ADF's ensureVariableManager creates the variable
     * manager when there is none and returns it.
     */
    public void ensureVariableManager() {
    }

    private List<String> columns() {
        if (columns == null) {
            columns = new ArrayList<>();
            keys = new ArrayList<>();
            try (PreparedStatement statement = prepare("select * from " + table + " where false", new ArrayList<>())) {
                ResultSetMetaData meta = statement.executeQuery().getMetaData();
                for (int c = 1; c <= meta.getColumnCount(); c++) {
                    columns.add(meta.getColumnName(c));
                }
                ResultSet key = statement.getConnection().getMetaData().getPrimaryKeys(null, null, table);
                while (key.next()) {
                    keys.add(key.getString("COLUMN_NAME"));
                }
            } catch (SQLException e) {
                throw new JboException(e);
            }
        }
        return columns;
    }

    private PreparedStatement prepare(String sql, List<Object> values) throws SQLException {
        PreparedStatement statement = applicationModule.getDBTransaction().connection.prepareStatement(sql);
        for (int i = 0; i < values.size(); i++) {
            statement.setObject(i + 1, values.get(i));
        }
        return statement;
    }

    private void execute(String sql, List<Object> values) {
        try (PreparedStatement statement = prepare(sql, values)) {
            statement.executeUpdate();
        } catch (SQLException e) {
            throw new JboException(e);
        }
    }

    private static String column(String attribute) {
        return attribute.replaceAll("(?<=.)([A-Z])", "_$1").toLowerCase();
    }

    private static String attribute(String column) {
        StringBuilder attribute = new StringBuilder();
        for (String part : column.split("_")) {
            attribute.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return attribute.toString();
    }

    private static Object domain(Object value) {
        if (value instanceof BigDecimal) {
            return new Number((BigDecimal) value);
        }
        if (value instanceof java.sql.Timestamp) {
            return new Timestamp(((java.sql.Timestamp) value).getTime());
        }
        return value;
    }

    private class RowImpl implements Row {
        final Map<String, Object> values = new LinkedHashMap<>();
        boolean inTable;

        public Object getAttribute(String name) {
            return values.get(name);
        }

        /** A column of a row in the table is updated at once by the table's primary key. */
        public void setAttribute(String name, Object value) {
            if (inTable && columns().contains(column(name))) {
                List<Object> arguments = new ArrayList<>();
                arguments.add(value);
                for (String key : keys) {
                    arguments.add(values.get(attribute(key)));
                }
                // Updates the database at once here, whereas ADF keeps the change in the
                // transaction until it posts or commits.
                execute("update " + table + " set " + column(name) + " = ? where " + String.join(" = ? and ", keys) +
                        " = ?", arguments);
            }
            values.put(name, value);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
