package rennovo.model.services;

import host.Example;
import host.PageFlowFacesContext;

import oracle.jbo.Row;
import oracle.jbo.domain.Timestamp;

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
}
