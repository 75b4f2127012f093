/*
 * Application module for a purchase-return screen. It copies MRN item and stock quantities into
 * return source, item and stock rows under the current MmPurRetn header, checks that an MRN is not
 * already used, and fills the return number and financial year through database functions. It also
 * makes the workflow calls and carries out approval. Almost every method reads the current row of
 * MmPurRetn, so a header row must be current first. Database functions all run through
 * callStoredFunction. The search methods set bind parameters on the Search view object from the
 * PurchaseReturnSearch row and from page-flow values read by resolvEl, and PurRetnViewQuery then
 * loads the header picked in Search.
 */
package rennovo.model.services;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.application.Application;
import javax.faces.context.FacesContext;

import rennovo.model.services.common.RennoVoAM;
import rennovo.model.views.MmPurRetnItmVOImpl;
import rennovo.model.views.MmPurRetnVOImpl;
import rennovo.model.views.PurchaseReturnSearchVOImpl;

import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewCriteria;
import oracle.jbo.domain.Number;
import oracle.jbo.domain.Timestamp;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.RowQualifier;
import oracle.jbo.server.ViewLinkImpl;
import oracle.jbo.server.ViewObjectImpl;

public class RennoVoAMImpl extends ApplicationModuleImpl implements RennoVoAM {
    public RennoVoAMImpl() {
    }
    /**
     * Starting value for the quantity sums and the default for any null quantity. The sums
     * reassign the result of add and never change this field.
     */
    private Number zero = new Number(0);
    /**
     * 
     * This is for creating the source document based on Mrn number
     */

    @Override
    public void AddMrnNoToSrc() {
        // The new source row copies the key fields of the current header. The MRN picked on
        // screen, held in the transient TransDocIdMrn, is stored as the source row's DocIdMrn.
        Row currPr=this.getMmPurRetn().getCurrentRow();
        String cldId=currPr.getAttribute("CldId").toString();
        // SlocId is parsed from its string form, so any attribute type whose text is a plain
        // integer works, for example a Number 12 giving "12" and then 12.
        Integer slocId=Integer.parseInt(currPr.getAttribute("SlocId").toString());
        String orgId=(String)currPr.getAttribute("OrgId");
        String whId=(String)currPr.getAttribute("WhId");
        String docId=(String)currPr.getAttribute("DocId");
        String docIdMrn=(String)currPr.getAttribute("TransDocIdMrn");
        Row srcRow=this.getMmPurRetnSrc().createRow();
        srcRow.setAttribute("CldId",cldId);
        srcRow.setAttribute("SlocId",slocId);
        srcRow.setAttribute("OrgId",orgId);
        srcRow.setAttribute("WhId",whId);
        srcRow.setAttribute("DocId",docId);
        srcRow.setAttribute("DocIdMrn",docIdMrn);
        this.getMmPurRetnSrc().insertRow(srcRow);
        this.getMmPurRetnSrc().executeQuery();
    }

