/*
 * Checks the approval jobs on header PR1, which is dated today. It covers the financial-year
 * lookup, return numbering, the workflow steps and who a return waits on. It also checks the final
 * approval, which closes the picked MRN and writes the debit note.
 */
package rennovo.model.services;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import host.Example;

import java.util.Calendar;

import oracle.jbo.domain.Timestamp;

import org.junit.Test;

public class ApprovalTest extends JobTest {
    /**
     * The asserts expect the loaded financial year that holds today to have this calendar year as
     * its id.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Test
    public void generateFyIdTakesTheFinancialYearHoldingTheReturnDate() {
        assertEquals("Y", am.GenerateFyId());
        assertEquals(YEAR, header.getAttribute("FyId"));
        // No loaded financial year holds 2000-01-01, so GenerateFyId answers "N" and leaves FyId
        // null.
        Example.createHeader(am, "PR2", 101, new Timestamp("2000-01-01 00:00:00"));
        assertEquals("N", am.GenerateFyId());
        assertNull(am.getMmPurRetn().getCurrentRow().getAttribute("FyId"));
    }

    @Test
    public void generatePRNoNumbersAReturnOnce() {
        am.GenerateFyId();
        am.generatePRNo();
        // A second call keeps the number, so PR1 stays WH1/YEAR/1 and the next header, PR2, gets
        // WH1/YEAR/2.
        am.generatePRNo();
        assertEquals("WH1/" + YEAR + "/1", header.getAttribute("PurRetNo"));
        Example.createHeader(am, "PR2", 101, TODAY);
        am.GenerateFyId();
        am.generatePRNo();
        assertEquals("WH1/" + YEAR + "/2", am.getMmPurRetn().getCurrentRow().getAttribute("PurRetNo"));
    }

    @Test
    public void workflowRecordsStepsAndTellsWhoTheReturnIsPendingWith() {
        // Document 1 has no workflow and gives "0"; document 18529 is in workflow WF1.
        assertEquals("0", am.getWfNo(1, "0000", "01", 1));
        String wfNo = am.getWfNo(1, "0000", "01", 18529);
        assertEquals("WF1", wfNo);
        assertEquals(Integer.valueOf(2), am.getUsrLvl(1, "0000", "01", 2, wfNo, "18529"));
        assertNull(am.pendingCheck(1, "0000", "01", 18529));
        // A forward step "F" from user 1 at level 1 to user 2 at level 2 leaves the return pending
        // with user 2. The later "A" step by user 2 clears it, so pendingCheck gives null again.
        assertEquals(Integer.valueOf(1), am.insIntoTxn(1, "0000", "01", 18529, wfNo, 1, 2, 2, 1, "F", "", null));
        assertEquals(Integer.valueOf(2), am.pendingCheck(1, "0000", "01", 18529));
        am.insIntoTxn(1, "0000", "01", 18529, wfNo, 2, 2, 2, 2, "A", "", null);
        assertNull(am.pendingCheck(1, "0000", "01", 18529));
    }

    @Test
    public void updateAuthstatApprovesClosesTheMrnAndPostsTheDebitNote() throws Exception {
        pick("MRN1");
        am.AddMrnNoToSrc();
        am.AddItmToPurRetItm();
        // "R" leaves both status columns null and closes no MRN. Only "A" sets auth_stat Y and
        // pur_ret_stat 430, marks MRN1 closed and posts a debit-note row per line with its total
        // quantity: 5 for I1, 3 for I2.
        am.updateAuthstat("R");
        assertEquals(asList("{auth_stat=null, pur_ret_stat=null}"),
                     Example.rows("select auth_stat, pur_ret_stat from mm$pur$retn"));
        assertEquals(asList(), Example.rows("select * from mm$mrn where mrn_clsd = 'Y'"));
        am.updateAuthstat("A");
        assertEquals(asList("{auth_stat=Y, pur_ret_stat=430}"),
                     Example.rows("select auth_stat, pur_ret_stat from mm$pur$retn"));
        assertEquals(asList("{doc_id=MRN1}"), Example.rows("select doc_id from mm$mrn where mrn_clsd = 'Y'"));
        assertEquals(asList("{eo_id=101, itm_id=I1, qty=5}", "{eo_id=101, itm_id=I2, qty=3}"),
                     Example.rows("select eo_id, itm_id, qty from gl$debit$note order by itm_id"));
    }
}
