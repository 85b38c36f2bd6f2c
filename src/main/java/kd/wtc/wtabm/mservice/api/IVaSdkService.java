/*
 * SDK calls for leave bills: a validation that writes the computed durations back onto the
 * caller's bills and returns one response per bill, and a duration calculation that returns one
 * unified result per bill.
 */
package kd.wtc.wtabm.mservice.api;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sdk.wtc.wtabm.business.helper.validate.VaBillValidateResp;
import kd.sdk.wtc.wtbs.business.bill.BillUnifyResult;

public interface IVaSdkService {
    /**
     * 校验休假申请单，并将计算结果写回传入的申请单
     */
    List<VaBillValidateResp> validateVaDy(List<DynamicObject> vaBillValidateDtos, String appId);

    /**
     * 获取休假申请时长
     */
    List<BillUnifyResult> getVaApplyTime(List<DynamicObject> billDyns);
}
