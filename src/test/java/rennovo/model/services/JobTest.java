package rennovo.model.services;

import host.Example;
import host.PageFlowFacesContext;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.domain.Timestamp;
import oracle.jbo.server.ViewObjectImpl;

import org.junit.Before;

/** Each test starts on a fresh database, on a page of the example's session, with header PR1 of supplier 101. */
public abstract class JobTest {
    static final Timestamp TODAY = new Timestamp(System.currentTimeMillis());
    PageFlowFacesContext page;
    RennoVoAMImpl am;
    Row header;

    @Before
    public void open() throws Exception {
        Example.loadDatabase();
        page = Example.pageFlow();
        am = new RennoVoAMImpl();
        header = Example.createHeader(am, "PR1", 101, TODAY);
    }

    /** Picks the MRN into the current header, as the page's list of MRNs does. */
    void pick(String docIdMrn) {
        am.getMmPurRetn().getCurrentRow().setAttribute("TransDocIdMrn", docIdMrn);
    }

    /** The attributes of the rows that a page shows, each as the values of those names. */
    static List<String> shown(ViewObjectImpl viewObject, String... names) {
        List<String> shown = new ArrayList<>();
        for (RowSetIterator rows = viewObject.createRowSetIterator(null); rows.hasNext(); ) {
            Row row = rows.next();
            List<String> values = new ArrayList<>();
            for (String name : names) {
                values.add(String.valueOf(row.getAttribute(name)));
            }
            shown.add(String.join(" ", values));
        }
        return shown;
    }
}
