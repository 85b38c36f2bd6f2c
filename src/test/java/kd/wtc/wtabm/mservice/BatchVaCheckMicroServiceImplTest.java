/*
 * Tests the batch leave checks against two stored bills on 10 Feb, 9:00 to 18:00: bill 201 of file
 * 21 in batch 701 and bill 202 of file 22 outside any batch. Batch 701 is of org 100 and batch 702
 * of org 999.
 */
package kd.wtc.wtabm.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtabm.common.batch.BatchVaCheckVo;
import kd.wtc.wtabm.mservice.batchva.BatchVaCheckMicroServiceImpl;

/**
 * Batch leave checks, on bills of February.
 */
class BatchVaCheckMicroServiceImplTest extends VaTestData {
    private final BatchVaCheckMicroServiceImpl checkService = new BatchVaCheckMicroServiceImpl();

    @BeforeAll
    static void storeBills() {
        grantOrg();
        save("wtabm_batchvaapply", dy("id", 701L, "org", 100L), dy("id", 702L, "org", 999L));
        // The bills are stored once for the class, so every test sees the same two bills.
        save("wtabm_vaapply", bill(201L, 21L, "B", 701L, 100L, "02-10T09:00", "02-10T18:00"),
                bill(202L, 22L, "A", 0L, 100L, "02-10T09:00", "02-10T18:00"));
    }

    /**
     * Org 100 and admin org 200 match the bills that bill builds, so only the org argument can
     * make a bill fail the org check.
     */
    private static BatchVaCheckVo checkVo(long batchBillId, DynamicObject... billDys) {
        BatchVaCheckVo checkVo = new BatchVaCheckVo();
        checkVo.setAppId("wtam");
        checkVo.setAuthEntityId("wtabm_batchvaapply");
        checkVo.setOrgId(100L);
        checkVo.setAdminOrgId(200L);
        checkVo.setBatchBillId(batchBillId);
        checkVo.setBillDys(Arrays.asList(billDys));
        return checkVo;
    }

    @Test
    void checkBatchVaInfoFailsEachInvalidBill() {
        // Only the second bill, which ends before it starts, fails, so one message is expected.
        assertEquals(1, checkService.checkBatchVaInfo(checkVo(0L, bill(0L, 23L, "B", 0L, 100L, "02-11T09:00", "02-11T18:00"),
                bill(0L, 24L, "B", 0L, 100L, "02-11T18:00", "02-11T09:00"))).getErrMsgs().size());
    }

    @Test
    void checkBatchApplyFailsWrongOrgAndOverlap() {
        // The first bill lies on a file with no stored bill, and the second has the wrong org. The
        // third, 17:00 on 10 Feb to 10:00 on 11 Feb, crosses bill 202 on file 22.
        assertEquals(Arrays.asList("申请单的组织或行政组织与批量申请不一致。", "申请单与已有申请单的休假时间重叠。"),
                checkService.checkBatchApply(checkVo(0L, bill(0L, 23L, "B", 0L, 100L, "02-10T09:00", "02-10T18:00"),
                        bill(0L, 24L, "B", 0L, 999L, "02-10T09:00", "02-10T18:00"),
                        bill(0L, 22L, "B", 0L, 100L, "02-10T17:00", "02-11T10:00"))).getErrMsgs());
    }

    @Test
    void checkChangeLeavesOutOwnBatchAndNeedsPermission() {
        DynamicObject changedDy = bill(0L, 21L, "B", 701L, 100L, "02-10T10:00", "02-10T12:00");
        // The changed bill crosses bill 201, which checkChange leaves out as a member of batch 701
        // but checkBatchApply counts. Batch 702, of org 999, gets only the permission message.
        assertTrue(checkService.checkChange(checkVo(701L, changedDy)).isSuccess());
        assertEquals(1, checkService.checkBatchApply(checkVo(701L, changedDy)).getErrMsgs().size());
        assertEquals(Arrays.asList("批量申请单不存在或无权限。"), checkService.checkChange(checkVo(702L, changedDy)).getErrMsgs());
    }
}
