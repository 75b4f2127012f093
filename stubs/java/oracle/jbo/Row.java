// Stand-in for Oracle ADF Business Components: a row of a view object.
package oracle.jbo;

public interface Row {
    Object getAttribute(String name);

    void setAttribute(String name, Object value);
}
