// Part of the host runs, not of Minecraft: where mixin code is joined to the stand-ins.
package com.github.calberex.stubs.host;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The code that mixins inject at the tail of stand-in methods. The stand-in methods that a mixin
 * targets end with {@link #tail}; a host run registers each injection with {@link #atTail}.
 */
public final class Injections {
    /** One injected piece of code, given the target instance and the method's arguments. */
    @FunctionalInterface
    public interface Hook {
        void run(Object target, Object[] args) throws ReflectiveOperationException;
    }

    private static final Map<String, List<Hook>> TAIL = new HashMap<>();

    private Injections() {
    }

    /** Runs {@code hook} at the tail of {@code method} of {@code owner}. */
    public static void atTail(Class<?> owner, String method, Hook hook) {
        TAIL.computeIfAbsent(owner.getName() + "." + method, k -> new ArrayList<>()).add(hook);
    }

    /** Called by the stand-in {@code method} as it returns: runs what was injected there. */
    public static void tail(Object target, String method, Object... args) {
        for (Hook hook : TAIL.getOrDefault(target.getClass().getName() + "." + method, List.of())) {
            try {
                hook.run(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("injection into " + method + " failed", e);
            }
        }
    }
}