    @Override
    public void AddItmToPurRetItm() {
        // Reads the same header keys as AddMrnNoToSrc, plus EoId. EoId is used only to match the
        // MRN stock rows summed below.
        Row currPr=this.getMmPurRetn().getCurrentRow();
        String cldId=currPr.getAttribute("CldId").toString();
        Integer slocId=Integer.parseInt(currPr.getAttribute("SlocId").toString());
        String orgId=(String)currPr.getAttribute("OrgId");
        String whId=(String)currPr.getAttribute("WhId");
        String docId=(String)currPr.getAttribute("DocId");
        String docIdMrn=(String)currPr.getAttribute("TransDocIdMrn");
        Integer eoId=Integer.parseInt(currPr.getAttribute("EoId").toString());
        // Every MmMrnItm row is scanned. A row is used only when its DocId equals the chosen MRN
        // and its CldId, SlocId and OrgId equal the header's.
        RowSetIterator rsiMrnitm=this.getMmMrnItm().createRowSetIterator(null);
        while(rsiMrnitm.hasNext())
        {
            Row rMrn=rsiMrnitm.next();
            if(rMrn.getAttribute("DocId").toString().equals(docIdMrn) && rMrn.getAttribute("CldId").toString().equals(cldId) && rMrn.getAttribute("SlocId").toString().equals(slocId.toString()) && rMrn.getAttribute("OrgId").toString().equals(orgId))
            {
                // Null rejected and rework quantities count as zero, so an item with both null is
                // skipped like one with both at zero.
                Number rejQty=zero;
                if(rMrn.getAttribute("RejQty")!=null)
                 rejQty=(Number)rMrn.getAttribute("RejQty");
                Number rwkQty=zero;
                if(rMrn.getAttribute("RwkQty")!=null)
                 rwkQty=(Number)rMrn.getAttribute("RwkQty");
                // Only items with something to return go on. For example, RejQty 3 and RwkQty 0
                // give 3 > 0 and the item is added, while 0 and 0 skip it.
                if(rejQty.add(rwkQty).compareTo(0)>0)
                {
                    String itmId=rMrn.getAttribute("ItmId").toString();
                    String itmUom=rMrn.getAttribute("ItmUom").toString();
                    String itmUomBs=rMrn.getAttribute("ItmUomBs").toString();
                    // The conversion factor defaults to 1 when the MRN item has none, so base
                    // quantities then equal the entered ones.
                    Number uomConvFctr=new Number(1);
                    if(rMrn.getAttribute("UomConvFctr")!=null)
                    uomConvFctr=(Number)rMrn.getAttribute("UomConvFctr");
                    //Underlying stock detail
                    Number totRejQty=zero;
                    Number totRwkQty=zero;
                    // Sums rejected and rework quantities over the stock rows of this MRN item. A
                    // stock row must match the header keys, the item, its unit and the header's
                    // EoId. For example, two stock rows with RejQty 2 and 1 give totRejQty 3.
                    RowSetIterator rsiMrnStk=this.getMmMrnItmStk().createRowSetIterator(null);
                    while(rsiMrnStk.hasNext())
                    {
                        Row rMrnStk=rsiMrnStk.next();
                        if(rMrnStk.getAttribute("DocId").toString().equals(docIdMrn) && rMrnStk.getAttribute("CldId").toString().equals(cldId) && rMrnStk.getAttribute("SlocId").toString().equals(slocId.toString()) && rMrnStk.getAttribute("OrgId").toString().equals(orgId) && rMrnStk.getAttribute("ItmId").toString().equals(itmId) && rMrnStk.getAttribute("ItmUom").toString().equals(itmUom) && rMrnStk.getAttribute("EoId").toString().equals(eoId.toString()))
                        {
                            if(rMrnStk.getAttribute("RejQty")!=null)
                             totRejQty=totRejQty.add((Number)rMrnStk.getAttribute("RejQty"));
                            if(rMrnStk.getAttribute("RwkQty")!=null)
                             totRwkQty=totRwkQty.add((Number)rMrnStk.getAttribute("RwkQty"));
                        }
                    }
                    // Each iterator made with createRowSetIterator is closed after its scan so
                    // that it does not remain open on the view object.
                    rsiMrnStk.closeRowSetIterator();
                    //Qty in base unit
                    // This converts to the base unit. For example, totRejQty 4 with factor 12
                    // gives a base quantity of 48.
                    Number rejQtyBs=totRejQty.multiply(uomConvFctr);
                    Number rwkQtyBs=totRwkQty.multiply(uomConvFctr);
                    // RejQty and RwkQty come from the stock totals above. TotRetQty comes instead
                    // from the MRN item's own rejected plus rework quantities, for example 3 plus
                    // 0 giving 3.
                    Row purItm=this.getMmPurRetnItm().createRow();
                    purItm.setAttribute("CldId",cldId);
                    purItm.setAttribute("SlocId",slocId);
                    purItm.setAttribute("OrgId",orgId);
                    purItm.setAttribute("WhId",whId);
                    purItm.setAttribute("DocId",docId);
                    purItm.setAttribute("DocIdMrn",docIdMrn);
                    purItm.setAttribute("ItmId",itmId);
                    purItm.setAttribute("ItmUom",itmUom);
                    purItm.setAttribute("ItmUomBs",itmUomBs);
                    purItm.setAttribute("RejQty",totRejQty);
                    purItm.setAttribute("RwkQty",totRwkQty);
                    purItm.setAttribute("RejQtyBs",rejQtyBs);
                    purItm.setAttribute("RwkQtyBs",rwkQtyBs);
                    purItm.setAttribute("TotRetQty",rejQty.add(rwkQty));
                    purItm.setAttribute("UomConvFctr",uomConvFctr);
                    this.getMmPurRetnItm().insertRow(purItm);
                    //Add item qty to stock detail
                    RowQualifier stkrq=new RowQualifier(this.getMmMrnItmStk());
                    stkrq.setWhereClause("CldId='"+cldId+"' and SlocId="+slocId+" and OrgId='"+orgId+"' and DocId='"+docIdMrn+"' and ItmId='"+itmId+"' and ItmUom='"+itmUom+"'");
                    Row[] frstk=this.getMmMrnItmStk().getFilteredRows(stkrq);
                    // A value of -1 means no stock row matched. The loop below then adds nothing.
                    int len=-1;
                    if(frstk.length>0)
                        len=frstk.length-1;
                        
                        // The if before this line governs only the assignment to len. This line
                        // and the loop after it always run, and with no matches the loop condition
                        // fails at once.
                        ViewObjectImpl impl=this.getMmPurRetnItmStk();
                        // The matched rows are walked from last to first, so stock rows are
                        // inserted in the reverse of the filtered order. Each inserted row takes
                        // its lot, serial, entered and base-unit quantities from its own source row.
                        while(len>=0)
                        {
                        // Null base quantities on a source stock row become zero. The entered
                        // RejQty and RwkQty below are copied as they are, so a null there stays
                        // null.
                        Number itmStkRwkBs=zero;
                        if(frstk[len].getAttribute("RwkQtyBs")!=null)
                        itmStkRwkBs=(Number)frstk[len].getAttribute("RwkQtyBs");
                        Number itmStkRejBs=zero;
                        if(frstk[len].getAttribute("RejQtyBs")!=null)
                        itmStkRejBs=(Number)frstk[len].getAttribute("RejQtyBs");
                        Row stkrow=impl.createRow();
                        stkrow.setAttribute("CldId",cldId);
                        stkrow.setAttribute("DocId",docId);
                        stkrow.setAttribute("DocIdMrn",docIdMrn);
                        stkrow.setAttribute("ItmId",itmId);
                        // Writes the item id to standard output once for each inserted stock row.
                        System.out.println("ItmId=" + itmId);
                        stkrow.setAttribute("ItmUom",itmUom);
                        stkrow.setAttribute("ItmUomBs",itmUomBs);
                        stkrow.setAttribute("LotId",frstk[len].getAttribute("LotId"));
                        stkrow.setAttribute("OrgId",orgId);
                        stkrow.setAttribute("RejQty",frstk[len].getAttribute("RejQty"));
                        stkrow.setAttribute("RejQtyBs",itmStkRejBs);
                        stkrow.setAttribute("RwkQty",frstk[len].getAttribute("RwkQty"));
                        stkrow.setAttribute("RwkQtyBs",itmStkRwkBs);
                        stkrow.setAttribute("SlocId",slocId);
                        stkrow.setAttribute("SrNo",frstk[len].getAttribute("SrNo"));
                        stkrow.setAttribute("UomConvFctr",uomConvFctr);
                        stkrow.setAttribute("WhId",whId);
                        impl.insertRow(stkrow);
                        len--;
                    }
                    // The return-stock view object is re-queried once for each MRN item that
                    // passed the quantity check. The item view object is re-queried once after the
                    // outer loop ends.
                    this.getMmPurRetnItmStk().executeQuery();
                }
            }
        }
        rsiMrnitm.closeRowSetIterator();
        this.getMmPurRetnItm().executeQuery();
    }
    
