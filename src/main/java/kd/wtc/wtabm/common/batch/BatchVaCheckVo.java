/*
 * Carries the inputs of a batch leave check: the app and permission entity, the org and admin org
 * the bills must match, the batch bill's id and the single bills to check. Setters store values as
 * given, with no checks.
 */
package kd.wtc.wtabm.common.batch;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * <p>功能描述：批量休假校验参数</p>
 */
public class BatchVaCheckVo {
    private String traceId;

    private String appId;

    private String authEntityId;

    private Long orgId;

    private Long adminOrgId;

    /**
     * checkChange loads the batch bill by this id and leaves its member bills out of the overlap
     * search.
     */
    private Long batchBillId;

    /**
     * Each bill in the list is checked on its own, in list order.
     */
    private List<DynamicObject> billDys;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAuthEntityId() {
        return authEntityId;
    }

    public void setAuthEntityId(String authEntityId) {
        this.authEntityId = authEntityId;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Long getAdminOrgId() {
        return adminOrgId;
    }

    public void setAdminOrgId(Long adminOrgId) {
        this.adminOrgId = adminOrgId;
    }

    public Long getBatchBillId() {
        return batchBillId;
    }

    public void setBatchBillId(Long batchBillId) {
        this.batchBillId = batchBillId;
    }

    public List<DynamicObject> getBillDys() {
        return billDys;
    }

    public void setBillDys(List<DynamicObject> billDys) {
        this.billDys = billDys;
    }
}
