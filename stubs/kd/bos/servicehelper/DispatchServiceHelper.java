/*
 * Stand-in for the platform's call of another app's service: the service is the class
 * kd.<cloud>.<app>.mservice.<serviceName>, and the method the one of that name taking the params.
 */
package kd.bos.servicehelper;

import java.lang.reflect.Method;

import kd.bos.exception.KDBizException;

public class DispatchServiceHelper {
    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object... params) {
        try {
            Class<?> service = Class.forName("kd." + cloudId + "." + appId + ".mservice." + serviceName);
            for (Method method : service.getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == params.length) {
                    return method.invoke(service.getDeclaredConstructor().newInstance(), params);
                }
            }
            throw new KDBizException("no method " + methodName + " in " + serviceName);
        } catch (ReflectiveOperationException e) {
            throw new KDBizException(e.toString());
        }
    }
}