    @Override
    public void ResetTrans()
    {
        // Clears the transient MRN selection on the header. After this, ChkDuplicateMrn and
        // AddMrnNoToSrc would read a null TransDocIdMrn until a new MRN is picked.
        this.getMmPurRetn().getCurrentRow().setAttribute("TransMrnNo",null);
        this.getMmPurRetn().getCurrentRow().setAttribute("TransDocDtMrn",null);
        this.getMmPurRetn().getCurrentRow().setAttribute("TransDocIdMrn",null);
    }
    
    @Override
    public String ChkDuplicateMrn()
    {
        // Returns "Y" if the chosen MRN is already a source of some row in MmPurRetnSrc. It
        // returns "D" if an item row of any header for the same EoId carries that MRN, and "N"
        // otherwise.
        Integer eoId=Integer.parseInt(this.getMmPurRetn().getCurrentRow().getAttribute("EoId").toString());
        String transDocId=(String)this.getMmPurRetn().getCurrentRow().getAttribute("TransDocIdMrn");
        // First pass: every row reachable through MmPurRetnSrc's default row set is compared by
        // DocIdMrn.
        RowSetIterator rsiSrc=this.getMmPurRetnSrc().createRowSetIterator(null);
        while(rsiSrc.hasNext())
        {
            Row r=rsiSrc.next();
            if(r.getAttribute("DocIdMrn").toString().equals(transDocId))
            {
                // Iterators are closed before each early return as well as at the normal end of
                // each scan.
                rsiSrc.closeRowSetIterator();
                return "Y"; //The MRN already added in same document
            }
        }
        rsiSrc.closeRowSetIterator();
        // Second pass: each header with the current EoId, the current header included, is checked
        // against the item rows in MmPurRetnItm1. An item matches when both its MRN and its DocId
        // agree.
        RowSetIterator rsiPr=this.getMmPurRetn().createRowSetIterator(null);
        while(rsiPr.hasNext())
        {
           Row prRow=rsiPr.next();
            if(prRow.getAttribute("EoId").toString().equals(eoId.toString()))
            {
                String doc=prRow.getAttribute("DocId").toString();
                RowSetIterator rsiitm=this.getMmPurRetnItm1().createRowSetIterator(null);
                while(rsiitm.hasNext())
                {
                    Row ritm=rsiitm.next();
                    if(ritm.getAttribute("DocIdMrn").toString().equals(transDocId) && ritm.getAttribute("DocId").toString().equals(doc))
                    {
                        rsiitm.closeRowSetIterator();
                        rsiPr.closeRowSetIterator();
                        return "D"; //The MRN already added in some other document for same supplier
                    }
                }
                rsiitm.closeRowSetIterator();
            }
        }
        rsiPr.closeRowSetIterator();
        return "N"; //No duplicate found
    }
    
