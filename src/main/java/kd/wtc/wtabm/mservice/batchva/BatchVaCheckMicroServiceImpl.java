/*
 * Exposes three batch checks as a micro-service: each call logs a start message tagged with the
 * request's trace id, builds a fresh BatchVaCheckService from that same request, and returns that
 * service's BatchBillCheckResult unchanged. No state is shared between calls except the static
 * logger, so calls need no order.
 */
package kd.wtc.wtabm.mservice.batchva;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtabm.business.vaapply.batch.BatchVaCheckService;
import kd.wtc.wtabm.common.batch.BatchVaCheckVo;
import kd.wtc.wtabm.mservice.api.batchva.IBatchVaCheckMicroService;
import kd.wtc.wtbs.common.bill.batchbill.BatchBillCheckResult;

public class BatchVaCheckMicroServiceImpl implements IBatchVaCheckMicroService {
    private static final Log LOG = LogFactory.getLog(BatchVaCheckMicroServiceImpl.class);

    public BatchVaCheckMicroServiceImpl(){

    }

    /**
     * 参见IBatchVaCheckMicroService接口doc
     */
    @Override
    public BatchBillCheckResult checkBatchVaInfo(BatchVaCheckVo batchVaCheckVo) {
        // The request must be non-null, since getTraceId is called before any check and would
        // throw first.
        LOG.info("{}:BatchVaCheckMicroServiceImpl.checkBatchVaInfo begin",batchVaCheckVo.getTraceId());
        // A new service is built for every call, so settings from one request never carry over to
        // the next.
        BatchVaCheckService service = createBatchVaCheckService(batchVaCheckVo);
        return service.checkBatchVaInfo(batchVaCheckVo);
    }

    /**
     * 参见IBatchVaCheckMicroService接口doc
     */
    @Override
    public BatchBillCheckResult checkBatchApply(BatchVaCheckVo batchVaCheckVo) {
        LOG.info("{}:BatchVaCheckMicroServiceImpl.checkBatchApply begin",batchVaCheckVo.getTraceId());
        BatchVaCheckService service = createBatchVaCheckService(batchVaCheckVo);
        return service.checkBatchApply(batchVaCheckVo);
    }

    /**
     * 参见IBatchVaCheckMicroService接口doc
     */
    @Override
    public BatchBillCheckResult checkChange(BatchVaCheckVo batchVaCheckVo) {
        LOG.info("{}:BatchVaCheckMicroServiceImpl.checkChange begin",batchVaCheckVo.getTraceId());
        BatchVaCheckService service = createBatchVaCheckService(batchVaCheckVo);
        return service.checkChange(batchVaCheckVo);
    }

    /**
     * The four request values are passed in this fixed order to the BatchVaCheckService
     * constructor, which holds them for the check that follows.
     */
    private BatchVaCheckService createBatchVaCheckService(BatchVaCheckVo batchVaCheckVo) {
        return new BatchVaCheckService(batchVaCheckVo.getAppId(),batchVaCheckVo.getAuthEntityId(),batchVaCheckVo.getOrgId(),batchVaCheckVo.getAdminOrgId());
    }
}
