// Stand-in for Oracle ADF Business Components: the unchecked exception of the framework.
package oracle.jbo;

public class JboException extends RuntimeException {
    public JboException(Throwable cause) {
        super(cause);
    }
}
