/*
 * Adapts VaApplySdkHelper results back onto the caller's leave bill objects. Both methods pair
 * inputs with results by list position and copy computed duration and unit values from the
 * helper's bills into the caller's entries, also paired by position. They then put the caller's
 * bill into the result, so callers receive their own objects updated. getVaApplyTime hands the
 * helper deep copies, while validateVaDy hands it the caller's list directly.
 */
package kd.wtc.wtabm.mservice;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.sdk.wtc.wtabm.business.helper.validate.VaBillValidateResp;
import kd.sdk.wtc.wtbs.business.bill.BillUnifyResult;
import kd.wtc.wtabm.business.vaapply.VaApplySdkHelper;
import kd.wtc.wtabm.mservice.api.IVaSdkService;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.common.util.WTCCollections;

public class VaSdkServiceImpl implements IVaSdkService {

    @Override
    public List<VaBillValidateResp> validateVaDy(List<DynamicObject> vaBillValidateDtos, String appId) {
        VaApplySdkHelper vaApplySdkHelper = new VaApplySdkHelper();
        List<VaBillValidateResp> vaBillValidateResps = vaApplySdkHelper.validateVaDy(vaBillValidateDtos, appId);
        // Results are matched to input bills by index, and input bills beyond the result count are
        // left untouched.
        for (int index = 0; index < vaBillValidateDtos.size(); index++) {
            DynamicObject vaBillDy = vaBillValidateDtos.get(index);
            if (index < vaBillValidateResps.size()) {
                VaBillValidateResp vaBillValidateResp = vaBillValidateResps.get(index);
                DynamicObject checkVaBillDy = vaBillValidateResp.getBillDy();
                DynamicObjectCollection vaBillEntryColl = vaBillDy.getDynamicObjectCollection("entryentity");
                DynamicObjectCollection checkVaBillEntryColl = checkVaBillDy.getDynamicObjectCollection("entryentity");
                // A bill with no entries on either side is skipped, and its response keeps the
                // helper's bill instead of the caller's.
                if (WTCCollections.isEmpty(vaBillEntryColl) || WTCCollections.isEmpty(checkVaBillEntryColl)) {
                    continue;
                }
                for (int entryIndex = 0; entryIndex < checkVaBillEntryColl.size(); entryIndex++) {
                    DynamicObject checkVaBillEntryDy = checkVaBillEntryColl.get(entryIndex);
                    // A checked entry with no counterpart at the same index in the input bill is
                    // ignored.
                    if (entryIndex >= vaBillEntryColl.size()) {
                        continue;
                    }
                    DynamicObject vaBillEntryDy = vaBillEntryColl.get(entryIndex);
                    // The day and hour durations, unit, own date, special extension json and
                    // disposable flag are all taken from the checked entry.
                    vaBillEntryDy.set("entryvatimeday", checkVaBillEntryDy.get("entryvatimeday"));
                    vaBillEntryDy.set("entryvatimehour", checkVaBillEntryDy.get("entryvatimehour"));
                    vaBillEntryDy.set("entryunit", checkVaBillEntryDy.get("entryunit"));
                    vaBillEntryDy.set("owndate", checkVaBillEntryDy.get("owndate"));
                    vaBillEntryDy.set("specialextjson", checkVaBillEntryDy.get("specialextjson"));
                    vaBillEntryDy.set("isdisposable", checkVaBillEntryDy.get("isdisposable"));
                    DynamicObjectCollection checkSubEntityColl = checkVaBillEntryDy.getDynamicObjectCollection("vadetailentry");
                    if (WTCCollections.isNotEmpty(checkSubEntityColl)) {
                        DynamicObjectCollection subEntityColl = vaBillEntryDy.getDynamicObjectCollection("vadetailentry");
                        for (DynamicObject checkSubEntryDy : checkSubEntityColl) {
                            // Each checked detail row has vaentrydatetype set to what
                            // getBaseDataId returns for that field before the rows are moved into
                            // the input entry.
                            checkSubEntryDy.set("vaentrydatetype", WTCDynamicObjectUtils.getBaseDataId(checkSubEntryDy, "vaentrydatetype"));
                        }
                        // Clearing first means the input entry ends up with exactly the checked
                        // detail rows, which replace the old rows rather than being appended. When
                        // the checked entry has no details, the input's details are kept.
                        subEntityColl.clear();
                        subEntityColl.addAll(checkSubEntityColl);
                    }
                }
                // This is reached only when both bills had entries, and the response then carries
                // the caller's updated bill.
                vaBillValidateResp.setBillDy(vaBillDy);
            }
        }
        return vaBillValidateResps;
    }

