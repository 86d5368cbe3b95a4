/* Hands verification write-back rows to the supply-chain app's write-back service through the platform's service call. */
package kd.fi.ar.mservice.helper;

import java.util.List;
import java.util.Map;

import kd.bos.servicehelper.DispatchServiceHelper;
import kd.fi.arapcommon.vo.SettleSchemeVO;
import kd.fi.arapcommon.vo.VerifyRecordVO;

public class VerifyServiceHelper {
    public static void invokeDisposeScmc(List<VerifyRecordVO> voList, List<Map<String, Object>> disposeList, SettleSchemeVO scheme) {
        DispatchServiceHelper.invokeBizService("scmc", "im", "SalOutVerifyWriteBackService", "disposeVerify", disposeList);
    }
}
