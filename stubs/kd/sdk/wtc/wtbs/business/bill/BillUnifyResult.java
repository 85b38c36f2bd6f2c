// Stand-in for the SDK's BillUnifyResult: a computed bill and its outcome.
package kd.sdk.wtc.wtbs.business.bill;

import kd.bos.dataentity.entity.DynamicObject;

public class BillUnifyResult {
    private DynamicObject billDyn;

    private final boolean success;

    private final String message;

    public BillUnifyResult(DynamicObject billDyn, boolean success, String message) {
        this.billDyn = billDyn;
        this.success = success;
        this.message = message;
    }

    public DynamicObject getBillDyn() {
        return billDyn;
    }

    public void setBillDyn(DynamicObject billDyn) {
        this.billDyn = billDyn;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
