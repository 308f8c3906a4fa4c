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
 * Float types are used throughout, and the slot numbering differs from the double-valued class, so
 * indices cannot be copied between them.
 */
public class FloatValue implements Packet {
    private float value;
    /**
     * Leaves value at 0.0f until read or the float constructor sets it.
     */
    public FloatValue() {
    }
    @Override
    public DataType getHeader() {
        return headerSite(26112990628060785L);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        // loadValue is evaluated first as an argument, so the stored float is fetched before
        // anything reaches the output.
        writeValue(out, loadValue(this, 19604060695589462L), 22566542804700018L);
    }
    public float getValue() {
        return getValueSite(this, 19604060695589462L);
    }

    public FloatValue(float value) {
        initValue(this, value, 19604060695589462L);
    }

    @Override
    public void read(DataInput in) throws IOException {
        storeValue(this, readFloat(in, 18457916280003702L), 19604060695589462L);
    }

    // Lazily links each invokedynamic call site once and caches the result or the linkage error.
 private static final class CallSiteCache {
        /**
         * Slots are 0 header, 1 bootstrap handle, 2 write, 3 load, 4 getValue, 5 constructor, 6
         * store and 7 read. The array length must cover the highest index.
         */
        static final AtomicReferenceArray<CallSiteCache> cells = new AtomicReferenceArray<>(8);
        final Object value;
        final LinkageError error;

        CallSiteCache(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteCache keep(int slot, Object value, LinkageError error) {
            // The first writer wins. Concurrent bootstraps of one slot may both run, but every
            // caller gets the single stored entry.
            cells.compareAndSet(slot, null, new CallSiteCache(value, error));
            return cells.get(slot);
        }

        Object get() {
            if (error != null) {
                // A cached failure is rethrown on each call, so linkage is attempted at most until
                // it is stored once.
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
                if (!((CallSite) result).getTarget().type().equals(args[2])) {
                    // Checked here so that a type mismatch fails once at linkage, instead of at
                    // every invokeExact call.
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                // LinkageErrors pass through so they can be cached; other throwables are wrapped
                // in BootstrapMethodError.
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                // Requires a bootstrap whose first parameter is a Lookup. Its result is converted
                // to the class in args[2], and failures become a BootstrapMethodError.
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
            // This is the default when the exception is none of the three disjoint types below. An
            // existing LinkageError cause was already returned unchanged.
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
         * Rethrows unchecked; the return type only lets callers write throw pass(t).
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }

private static DataType headerSite(long key)  {
    CallSiteCache slot = CallSiteCache.cells.get(0);
    if (slot == null) {
        try {
            // A LinkageError from bootstrapHandle() also arrives here, because it is evaluated
            // before site() runs.
            slot = CallSiteCache.keep(0, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "H", headerType()), null);
        } catch (LinkageError e) {
            slot = CallSiteCache.keep(0, null, e);
        }
    }
    try {
        return (DataType) ((CallSite) slot.get()).getTarget().invokeExact(key);
    } catch (Throwable t) {
        throw CallSiteCache.pass(t);
    }
}private static MethodHandle bootstrapHandle() {
        CallSiteCache slot = CallSiteCache.cells.get(1);
        if (slot == null) {
            try {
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
    }private static MethodType headerType()  {
    Class<?>[] params = {long.class};
    return MethodType.methodType(DataType.class, params);
}private static void writeValue(DataOutput out, float value, long key)  {
    CallSiteCache slot = CallSiteCache.cells.get(2);
    if (slot == null) {
        try {
            slot = CallSiteCache.keep(2, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "s", writeValueType()), null);
        } catch (LinkageError e) {
            slot = CallSiteCache.keep(2, null, e);
        }
    }
    try {
        ((CallSite) slot.get()).getTarget().invokeExact(out, value, key);
    } catch (Throwable t) {
        throw CallSiteCache.pass(t);
    }
}private static MethodType writeValueType()  {
    Class<?>[] params = {DataOutput.class, float.class, long.class};
    return MethodType.methodType(void.class, params);
}private static float loadValue(FloatValue tag, long key)  {
    CallSiteCache slot = CallSiteCache.cells.get(3);
    if (slot == null) {
        try {
            slot = CallSiteCache.keep(3, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", loadValueType()), null);
        } catch (LinkageError e) {
            slot = CallSiteCache.keep(3, null, e);
        }
    }
    try {
        // The (float) cast is part of the exact call type for invokeExact.
        return (float) ((CallSite) slot.get()).getTarget().invokeExact(tag, key);
    } catch (Throwable t) {
        throw CallSiteCache.pass(t);
    }
}private static MethodType loadValueType()  {
    Class<?>[] params = {FloatValue.class, long.class};
    return MethodType.methodType(float.class, params);
}private static float getValueSite(FloatValue tag, long key)  {
    CallSiteCache slot = CallSiteCache.cells.get(4);
    if (slot == null) {
        try {
            // This matches loadValue's name and type but keeps its own slot, so it links
            // independently.
            slot = CallSiteCache.keep(4, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", loadValueType()), null);
        } catch (LinkageError e) {
            slot = CallSiteCache.keep(4, null, e);
        }
    }
    try {
        return (float) ((CallSite) slot.get()).getTarget().invokeExact(tag, key);
    } catch (Throwable t) {
        throw CallSiteCache.pass(t);
    }
}private static void initValue(FloatValue tag, float value, long key)  {
    CallSiteCache slot = CallSiteCache.cells.get(5);
    if (slot == null) {
        try {
            // This shares storeValue's name and type but is cached separately in slot 5.
            slot = CallSiteCache.keep(5, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "x", storeValueType()), null);
        } catch (LinkageError e) {
            slot = CallSiteCache.keep(5, null, e);
        }
    }
    try {
        ((CallSite) slot.get()).getTarget().invokeExact(tag, value, key);
    } catch (Throwable t) {
        throw CallSiteCache.pass(t);
    }
}private static MethodType storeValueType()  {
    Class<?>[] params = {FloatValue.class, float.class, long.class};
    return MethodType.methodType(void.class, params);
}private static void storeValue(FloatValue tag, float value, long key)  {
    CallSiteCache slot = CallSiteCache.cells.get(6);
    if (slot == null) {
        try {
            slot = CallSiteCache.keep(6, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "x", storeValueType()), null);
        } catch (LinkageError e) {
            slot = CallSiteCache.keep(6, null, e);
        }
    }
    try {
        ((CallSite) slot.get()).getTarget().invokeExact(tag, value, key);
    } catch (Throwable t) {
        throw CallSiteCache.pass(t);
    }
}private static float readFloat(DataInput in, long key)  {
    CallSiteCache slot = CallSiteCache.cells.get(7);
    if (slot == null) {
        try {
            slot = CallSiteCache.keep(7, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "s", readFloatType()), null);
        } catch (LinkageError e) {
            slot = CallSiteCache.keep(7, null, e);
        }
    }
    try {
        return (float) ((CallSite) slot.get()).getTarget().invokeExact(in, key);
    } catch (Throwable t) {
        throw CallSiteCache.pass(t);
    }
}private static MethodType readFloatType()  {
    Class<?>[] params = {DataInput.class, long.class};
    return MethodType.methodType(float.class, params);
}}
