// Stand-in for Oracle ADF Business Components: a named view criteria, one SQL condition.
package oracle.jbo;

public class ViewCriteria {
    private final String condition;

    public ViewCriteria(String condition) {
        this.condition = condition;
    }

    public String getCondition() {
        return condition;
    }
}
