package io.dradenia.anticrash;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Every accessor, read, write and the value constructor go through a lazily linked call site
 * instead of touching value directly. Each helper below owns one fixed slot in
 * CallSiteCache.cells.
 */
public class DoubleValue implements Packet {
    private double value;

    @Override
    public void write(DataOutput out) throws IOException {
        writeValue(out, loadValue(this, 42883716198879969L), 21983999338307264L);
    }

    @Override
    public void read(DataInput in) throws IOException {
        storeValue(this, readDouble(in, 16545655422625887L), 42883716198879969L);
    }

    public double getValue() {
        return getValueSite(this, 42883716198879969L);
    }

    @Override
    public DataType getHeader() {
        return headerSite(14966410252163528L);
    }

    /**
     * Leaves value at 0.0 until read fills it.
     */
    public DoubleValue() {
    }

    public DoubleValue(double value) {
        initValue(this, value, 42883716198879969L);
    }

    // Lazily links each invokedynamic call site once and caches the result or the linkage error.
 private static final class CallSiteCache {
        /**
         * Slot indices 0 to 7 are hard-coded in the helpers, and slot 1 holds the bootstrap
         * handle. A new helper needs a free index and a larger array.
         */
        static final AtomicReferenceArray<CallSiteCache> cells = new AtomicReferenceArray<>(8);
        final Object value;
        final LinkageError error;

