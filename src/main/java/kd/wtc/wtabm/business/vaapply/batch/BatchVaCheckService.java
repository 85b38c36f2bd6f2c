/*
 * Runs three checks on the single bills of a batch leave request and gathers the messages in a
 * BatchBillCheckResult. The app, permission entity, org and admin org come in through the
 * constructor and are shared by all three checks. checkBatchVaInfo collects the message of each
 * bill that fails VaApplySdkHelper's validation. checkBatchApply and checkChange both go through
 * checkOverlap, which loads stored, undiscarded bills of the same attendance file and looks for
 * entries whose times cross. checkChange first needs the batch bill to load under the current
 * user's permission, and it leaves out the bills of that batch.
 */
package kd.wtc.wtabm.business.vaapply.batch;

import java.util.Collections;
import java.util.Date;
import java.util.Objects;
import java.util.stream.Stream;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.wtc.wtabm.business.helper.validate.VaBillValidateResp;
import kd.wtc.wtabm.business.vaapply.VaApplySdkHelper;
import kd.wtc.wtabm.common.batch.BatchVaCheckVo;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.common.bill.batchbill.BatchBillCheckResult;

/**
 * <p>功能描述：批量休假校验服务，见IBatchVaCheckMicroService接口doc</p>
 */
public class BatchVaCheckService {
    private final String appId;

    private final String authEntityId;

    private final Long orgId;

    private final Long adminOrgId;

    public BatchVaCheckService(String appId, String authEntityId, Long orgId, Long adminOrgId) {
        this.appId = appId;
        this.authEntityId = authEntityId;
        this.orgId = orgId;
        this.adminOrgId = adminOrgId;
    }

    /**
     * Gives at most one message per bill, in bill order.
     */
    public BatchBillCheckResult checkBatchVaInfo(BatchVaCheckVo batchVaCheckVo) {
        BatchBillCheckResult result = new BatchBillCheckResult();
        for (VaBillValidateResp resp : new VaApplySdkHelper().validateVaDy(batchVaCheckVo.getBillDys(), appId)) {
            if (!resp.isSuccess()) {
                result.addErrMsg(resp.getMessage());
            }
        }
        return result;
    }

    public BatchBillCheckResult checkBatchApply(BatchVaCheckVo batchVaCheckVo) {
        BatchBillCheckResult result = new BatchBillCheckResult();
        for (DynamicObject billDy : batchVaCheckVo.getBillDys()) {
            // A bill that fails this comparison is not checked for overlap, so it gives one
            // message, not two.
            if (!Objects.equals(billDy.getLong("org"), orgId) || !Objects.equals(billDy.getLong("adminorg"), adminOrgId)) {
                result.addErrMsg(ResManager.loadKDString("申请单的组织或行政组织与批量申请不一致。",
                        "BatchVaCheckService_0", "wtc-wtabm-business"));
            } else {
                // Stored bills with id 0 are left out; apart from those, bills of every batch are
                // compared.
                checkOverlap(billDy, new QFilter("id", "!=", 0L), result);
            }
        }
        return result;
    }

    public BatchBillCheckResult checkChange(BatchVaCheckVo batchVaCheckVo) {
        BatchBillCheckResult result = new BatchBillCheckResult();
        // Permission is checked for the current user against the org key of authEntityId.
        QFilter permQFilter = BillCommonService.getInstance().getBillPermQFilter(RequestContext.get().getCurrUserId(),
                appId, authEntityId, "org", "47150e89000000ac", Collections.emptyMap());
        DynamicObject[] batchBillDys = new HRBaseServiceHelper(authEntityId).loadDynamicObjectArray(
                new QFilter[]{new QFilter("id", "=", batchVaCheckVo.getBatchBillId()), permQFilter});
        // A missing or non-permitted batch bill ends the check with this one message, before any
        // overlap is looked at.
        if (batchBillDys.length == 0) {
            result.addErrMsg(ResManager.loadKDString("批量申请单不存在或无权限。",
                    "BatchVaCheckService_1", "wtc-wtabm-business"));
            return result;
        }
        for (DynamicObject billDy : batchVaCheckVo.getBillDys()) {
            // Bills of the same batch are left out, so a changed bill does not clash with the
            // bills it replaces.
            checkOverlap(billDy, new QFilter("mid", "!=", batchVaCheckVo.getBatchBillId()), result);
        }
        return result;
    }

    /**
     * 与同一考勤档案的其他未废弃申请单时间重叠时记一条信息
     */
    private void checkOverlap(DynamicObject billDy, QFilter batchQFilter, BatchBillCheckResult result) {
        // The bill's own stored copy is skipped through its id; a new bill with id 0 matches no
        // stored id.
        DynamicObject[] storedDys = new HRBaseServiceHelper("wtabm_vaapply").loadDynamicObjectArray(new QFilter[]{
                batchQFilter, new QFilter("attfile", "=", billDy.getLong("attfile")),
                new QFilter("id", "!=", billDy.getLong("id")), new QFilter("discarded", "!=", Boolean.TRUE)});
        // One crossing between any stored entry and any entry of the bill is enough, and several
        // conflicts still give one message.
        boolean overlap = Stream.of(storedDys).flatMap(storedDy -> storedDy.getDynamicObjectCollection("entryentity").stream())
                .anyMatch(storedEntryDy -> billDy.getDynamicObjectCollection("entryentity").stream()
                        .anyMatch(entryDy -> isOverlap(entryDy, storedEntryDy)));
        if (overlap) {
            result.addErrMsg(ResManager.loadKDString("申请单与已有申请单的休假时间重叠。",
                    "BatchVaCheckService_2", "wtc-wtabm-business"));
        }
    }

    private static boolean isOverlap(DynamicObject entryDy, DynamicObject otherEntryDy) {
        // Intervals are half-open: 9:00 to 12:00 and 12:00 to 14:00 touch but do not overlap,
        // while 9:00 to 12:00 and 11:00 to 14:00 do.
        return ((Date) entryDy.get("entrystartdate")).before((Date) otherEntryDy.get("entryenddate"))
                && ((Date) otherEntryDy.get("entrystartdate")).before((Date) entryDy.get("entryenddate"));
    }
}
