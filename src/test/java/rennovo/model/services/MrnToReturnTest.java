/*
 * Checks what picking an MRN on a header does. The tests cover the duplicate check, the source
 * row, the lines built from the supplier's rejected and reworked stock, the stock lines under
 * them, and clearing the pick.
 */
package rennovo.model.services;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import host.Example;

import org.junit.Test;

public class MrnToReturnTest extends JobTest {
    @Test
    public void chkDuplicateMrnTellsWhereThePickedMrnIsAlready() {
        pick("MRN1");
        // The answer is "N" before MRN1 is added and "Y" once this header holds it. It is "D" when
        // another header of the same supplier, 101, picks MRN1, and "N" again for supplier 102.
        assertEquals("N", am.ChkDuplicateMrn());
        am.AddMrnNoToSrc();
        am.AddItmToPurRetItm();
        assertEquals("Y", am.ChkDuplicateMrn());
        Example.createHeader(am, "PR2", 101, TODAY);
        pick("MRN1");
        assertEquals("D", am.ChkDuplicateMrn());
        Example.createHeader(am, "PR3", 102, TODAY);
        pick("MRN1");
        assertEquals("N", am.ChkDuplicateMrn());
    }

    @Test
    public void addMrnNoToSrcAddsThePickedMrnAsASource() {
        pick("MRN1");
        am.AddMrnNoToSrc();
        assertEquals(asList("PR1 WH1 MRN1"), shown(am.getMmPurRetnSrc(), "DocId", "WhId", "DocIdMrn"));
    }

    @Test
    public void addItmToPurRetItmBuildsLinesFromTheSuppliersRejectedAndReworkedStock() {
        pick("MRN1");
        am.AddMrnNoToSrc();
        // I1 is counted in BOX with factor 12 and only its own supplier's lots: rejected 1 + 3 =
        // 4, giving 48 base; reworked 1, giving 12 base; total 4 + 1 = 5. I2 shows factor 1:
        // rejected 0, reworked 3, total 3.
        am.AddItmToPurRetItm();
        // I3 has neither quantity; I2 has no rejected quantity and no conversion factor; lot L3 of I1
        // is another supplier's.
        assertEquals(asList("I1 BOX NOS 4 1 48 12 5 12", "I2 NOS NOS 0 3 0 3 3 1"),
                     shown(am.getMmPurRetnItm(), "ItmId", "ItmUom", "ItmUomBs", "RejQty", "RwkQty", "RejQtyBs",
                           "RwkQtyBs", "TotRetQty", "UomConvFctr"));
    }

    @Test
    public void addItmToPurRetItmInsertsAStockLinePerStockRowOfTheItem() {
        pick("MRN1");
        am.AddMrnNoToSrc();
        // Base quantities are lot quantity times 12. L3 5 gives 60, L2 1 gives 12, L1 3 gives 36,
        // and only L1 has reworked stock (12). SrNo runs 3, 2, 1 in that order.
        am.AddItmToPurRetItm();
        // Each stock line keeps its own lot's base quantities.
        assertEquals(asList("I1 L3 3 5 60 0", "I1 L2 2 1 12 0", "I1 L1 1 3 36 12"),
                     shown(am.getMmPurRetnItmStk(), "ItmId", "LotId", "SrNo", "RejQty", "RejQtyBs", "RwkQtyBs"));
    }

    @Test
    public void resetTransClearsThePickedMrn() {
        // All three picked-MRN attributes get values first, so the asserts prove ResetTrans clears
        // each one.
        header.setAttribute("TransMrnNo", "MRN/1");
        header.setAttribute("TransDocDtMrn", TODAY);
        pick("MRN1");
        am.ResetTrans();
        assertNull(header.getAttribute("TransMrnNo"));
        assertNull(header.getAttribute("TransDocDtMrn"));
        assertNull(header.getAttribute("TransDocIdMrn"));
    }
}
