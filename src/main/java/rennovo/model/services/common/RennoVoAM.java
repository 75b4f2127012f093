/*
 * Declares the jobs that the purchase-return pages call on the module. These jobs pick an MRN into
 * a return and build its lines, number a return and move it through the workflow, and search for
 * returns and open them. Most jobs take no arguments and act on the current rows of the module's
 * view objects.
 */
package rennovo.model.services.common;

import oracle.jbo.domain.Number;

/**
 * Client interface of the purchase-return application module: the methods that its pages call.
 */
public interface RennoVoAM {
    void AddMrnNoToSrc();

    void AddItmToPurRetItm();

    void ResetTrans();

    String ChkDuplicateMrn();

    void generatePRNo();

    String getWfNo(Integer SlocId, String CldId, String OrgId, Integer DocNo);

    Integer getUsrLvl(Integer SlocId, String CldId, String OrgId, Integer UsrId, String WfNo, String DocNo);

    Integer insIntoTxn(Integer SlocId, String CldId, String OrgId, Integer DocNo, String WfNo, Integer usr_idFrm,
                       Integer usr_idTo, Integer levelTo, Integer levelFrm, String action, String remark,
                       Number amount);

    Integer pendingCheck(Integer SlocId, String CldId, String OrgId, Integer DocNo);

    void updateAuthstat(String retValue);

    String GenerateFyId();

    void setsearchValues();

    void SearchPurchaseReturn();

    void ResetSearch();

    void PurRetnViewQuery();

    void executeVO();
}
