package com.tencent.tp;

import java.lang.reflect.Method;

public class Reflection {

    /**
     * Invokes the named method, declared on the class or on one of its superclasses.
     */
    public static Object invokeMethod(Class cls, String name, Object target, Class[] types,
                                      Object[] args) throws Exception {
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name);
    }
}