    @Override
    public void generatePRNo()
    {
        // Runs only while PurRetNo is empty, so repeated calls keep the first number generated.
        if(this.getMmPurRetn().getCurrentRow().getAttribute("PurRetNo")==null)
        {
            String cldId = this.getMmPurRetn().getCurrentRow().getAttribute("CldId").toString();
            Integer slocId = Integer.parseInt(this.getMmPurRetn().getCurrentRow().getAttribute("SlocId").toString());
            String orgId = (String) this.getMmPurRetn().getCurrentRow().getAttribute("OrgId");
            String whId = (String) this.getMmPurRetn().getCurrentRow().getAttribute("WhId");
            // FyId must already be set, for example by GenerateFyId, or this parse fails on a null
            // attribute. So GenerateFyId has to run before this method.
            Integer fyId = Integer.parseInt(this.getMmPurRetn().getCurrentRow().getAttribute("FyId").toString());
            // The database function receives the location, cloud, organisation, the fixed key
            // "MM$PUR$RETN", the warehouse and the year, in that order. Its VARCHAR result becomes
            // the return number.
            String prNo = (String) callStoredFunction(Types.VARCHAR, "FN_MM_GEN_ID (?,?,?,?,?,?)", 
                                                      new Object[] { slocId, cldId, orgId, "MM$PUR$RETN", whId, fyId });
            this.getMmPurRetn().getCurrentRow().setAttribute("PurRetNo", prNo);
        }
    }

    /**
     * Container's getter for MmPurRetn
     */
    public MmPurRetnVOImpl getMmPurRetn() {
        return (MmPurRetnVOImpl)findViewObject("MmPurRetn");
    }

    /**
     * Container's getter for LovWhId
     */
    public ViewObjectImpl getLovWhId() {
        return (ViewObjectImpl)findViewObject("LovWhId");
    }

    /**
     * Container's getter for LovPurRetStat
     */
    public ViewObjectImpl getLovPurRetStat() {
        return (ViewObjectImpl)findViewObject("LovPurRetStat");
    }

    /**
     * Container's getter for LovOrgId
     */
    public ViewObjectImpl getLovOrgId() {
        return (ViewObjectImpl)findViewObject("LovOrgId");
    }

    /**
     * Container's getter for LovEoId
     */
    public ViewObjectImpl getLovEoId() {
        return (ViewObjectImpl)findViewObject("LovEoId");
    }

    /**
     * Container's getter for MmPurRetnSrc
     */
    public ViewObjectImpl getMmPurRetnSrc() {
        return (ViewObjectImpl)findViewObject("MmPurRetnSrc");
    }

    /**
     * Container's getter for MmPurRetnToSrcVL
     */
    public ViewLinkImpl getMmPurRetnToSrcVL() {
        return (ViewLinkImpl)findViewLink("MmPurRetnToSrcVL");
    }

    /**
     * Container's getter for MmPurRetnItm
     */
    public ViewObjectImpl getMmPurRetnItm() {
        return (ViewObjectImpl)findViewObject("MmPurRetnItm");
    }

    /**
     * Container's getter for MmPurRetnSrcToItmVL
     */
    public ViewLinkImpl getMmPurRetnSrcToItmVL() {
        return (ViewLinkImpl)findViewLink("MmPurRetnSrcToItmVL");
    }

    /**
     * Container's getter for LovItmId
     */
    public ViewObjectImpl getLovItmId() {
        return (ViewObjectImpl)findViewObject("LovItmId");
    }

    /**
     * Container's getter for LovUomId
     */
    public ViewObjectImpl getLovUomId() {
        return (ViewObjectImpl)findViewObject("LovUomId");
    }
    /**
     * Return-type codes passed to callStoredFunction. INTEGER and NUMBER both map to
     * Types.NUMERIC.
     */
    private static int INTEGER = Types.NUMERIC;
        private static int DATE = Types.DATE;
        private static int STRING =Types.VARCHAR;
        private static int NUMBER = Types.NUMERIC;
    
