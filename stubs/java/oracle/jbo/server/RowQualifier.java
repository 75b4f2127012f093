// Stand-in for Oracle ADF Business Components: conditions Attr='text' or Attr=number joined by
// " and ", met by the rows whose attributes have those values as text.
package oracle.jbo.server;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.Row;

public class RowQualifier {
    private final Map<String, String> conditions = new LinkedHashMap<>();

    public RowQualifier(ViewObjectImpl viewObject) {
    }

    public void setWhereClause(String where) {
        conditions.clear();
        for (String condition : where.split(" and ")) {
            String[] pair = condition.split("=", 2);
            conditions.put(pair[0].trim(), pair[1].trim().replaceAll("^'|'$", ""));
        }
    }

    boolean matches(Row row) {
        for (Map.Entry<String, String> condition : conditions.entrySet()) {
            if (!condition.getValue().equals(String.valueOf(row.getAttribute(condition.getKey())))) {
                return false;
            }
        }
        return true;
    }
}
