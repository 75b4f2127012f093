// Stand-in for Oracle ADF Business Components: a view link, the master instance of a detail
// instance and the attributes they share.
package oracle.jbo.server;

public class ViewLinkImpl {
    final ViewObjectImpl master;
    final String[] attributes;

    ViewLinkImpl(ViewObjectImpl master, String[] attributes) {
        this.master = master;
        this.attributes = attributes;
    }
}
