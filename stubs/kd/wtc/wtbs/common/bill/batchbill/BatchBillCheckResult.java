// Stand-in for the platform's BatchBillCheckResult: the messages of a batch check.
package kd.wtc.wtbs.common.bill.batchbill;

import java.util.ArrayList;
import java.util.List;

public class BatchBillCheckResult {
    private final List<String> errMsgs = new ArrayList<>();

    public boolean isSuccess() {
        return errMsgs.isEmpty();
    }

    public List<String> getErrMsgs() {
        return errMsgs;
    }

    public void addErrMsg(String errMsg) {
        errMsgs.add(errMsg);
    }
}