    /**
     * Wraps stmt in an anonymous PL/SQL block of the form "begin ? := stmt;end;". Placeholder 1
     * receives the function result, and bindVars[z] goes to placeholder z + 2. For example, the
     * six values for "FN_MM_GEN_ID (?,?,?,?,?,?)" fill placeholders 2 to 7. A SQLException, from
     * either the call or the close, is rethrown as a JboException. The statement is closed in the
     * finally block whether or not the call succeeds.
     */
    protected Object callStoredFunction(int sqlReturnType, String stmt, Object[] bindVars) {
            CallableStatement st = null;
            try {
                st =
                        this.getDBTransaction().createCallableStatement("begin ? := " + stmt + ";end;",
                                                0);
                st.registerOutParameter(1,sqlReturnType);
                if (bindVars != null) {
                    for (int z = 0; z < bindVars.length; z++) {
                        st.setObject(z + 2, bindVars[z]);
                    }
                }
                st.executeUpdate();
                return st.getObject(1);
            } catch (SQLException e) {
                throw new JboException(e);
            } finally {
                if (st != null) {
                    try {
                        st.close();
                    } catch (SQLException e) {
                        throw new JboException(e);
                    }
                }
            }
    }
    
    @Override
    public String getWfNo(Integer SlocId,String CldId,String OrgId,Integer DocNo)
    {
        try
        {
        // The literal 0 is passed as the function's fifth argument. Any exception, including a
        // null result failing in toString, makes the method return "0".
        Object obj=callStoredFunction(STRING,"APP.WF_GET_ID(?,?,?,?,?)",new Object[]{SlocId,CldId,OrgId,DocNo,0});
        return obj.toString();
        }
        catch(Exception E)
        {
        return "0";
        }        
    }
    
    @Override
    public Integer getUsrLvl(Integer SlocId,String CldId,String OrgId,Integer UsrId,String WfNo,String DocNo)
    {
        // The numeric result is turned into text and then parsed, for example a numeric 2 giving
        // "2" and then 2. A null result throws.
        return Integer.parseInt(callStoredFunction(NUMBER,"APP.WF_GET_USR_LEVEL(?,?,?,?,?,?,?)",new Object[]{SlocId,CldId,OrgId,UsrId,WfNo,DocNo,0}).toString());
    }
    
    @Override
    public Integer insIntoTxn(Integer SlocId,String CldId,String OrgId,Integer DocNo,String WfNo,Integer usr_idFrm,Integer usr_idTo,Integer levelTo,
                              Integer levelFrm,String action,String remark,Number amount)
    {
        // The DocId of the current header is bound as the seventh argument. The bind array places
        // levelFrm before levelTo, which is the reverse of this method's parameter order.
        String DocId=this.getMmPurRetn().getCurrentRow().getAttribute("DocId").toString();
        return Integer.parseInt(callStoredFunction(NUMBER,"APP.WF_INS_TXN(?,?,?,?,?,?,?,?,?,?,?,?,?,?)",new Object[]{SlocId,CldId,OrgId,DocNo,0,WfNo,DocId,usr_idFrm,usr_idTo,levelFrm,levelTo,action,remark,amount}).toString());
    }
    
        @Override
        public Integer pendingCheck(Integer SlocId, String CldId, String OrgId, Integer DocNo) {
            String DocId = this.getMmPurRetn().getCurrentRow().getAttribute("DocId").toString();
            // Returns null when the function returns null, rather than parsing. Otherwise it
            // returns the user id in integer form.
            Object obj = callStoredFunction(NUMBER, "APP.WF_GET_CUR_USR(?,?,?,?,?,?)", 
                                                     new Object[] { SlocId, CldId, OrgId, DocNo, DocId, 0 });
            Integer UsrId = null;
            if (obj != null)
                UsrId = Integer.parseInt(obj.toString());
            return UsrId;
        }
        