        CallSiteCache(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteCache keep(int slot, Object value, LinkageError error) {
            // The first writer wins. If two threads bootstrap the same slot at once, both return
            // whichever entry was stored first, so bootstrap may run twice but only one outcome is
            // kept.
            cells.compareAndSet(slot, null, new CallSiteCache(value, error));
            return cells.get(slot);
        }

        Object get() {
            if (error != null) {
                // A cached linkage failure is rethrown on every later call, so a slot that failed
                // once is never retried.
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object result = bootstrap.invokeWithArguments(args);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // The target must have exactly the requested type. Callers use invokeExact with
                // fixed static types and would otherwise fail on every call rather than once here.
                if (!((CallSite) result).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                // Only a bootstrap taking a Lookup first, with at least two parameters, is
                // accepted. Its result is converted to the class in args[2], and a mismatch
                // surfaces as a BootstrapMethodError.
                if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
                    return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
                }
                throw new BootstrapMethodError();
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException e) {
            Throwable cause = e.getCause();
            if (cause instanceof LinkageError) {
                return (LinkageError) cause;
            }
            // A cause that is already a LinkageError was returned as is above. Otherwise this
            // falls back to IncompatibleClassChangeError, and the three exception types below are
            // disjoint, so at most one replaces it.
            LinkageError error = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                error = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(e.getMessage());
            }
            error.initCause(e.getCause() == null ? e : e.getCause());
            return error;
        }

        /**
         * Rethrows any Throwable unchecked. The RuntimeException return type only lets callers
         * write throw pass(t); nothing is ever returned.
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }

private static void writeValue(DataOutput out, double value, long key)  {
    CallSiteCache slot = CallSiteCache.cells.get(0);
    if (slot == null) {
        try {
            // bootstrapHandle() runs before site(), so a failed bootstrap lookup lands in this
            // catch and is cached in this slot too. Errors other than LinkageError are not cached
            // and leave the slot empty for a retry.
            slot = CallSiteCache.keep(0, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "s", writeValueType()), null);
        } catch (LinkageError e) {
            slot = CallSiteCache.keep(0, null, e);
        }
    }
    // The argument types, and the absence of a result cast, must match writeValueType() exactly,
    // or invokeExact throws WrongMethodTypeException.
    try {
        ((CallSite) slot.get()).getTarget().invokeExact(out, value, key);
    } catch (Throwable t) {
        throw CallSiteCache.pass(t);
    }
}private static MethodHandle bootstrapHandle() {
        CallSiteCache slot = CallSiteCache.cells.get(1);
        if (slot == null) {
            try {
                // Reflective lookup failures become the matching LinkageError so they can be
                // cached the same way as errors thrown directly.
                slot = CallSiteCache.keep(1, MethodHandles.lookup().findStatic(StringDecryptor.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                slot = CallSiteCache.keep(1, null, CallSiteCache.failure(e));
            } catch (LinkageError e) {
                slot = CallSiteCache.keep(1, null, e);
            }
        }
        return (MethodHandle) slot.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] params = {MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(CallSite.class, params);
    }private static MethodType writeValueType()  {
    Class<?>[] params = {DataOutput.class, double.class, long.class};
    return MethodType.methodType(void.class, params);
}private static double loadValue(DoubleValue tag, long key)  {
    CallSiteCache slot = CallSiteCache.cells.get(2);
    if (slot == null) {
        try {
            slot = CallSiteCache.keep(2, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", loadValueType()), null);
        } catch (LinkageError e) {
            slot = CallSiteCache.keep(2, null, e);
        }
    }
    try {
        // The (double) cast is part of the exact call type, so removing or changing it breaks
        // invokeExact.
        return (double) ((CallSite) slot.get()).getTarget().invokeExact(tag, key);
    } catch (Throwable t) {
        throw CallSiteCache.pass(t);
    }
}private static MethodType loadValueType()  {
    Class<?>[] params = {DoubleValue.class, long.class};
    return MethodType.methodType(double.class, params);
}private static void storeValue(DoubleValue tag, double value, long key)  {
    CallSiteCache slot = CallSiteCache.cells.get(3);
    if (slot == null) {
        try {
            slot = CallSiteCache.keep(3, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "x", storeValueType()), null);
        } catch (LinkageError e) {
            slot = CallSiteCache.keep(3, null, e);
        }
    }
    try {
        ((CallSite) slot.get()).getTarget().invokeExact(tag, value, key);
    } catch (Throwable t) {
        throw CallSiteCache.pass(t);
    }
}private static MethodType storeValueType()  {
    Class<?>[] params = {DoubleValue.class, double.class, long.class};
    return MethodType.methodType(void.class, params);
}private static double readDouble(DataInput in, long key)  {
    CallSiteCache slot = CallSiteCache.cells.get(4);
    if (slot == null) {
        try {
            slot = CallSiteCache.keep(4, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "s", readDoubleType()), null);
        } catch (LinkageError e) {
            slot = CallSiteCache.keep(4, null, e);
        }
    }
    try {
        return (double) ((CallSite) slot.get()).getTarget().invokeExact(in, key);
    } catch (Throwable t) {
        throw CallSiteCache.pass(t);
    }
}private static MethodType readDoubleType()  {
    Class<?>[] params = {DataInput.class, long.class};
    return MethodType.methodType(double.class, params);
}private static double getValueSite(DoubleValue tag, long key)  {
    CallSiteCache slot = CallSiteCache.cells.get(5);
    if (slot == null) {
        try {
            // This uses the same name and type as loadValue but its own slot, so the two call
            // sites are bootstrapped and cached independently.
            slot = CallSiteCache.keep(5, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", loadValueType()), null);
        } catch (LinkageError e) {
            slot = CallSiteCache.keep(5, null, e);
        }
    }
    try {
        return (double) ((CallSite) slot.get()).getTarget().invokeExact(tag, key);
    } catch (Throwable t) {
        throw CallSiteCache.pass(t);
    }
}private static DataType headerSite(long key)  {
    CallSiteCache slot = CallSiteCache.cells.get(6);
    if (slot == null) {
        try {
            slot = CallSiteCache.keep(6, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "H", headerType()), null);
        } catch (LinkageError e) {
            slot = CallSiteCache.keep(6, null, e);
        }
    }
    try {
        return (DataType) ((CallSite) slot.get()).getTarget().invokeExact(key);
    } catch (Throwable t) {
        throw CallSiteCache.pass(t);
    }
}private static MethodType headerType()  {
    Class<?>[] params = {long.class};
    return MethodType.methodType(DataType.class, params);
}private static void initValue(DoubleValue tag, double value, long key)  {
    CallSiteCache slot = CallSiteCache.cells.get(7);
    if (slot == null) {
        try {
            slot = CallSiteCache.keep(7, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "x", storeValueType()), null);
        } catch (LinkageError e) {
            slot = CallSiteCache.keep(7, null, e);
        }
    }
    try {
        ((CallSite) slot.get()).getTarget().invokeExact(tag, value, key);
    } catch (Throwable t) {
        throw CallSiteCache.pass(t);
    }
}}
