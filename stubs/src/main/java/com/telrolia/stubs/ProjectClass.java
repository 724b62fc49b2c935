// Support of the ad SDK stand-ins (not a stand-in itself): where an SDK creates one of the project's own classes by name (its internal parts under short packages) and calls it, the stand-in does the same through reflection, as stubs may not depend on app code.
package com.telrolia.stubs;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ProjectClass {

    private ProjectClass() {
    }

    /** The named class of the project. */
    public static Class<?> type(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no class " + className, e);
        }
    }

    /** A new instance of the named class through the constructor with the given parameter types. */
    public static Object create(String className, Class<?>[] types, Object... args) {
        try {
            Constructor<?> constructor = Class.forName(className).getConstructor(types);
            return constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + className, e);
        }
    }

    /** Calls the public method of that name and argument count; returns what it returns. */
    public static Object call(Object target, String name, Object... args) {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                try {
                    // The target may be an anonymous (non-public) class of the project.
                    method.setAccessible(true);
                    return method.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot call " + name, e);
                }
            }
        }
        throw new IllegalStateException("no method " + name + " on " + target.getClass().getName());
    }
}