    @Override
    public void updateAuthstat(String retValue)

{
// Only "A" triggers any work. Any other value leaves the header unchanged, and a null retValue
// throws.
if( retValue.equals("A"))
{
//On approval mark the header as authorised, close the source MRN and post the debit note
String cldId=this.getMmPurRetn().getCurrentRow().getAttribute("CldId").toString();
Integer slocId=Integer.parseInt(this.getMmPurRetn().getCurrentRow().getAttribute("SlocId").toString());
String orgId=(String)this.getMmPurRetn().getCurrentRow().getAttribute("OrgId");
String docId=(String)this.getMmPurRetn().getCurrentRow().getAttribute("DocId");
// The header's status fields change only in the row here. The two database functions that follow
// then use the same header keys.
this.getMmPurRetn().getCurrentRow().setAttribute("AuthStat","Y");
this.getMmPurRetn().getCurrentRow().setAttribute("PurRetStat",430);
this.getMmPurRetn().getCurrentRow().setAttribute("PurRetStatDt",new Timestamp(System.currentTimeMillis()));
// The result of closing the MRN is printed and not checked further.
Object isclose=callStoredFunction(NUMBER,"MM.MM_CLOSE_MRN(?,?,?,?,?)",new Object[]{cldId,slocId,orgId,18529,docId});
System.out.println("Is Closed="+isclose);
// Both values come from page-flow scope through resolvEl, so this must run inside a JSF request.
// The user id must be integer text.
Integer usrId=Integer.parseInt(this.resolvEl("#{pageFlowScope.GLBL_APP_USR}"));
String hoOrgId=this.resolvEl("#{pageFlowScope.GLBL_HO_ORG_ID}");
System.out.println(docId + " date is " +this.getMmPurRetn().getCurrentRow().getAttribute("DocDt") + " eo id" + this.getMmPurRetn().getCurrentRow().getAttribute("EoId")+usrId);
// The debit-note function also reads DocDt and EoId from the current header. Its result is turned
// into text and parsed, so a null or non-integer result throws.
String retval=callStoredFunction(Types.NUMERIC ,"MM.MM_INS_GL_DEBIT_NOTE(?,?,?,?,?,?,?,?)",new Object[]{slocId,cldId,hoOrgId,orgId,docId,this.getMmPurRetn().getCurrentRow().getAttribute("DocDt"),this.getMmPurRetn().getCurrentRow().getAttribute("EoId"),usrId}).toString();
Integer retuval=Integer.parseInt(retval);
System.out.println("Return from Debit Note="+retuval);
}

        
    }
    
    /**
     * Container's getter for MmMrnItmStk
     */
    public ViewObjectImpl getMmMrnItmStk() {
        return (ViewObjectImpl)findViewObject("MmMrnItmStk");
    }

 
  
    /**
     * Container's getter for LovMrnNo
     */
    public ViewObjectImpl getLovMrnNo() {
        return (ViewObjectImpl)findViewObject("LovMrnNo");
    }

    /**
     * Container's getter for MmMrnItm
     */
    public ViewObjectImpl getMmMrnItm() {
        return (ViewObjectImpl)findViewObject("MmMrnItm");
    }

    /**
     * Container's getter for MmPurRetnItm1
     */
    public MmPurRetnItmVOImpl getMmPurRetnItm1() {
        return (MmPurRetnItmVOImpl)findViewObject("MmPurRetnItm1");
    }

    @Override
    public String GenerateFyId()
    {
        //Generate financial year id as per document date
        String CldId=(String)this.getMmPurRetn().getCurrentRow().getAttribute("CldId");
   
        String OrgId=(String)this.getMmPurRetn().getCurrentRow().getAttribute("OrgId");
        
        // The financial year is looked up from the return date, PurRetDt, together with the cloud
        // and organisation ids.
        Timestamp dt=(Timestamp)this.getMmPurRetn().getCurrentRow().getAttribute("PurRetDt");
        Integer fyid=(Integer) callStoredFunction(Types.INTEGER,"APP.GET_ORG_FY_ID (?,?,?)",new Object[]{CldId,OrgId,dt});
        // A positive id is stored in FyId and the method returns "Y". Zero or a negative value
        // returns "N" and leaves FyId as it was.
        if(fyid>0)
        {
            this.getMmPurRetn().getCurrentRow().setAttribute("FyId",fyid);
            return "Y";
        }
        return "N";
    }

    @Override
    public void setsearchValues() {
        // Takes cloud, location and organisation from page-flow scope and copies them into the
        // search form's transient fields. It also binds them on Search and runs the query.
        ViewObjectImpl searchvo=this.getSearch();
        String OrgId=this.resolvEl("#{pageFlowScope.GLBL_APP_USR_ORG}");
        Integer SlocId=Integer.parseInt(this.resolvEl("#{pageFlowScope.GLBL_APP_SERV_LOC}"));
        String CldId=this.resolvEl("#{pageFlowScope.GLBL_APP_CLD_ID}");
        this.getPurchaseReturnSearch().getCurrentRow().setAttribute("TransCldId", CldId);
        this.getPurchaseReturnSearch().getCurrentRow().setAttribute("TransOrgId", OrgId);
        this.getPurchaseReturnSearch().getCurrentRow().setAttribute("TransSlocId", SlocId);
        // SearchPurchaseReturn and ResetSearch never set these three binds, so the values set here
        // stay in force for later searches. This method therefore has to run first.
        searchvo.setNamedWhereClauseParam("cldIdBind",CldId );
        searchvo.setNamedWhereClauseParam("slocBind", SlocId);
        searchvo.setNamedWhereClauseParam("orgBind", OrgId);
        searchvo.executeQuery();
    }
   /**
    * Evaluates an EL expression against the current FacesContext and returns its value as text. It
    * needs an active JSF request, and a null value throws in toString.
    */
   public String  resolvEl (String data)
    {
         FacesContext fc = FacesContext.getCurrentInstance();
         Application app = fc.getApplication();
         ExpressionFactory elFactory = app.getExpressionFactory();
         ELContext elContext = fc.getELContext();
         ValueExpression valueExp =  elFactory.createValueExpression(elContext, data, Object.class);
        return valueExp.getValue(elContext).toString();
    }
    