    /**
     * 获取休假申请时长
     *
     * @param billDyns 休假申请单集合
     */
    @Override
    public List<BillUnifyResult> getVaApplyTime(List<DynamicObject> billDyns) {
        VaApplySdkHelper vaApplySdkHelper = new VaApplySdkHelper();
        // resetBillIds runs on the caller's bills before the deep copy, so whatever it changes is
        // also present in the copies the helper works on.
        vaApplySdkHelper.resetBillIds(billDyns);
        // 深拷贝dy
        List<DynamicObject> vaBillDys = BillCommonService.getInstance().copyDy(billDyns);
        List<BillUnifyResult> billUnifyResults = vaApplySdkHelper.getVaApplyTime(vaBillDys);
        for (int index = 0; index < billDyns.size(); index++) {
            // The loop stops at the end of the result list, so any remaining input bills get no
            // result.
            if (index >= billUnifyResults.size()) {
                break;
            }
            DynamicObject billDyn = billDyns.get(index);
            BillUnifyResult billUnifyResult = billUnifyResults.get(index);
            if (billUnifyResult.isSuccess()) {
                DynamicObjectCollection billEntryColl = billDyn.getDynamicObjectCollection("entryentity");
                // 获取校验后的申请单
                DynamicObject checkBillDyn = billUnifyResult.getBillDyn();
                // 获取校验后的申请单明细
                DynamicObjectCollection checkBillEntryColl = checkBillDyn.getDynamicObjectCollection("entryentity");
                // Entries are paired by index, so this loop relies on the checked bill having at
                // least as many entries as the input bill.
                for (int entryIndex = 0; entryIndex < billEntryColl.size(); entryIndex++) {
                    DynamicObject billEntryDyn = billEntryColl.get(entryIndex);
                    DynamicObject checkBillEntryDyn = checkBillEntryColl.get(entryIndex);
                    // 获取申请天数
                    billEntryDyn.set("entryvatimeday", checkBillEntryDyn.get("entryvatimeday"));
                    // 获取申请小时
                    billEntryDyn.set("entryvatimehour", checkBillEntryDyn.get("entryvatimehour"));
                    // 单位
                    billEntryDyn.set("entryunit", checkBillEntryDyn.get("entryunit"));
                    DynamicObjectCollection detailCollCheck = checkBillEntryDyn.getDynamicObjectCollection("vadetailentry");
                    DynamicObjectCollection detailColl = billEntryDyn.getDynamicObjectCollection("vadetailentry");
                    // Detail hours are copied only when both detail lists have the same length.
                    // For example, three input rows against two checked rows copy nothing and keep
                    // the input's hours.
                    if (detailCollCheck.size() == detailColl.size()) {
                        for (int detailIndex = 0; detailIndex < detailCollCheck.size(); detailIndex++) {
                            // 获取时长
                            detailColl.get(detailIndex).set("vaentryapplytimehour",
                                    detailCollCheck.get(detailIndex).get("vaentryapplytimehour"));
                        }
                    }
                }
            }
            // The result's bill is replaced by the caller's object even when the calculation
            // failed, so a failed result carries the unmodified input bill.
            billUnifyResult.setBillDyn(billDyn);
        }
        return billUnifyResults;
    }
}
