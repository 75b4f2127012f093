// The start: the host's part of the purchase-return pages on the stand-ins. It loads the database,
// fills pageFlowScope, creates a purchase-return header as the page's CreateInsert does and calls
// the module's jobs as the pages would, printing what each gives.
package host;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.domain.Timestamp;
import oracle.jbo.server.DBTransaction;
import oracle.jbo.server.ViewObjectImpl;

import rennovo.model.services.RennoVoAMImpl;

public class Example {
    public static void main(String[] args) throws Exception {
        loadDatabase();
        pageFlow();
        RennoVoAMImpl am = new RennoVoAMImpl();
        Timestamp today = new Timestamp(System.currentTimeMillis());
        Row header = createHeader(am, "PR1", 101, today);
        System.out.println("Header as read back: " + rows("select * from mm$pur$retn"));

        header.setAttribute("TransDocIdMrn", "MRN1");
        System.out.println("ChkDuplicateMrn for MRN1: " + am.ChkDuplicateMrn());
        am.AddMrnNoToSrc();
        am.AddItmToPurRetItm();
        System.out.println("ChkDuplicateMrn for MRN1 once added: " + am.ChkDuplicateMrn());
        am.ResetTrans();
        System.out.println("Picked MRN after ResetTrans: " + header.getAttribute("TransDocIdMrn"));
        System.out.println("Sources: " + rows("select doc_id, doc_id_mrn from mm$pur$retn$src"));
        System.out.println("Lines: " + rows("select doc_id_mrn, itm_id, itm_uom, rej_qty, rwk_qty, rej_qty_bs," +
                                           " rwk_qty_bs, tot_ret_qty, uom_conv_fctr from mm$pur$retn$itm"));
        System.out.println("Stock lines: " + rows("select itm_id, lot_id, sr_no, rej_qty, rwk_qty, rej_qty_bs," +
                                                  " rwk_qty_bs from mm$pur$retn$itm$stk"));

        System.out.println("GenerateFyId: " + am.GenerateFyId());
        am.generatePRNo();
        String wfNo = am.getWfNo(1, "0000", "01", 18529);
        Integer level = am.getUsrLvl(1, "0000", "01", 1, wfNo, "18529");
        System.out.println("Workflow " + wfNo + ", level of user 1: " + level);
        System.out.println("Step from user 1 to user 2: " +
                           am.insIntoTxn(1, "0000", "01", 18529, wfNo, 1, 2, 2, level, "F", "Please approve", null));
        System.out.println("Pending with user: " + am.pendingCheck(1, "0000", "01", 18529));
        am.updateAuthstat("A");
        System.out.println("Approved header: " + rows("select fy_id, pur_ret_no, auth_stat, pur_ret_stat from mm$pur$retn"));
        System.out.println("MRNs: " + rows("select doc_id, mrn_clsd from mm$mrn order by doc_id"));
        System.out.println("Debit note: " + rows("select doc_id, eo_id, itm_id, itm_uom, qty from gl$debit$note"));

        Row other = createHeader(am, "PR2", 102, today);
        other.setAttribute("TransDocIdMrn", "MRN3");
        am.AddMrnNoToSrc();
        am.AddItmToPurRetItm();
        am.setsearchValues();
        show("Returns of the session", am.getSearch());
        Row fields = am.getPurchaseReturnSearch().getCurrentRow();
        fields.setAttribute("TransEoId", "101");
        fields.setAttribute("TransItmId", "I1");
        am.SearchPurchaseReturn();
        show("Returns of supplier 101 with item I1", am.getSearch());
        am.ResetSearch();
        show("Returns after ResetSearch", am.getSearch());
        for (RowSetIterator found = am.getSearch().createRowSetIterator(null); found.hasNext(); ) {
            Row row = found.next();
            if ("PR1".equals(row.getAttribute("DocId"))) {
                am.getSearch().setCurrentRow(row);
            }
        }
        am.PurRetnViewQuery();
        show("Opened return", am.getMmPurRetn());
        show("Its sources", am.getMmPurRetnSrc());
        show("Its lines", am.getMmPurRetnItm());
        am.executeVO();
        show("Stock of its first line", am.getMmPurRetnItmStk());
        for (ViewObjectImpl list : new ViewObjectImpl[] { am.getLovMrnNo(), am.getLovMrnNoNew(), am.getLovWhId(),
                                                          am.getLovOrgId(), am.getLovEoId(), am.getLovItmId(),
                                                          am.getLovUomId(), am.getLovPurRetStat() }) {
            show("List of values", list);
        }
    }

    /** Prints the rows that a page shows of a view object. */
    private static void show(String title, ViewObjectImpl viewObject) {
        List<String> shown = new ArrayList<>();
        for (RowSetIterator rows = viewObject.createRowSetIterator(null); rows.hasNext(); ) {
            shown.add(rows.next().toString());
        }
        System.out.println(title + ": " + shown);
    }

    /** Loads the module's tables (schema.sql), then the ERP's other tables and functions (stubs/db.sql), anew. */
    public static void loadDatabase() throws Exception {
        try (Connection connection = DBTransaction.connect(); Statement statement = connection.createStatement()) {
            statement.execute(read(Paths.get(Example.class.getResource("/rennovo/model/schema.sql").toURI())));
            statement.execute(read(Paths.get("stubs/db.sql")));
        }
    }

    private static String read(Path path) throws Exception {
        return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
    }

    /** A page of user 1, of cloud 0000, service location 1 and organisation 01 (also the head office). */
    public static PageFlowFacesContext pageFlow() {
        PageFlowFacesContext context = new PageFlowFacesContext();
        context.pageFlowScope.put("GLBL_APP_USR", 1);
        context.pageFlowScope.put("GLBL_HO_ORG_ID", "01");
        context.pageFlowScope.put("GLBL_APP_USR_ORG", "01");
        context.pageFlowScope.put("GLBL_APP_SERV_LOC", 1);
        context.pageFlowScope.put("GLBL_APP_CLD_ID", "0000");
        return context;
    }

    /** Creates a header in warehouse WH1 of that page's organisation, as the page's CreateInsert does. */
    public static Row createHeader(RennoVoAMImpl am, String docId, int eoId, Timestamp date) {
        Row header = am.getMmPurRetn().createRow();
        header.setAttribute("CldId", "0000");
        header.setAttribute("SlocId", 1);
        header.setAttribute("OrgId", "01");
        header.setAttribute("WhId", "WH1");
        header.setAttribute("DocId", docId);
        header.setAttribute("EoId", eoId);
        header.setAttribute("PurRetDt", date);
        header.setAttribute("DocDt", date);
        am.getMmPurRetn().insertRow(header);
        return header;
    }

    /** The rows of a query, each as {column=value, ...}. */
    public static List<String> rows(String sql) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection connection = DBTransaction.connect();
             ResultSet result = connection.createStatement().executeQuery(sql)) {
            ResultSetMetaData meta = result.getMetaData();
            while (result.next()) {
                List<String> values = new ArrayList<>();
                for (int c = 1; c <= meta.getColumnCount(); c++) {
                    values.add(meta.getColumnLabel(c) + "=" + result.getObject(c));
                }
                rows.add("{" + String.join(", ", values) + "}");
            }
        }
        return rows;
    }
}