    /**
     * Container's getter for PurchaseReturnSearch
     */
    public PurchaseReturnSearchVOImpl getPurchaseReturnSearch() {
        return (PurchaseReturnSearchVOImpl)findViewObject("PurchaseReturnSearch");
    }

    @Override
    public void SearchPurchaseReturn() {
        ViewObjectImpl searchvo=this.getSearch();
        String prno=null;
        Integer eoid=null;
        String whid=null;
        Timestamp prdtfrm=null;
        Timestamp prdtto=null;
        Integer prst=null; 
        String itmid=null;
        // Each optional filter binds its value when the form field is non-null and not an empty
        // string. Otherwise it binds null, so a field cleared on the form also drops the value
        // bound by an earlier search.
        if(this.getPurchaseReturnSearch().getCurrentRow().getAttribute("TransPurRetNo")!=null && !this.getPurchaseReturnSearch().getCurrentRow().getAttribute("TransPurRetNo").toString().equals(""))
        {
          prno=this.getPurchaseReturnSearch().getCurrentRow().getAttribute("TransPurRetNo").toString(); 
          searchvo.setNamedWhereClauseParam("PurRetNoBind", prno);
        }
        else {
            searchvo.setNamedWhereClauseParam("PurRetNoBind", null);
        }
        // The text of TransWhName is what gets bound to whBind.
        if(this.getPurchaseReturnSearch().getCurrentRow().getAttribute("TransWhName")  !=null && !this.getPurchaseReturnSearch().getCurrentRow().getAttribute("TransWhName").toString().equals(""))
            {
            whid=this.getPurchaseReturnSearch().getCurrentRow().getAttribute("TransWhName").toString();
            searchvo.setNamedWhereClauseParam("whBind",whid );
        }
        else {
            searchvo.setNamedWhereClauseParam("whBind", null);
        }
        if(this.getPurchaseReturnSearch().getCurrentRow().getAttribute("TransEoId")  !=null && !this.getPurchaseReturnSearch().getCurrentRow().getAttribute("TransEoId").toString().equals(""))
            {
            // The supplier field must hold integer text, since it is parsed before binding.
            eoid=Integer.parseInt(this.getPurchaseReturnSearch().getCurrentRow().getAttribute("TransEoId").toString());
            searchvo.setNamedWhereClauseParam("SuppIdBind",eoid );
        }
        else {
            searchvo.setNamedWhereClauseParam("SuppIdBind", null);
        }
        // The date fields are checked only for null, not for empty text. Each Timestamp is built
        // from the string form of the field's value.
        if(this.getPurchaseReturnSearch().getCurrentRow().getAttribute("TransFromDt")!=null)
          {
            prdtfrm=new Timestamp(this.getPurchaseReturnSearch().getCurrentRow().getAttribute("TransFromDt").toString());
            searchvo.setNamedWhereClauseParam("dtFromBind",prdtfrm );
          }
          else {
              searchvo.setNamedWhereClauseParam("dtFromBind", null);
          }
         if(this.getPurchaseReturnSearch().getCurrentRow().getAttribute("TransToDt")!=null)
                {
                  prdtto=new Timestamp(this.getPurchaseReturnSearch().getCurrentRow().getAttribute("TransToDt").toString());
                  searchvo.setNamedWhereClauseParam("dateToBind",prdtto);
         }
          else {
              searchvo.setNamedWhereClauseParam("dateToBind", null);
          }
        if(this.getPurchaseReturnSearch().getCurrentRow().getAttribute("TransPurRetStatus")  !=null && !this.getPurchaseReturnSearch().getCurrentRow().getAttribute("TransPurRetStatus").toString().equals(""))
            {
            prst=Integer.parseInt(this.getPurchaseReturnSearch().getCurrentRow().getAttribute("TransPurRetStatus").toString());
            searchvo.setNamedWhereClauseParam("statusBind", prst);
         }
        else {
            searchvo.setNamedWhereClauseParam("statusBind", null);
        }
            if(this.getPurchaseReturnSearch().getCurrentRow().getAttribute("TransItmId")  !=null && !this.getPurchaseReturnSearch().getCurrentRow().getAttribute("TransItmId").toString().equals(""))
                {
                itmid=this.getPurchaseReturnSearch().getCurrentRow().getAttribute("TransItmId").toString();
                searchvo.setNamedWhereClauseParam("itmIdBind", itmid);
             }
             else {
                 searchvo.setNamedWhereClauseParam("itmIdBind", null);
             }
        searchvo.executeQuery();
        
        
    }

