// Stand-in for Oracle ADF Business Components: an iterator over the rows of a view object.
package oracle.jbo;

public interface RowSetIterator {
    boolean hasNext();

    Row next();

    void closeRowSetIterator();
}
