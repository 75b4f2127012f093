// Stand-in for Oracle ADF Business Components: the TIMESTAMP domain.
package oracle.jbo.domain;

public class Timestamp extends java.sql.Timestamp {
    public Timestamp(long time) {
        super(time);
    }

    /** Reads the text that toString() writes, yyyy-mm-dd hh:mm:ss.fffffffff. */
    public Timestamp(String text) {
        this(valueOf(text).getTime());
    }
}
