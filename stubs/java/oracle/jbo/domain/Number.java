// Stand-in for Oracle ADF Business Components: the NUMBER domain, a BigDecimal that JDBC binds.
package oracle.jbo.domain;

import java.math.BigDecimal;

public class Number extends BigDecimal {
    public Number(int value) {
        super(value);
    }

    public Number(BigDecimal value) {
        super(value.unscaledValue(), value.scale());
    }

    public Number add(Number other) {
        return new Number(super.add(other));
    }

    public Number multiply(Number other) {
        return new Number(super.multiply(other));
    }

    public int compareTo(int value) {
        return compareTo(BigDecimal.valueOf(value));
    }
}
