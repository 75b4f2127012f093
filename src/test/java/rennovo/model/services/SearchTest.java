/*
 * Builds three returns in the session: PR1 and PR3 of supplier 101 and PR2 of 102, with PR3 dated
 * 2000. It then checks the search page: the starting list, narrowing by the search fields,
 * resetting, and opening a found return with its details. It also checks that every
 * list-of-values, detail and link instance of the data model opens.
 */
package rennovo.model.services;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import host.Example;

import oracle.jbo.Row;
import oracle.jbo.domain.Timestamp;
import oracle.jbo.server.ViewObjectImpl;

import org.junit.Before;
import org.junit.Test;

public class SearchTest extends JobTest {
    /**
     * The current row of PurchaseReturnSearch, whose Trans attributes are the search fields that
     * the tests fill.
     */
    private Row fields;

    /** PR1 of supplier 101 returns MRN1 (items I1, I2), PR2 of 102 returns MRN3 (I2), PR3 of 101 dates from 2000. */
    @Before
    public void returns() {
        pick("MRN1");
        am.AddMrnNoToSrc();
        am.AddItmToPurRetItm();
        Example.createHeader(am, "PR2", 102, TODAY);
        pick("MRN3");
        am.AddMrnNoToSrc();
        am.AddItmToPurRetItm();
        Example.createHeader(am, "PR3", 101, new Timestamp("2000-01-01 00:00:00"));
        // Fills the search row with the page's cloud 0000, organisation 01 and location 1, and
        // lists all three returns.
        am.setsearchValues();
        fields = am.getPurchaseReturnSearch().getCurrentRow();
    }

    @Test
    public void setsearchValuesShowsTheReturnsOfTheSession() {
        assertEquals(asList("PR1", "PR2", "PR3"), shown(am.getSearch(), "DocId"));
        assertEquals("0000 01 1", shown(am.getPurchaseReturnSearch(), "TransCldId", "TransOrgId", "TransSlocId").get(0));
    }

    @Test
    public void searchPurchaseReturnNarrowsByEveryFilledFieldTogether() {
        fields.setAttribute("TransEoId", "101");
        // An empty return number does not narrow the search, so supplier 101 alone leaves PR1 and
        // PR3.
        fields.setAttribute("TransPurRetNo", "");
        am.SearchPurchaseReturn();
        assertEquals(asList("PR1", "PR3"), shown(am.getSearch(), "DocId"));
        // Fields combine with and: PR3 has no lines, so adding item I2 leaves only PR1.
        fields.setAttribute("TransItmId", "I2");
        am.SearchPurchaseReturn();
        assertEquals(asList("PR1"), shown(am.getSearch(), "DocId"));
        // With the supplier cleared, the dates from 2001-01-01 to today drop PR3, which is dated
        // 2000, and bring PR2 back.
        fields.setAttribute("TransEoId", null);
        fields.setAttribute("TransToDt", TODAY);
        fields.setAttribute("TransFromDt", new Timestamp("2001-01-01 00:00:00"));
        am.SearchPurchaseReturn();
        assertEquals(asList("PR1", "PR2"), shown(am.getSearch(), "DocId"));
    }

    @Test
    public void resetSearchShowsEveryReturnOfTheSessionAgain() {
        fields.setAttribute("TransEoId", "102");
        // No return of supplier 102 has status 430 here, so the list comes back empty until
        // ResetSearch.
        fields.setAttribute("TransPurRetStatus", "430");
        am.SearchPurchaseReturn();
        assertEquals(asList(), shown(am.getSearch(), "DocId"));
        am.ResetSearch();
        assertEquals(asList("PR1", "PR2", "PR3"), shown(am.getSearch(), "DocId"));
    }

    @Test
    public void purRetnViewQueryOpensTheSelectedReturnWithItsSourcesLinesAndStock() {
        // The first found row is PR1, which PurRetnViewQuery then opens with source MRN1 and lines
        // I1 and I2.
        am.getSearch().setCurrentRow(am.getSearch().createRowSetIterator(null).next());
        am.PurRetnViewQuery();
        assertEquals(asList("PR1"), shown(am.getMmPurRetn(), "DocId"));
        assertEquals(asList("MRN1"), shown(am.getMmPurRetnSrc(), "DocIdMrn"));
        assertEquals(asList("I1", "I2"), shown(am.getMmPurRetnItm(), "ItmId"));
        // After executeVO the stock instance holds the lots of line I1, in the order L3, L2, L1.
        am.executeVO();
        assertEquals(asList("L3", "L2", "L1"), shown(am.getMmPurRetnItmStk(), "LotId"));
    }

    @Test
    public void everyInstanceAndLinkOfTheDataModelOpens() {
        for (ViewObjectImpl list : new ViewObjectImpl[] { am.getLovMrnNo(), am.getLovMrnNoNew(), am.getLovWhId(),
                                                          am.getLovOrgId(), am.getLovEoId(), am.getLovItmId(),
                                                          am.getLovUomId(), am.getLovPurRetStat(), am.getMmMrnItm(),
                                                          am.getMmMrnItmStk(), am.getMmPurRetnItm1() }) {
            // A current row proves that the instance's query ran and found at least one row in the
            // loaded data.
            assertNotNull(list.getCurrentRow());
        }
        // The link getters are only checked for returning an object.
        assertNotNull(am.getMmPurRetnToSrcVL());
        assertNotNull(am.getMmPurRetnSrcToItmVL());
        assertNotNull(am.getMmPurRetnItmToStkVL1());
    }
}