    @Override
    public void ResetSearch() {
        ViewObjectImpl searchvo=this.getSearch();
        // Clears every search field the form shows, including the display-only TransSuppNm and
        // TransItmDesc, which SearchPurchaseReturn never reads.
        this.getPurchaseReturnSearch().getCurrentRow().setAttribute("TransPurRetNo" ,null);
        this.getPurchaseReturnSearch().getCurrentRow().setAttribute("TransWhName", null);
        this.getPurchaseReturnSearch().getCurrentRow().setAttribute("TransSuppNm", null);
        this.getPurchaseReturnSearch().getCurrentRow().setAttribute("TransFromDt",null);
        this.getPurchaseReturnSearch().getCurrentRow().setAttribute("TransToDt", null);
        this.getPurchaseReturnSearch().getCurrentRow().setAttribute("TransPurRetStatus", null);
        this.getPurchaseReturnSearch().getCurrentRow().setAttribute("TransItmDesc", null);
        this.getPurchaseReturnSearch().getCurrentRow().setAttribute("TransEoId", null);
        this.getPurchaseReturnSearch().getCurrentRow().setAttribute("TransItmId", null);
        this.getMmPurRetn().ensureVariableManager();
        // Only the optional filters are set to null. The cloud, location and organisation binds
        // from setsearchValues remain, so the re-run query still covers that scope.
        searchvo.setNamedWhereClauseParam("PurRetNoBind", null);
        searchvo.setNamedWhereClauseParam("whBind", null);
        searchvo.setNamedWhereClauseParam("SuppIdBind", null);
        searchvo.setNamedWhereClauseParam("dtFromBind", null);
        searchvo.setNamedWhereClauseParam("dateToBind",null);
        searchvo.setNamedWhereClauseParam("statusBind", null);
        searchvo.setNamedWhereClauseParam("itmIdBind", null);
        searchvo.executeQuery();
    }

    /**
     * Container's getter for Search
     */
    public ViewObjectImpl getSearch() {
        return (ViewObjectImpl)findViewObject("Search");
    }

    @Override
    public void PurRetnViewQuery() {
        ViewObjectImpl vo=this.getMmPurRetn();
        ViewObjectImpl servo=this.getSearch();
        // Search must have a current row. Its keys select the header to load into MmPurRetn.
        Row currRow=servo.getCurrentRow();
        ViewCriteria vc = this.getMmPurRetn().getViewCriteria("MmPurRetnSearchCriteria");
        // The named criteria MmPurRetnSearchCriteria is applied before its binds are set and the
        // query runs. The binds cover cloud, location, organisation, document and warehouse.
        vo.applyViewCriteria(vc);
        vo.setNamedWhereClauseParam("cldIdBind",currRow.getAttribute("CldId").toString() );
        // SlocId is cast straight to Integer here. The other keys are converted through toString.
        vo.setNamedWhereClauseParam("slocBind", (Integer)currRow.getAttribute("SlocId"));
        vo.setNamedWhereClauseParam("orgBind", currRow.getAttribute("OrgId").toString());
        vo.setNamedWhereClauseParam("docIdBind", currRow.getAttribute("DocId").toString());
        vo.setNamedWhereClauseParam("whBind", currRow.getAttribute("WhId").toString());
        vo.executeQuery();
        System.out.println("For doc id=" + currRow.getAttribute("DocId"));
        
        
    }

    /**
     * Container's getter for MmPurRetnItmStk
     */
    public ViewObjectImpl getMmPurRetnItmStk() {
        return (ViewObjectImpl)findViewObject("MmPurRetnItmStk");
    }

    /**
     * Container's getter for MmPurRetnItmToStkVL1
     */
    public ViewLinkImpl getMmPurRetnItmToStkVL1() {
        return (ViewLinkImpl)findViewLink("MmPurRetnItmToStkVL1");
    }

    @Override
    public void executeVO() {
     // Only re-runs the return-stock query. The view object's own query and link to the item rows
     // decide which stock rows appear.
     this.getMmPurRetnItmStk().executeQuery();//Done to get stock details against Pr
        
    }

    /**
     * Container's getter for LovMrnNoNew
     */
    public ViewObjectImpl getLovMrnNoNew() {
        return (ViewObjectImpl)findViewObject("LovMrnNoNew");
    }
}
