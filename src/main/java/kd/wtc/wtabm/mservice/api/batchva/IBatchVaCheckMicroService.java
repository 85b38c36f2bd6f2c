/*
 * Three checks on a batch leave request. Each takes the batch's inputs in a BatchVaCheckVo and
 * returns a BatchBillCheckResult whose messages say what failed, with no messages when all is
 * well.
 */
package kd.wtc.wtabm.mservice.api.batchva;

import kd.wtc.wtabm.common.batch.BatchVaCheckVo;
import kd.wtc.wtbs.common.bill.batchbill.BatchBillCheckResult;

public interface IBatchVaCheckMicroService {
    /**
     * 校验批量休假的休假信息：各单人申请单须通过休假申请校验
     */
    BatchBillCheckResult checkBatchVaInfo(BatchVaCheckVo batchVaCheckVo);

    /**
     * 校验批量休假申请：组织与行政组织须一致，且不得与同一考勤档案的其他有效申请单时间重叠
     */
    BatchBillCheckResult checkBatchApply(BatchVaCheckVo batchVaCheckVo);

    /**
     * 校验批量休假变更：批量申请单须在当前用户权限内，且不得与本批次以外的申请单时间重叠
     */
    BatchBillCheckResult checkChange(BatchVaCheckVo batchVaCheckVo);
}
