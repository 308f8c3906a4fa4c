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
 * Carries no payload: only getHeader does any work, through a lazily linked call site.
 */
public class EmptyValue implements Packet {

    @Override
    public DataType getHeader() {
        return getHeaderSite(41569237674956638L);
    }

    /**
     * Writes nothing, and read consumes nothing. The two must stay in step, because bytes written
     * but not read would shift whatever follows in the stream.
     */
    @Override
    public void write(DataOutput out) throws IOException {
    }

    @Override
    public void read(DataInput in) throws IOException {
    }

    // Lazily links each invokedynamic call site once and caches the result or the linkage error.
 private static final class CallSiteCache {
        /**
         * There are two slots: 0 for the header call site and 1 for the bootstrap handle.
         */
        static final AtomicReferenceArray<CallSiteCache> cells = new AtomicReferenceArray<>(2);
        final Object value;
        final LinkageError error;

        CallSiteCache(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteCache keep(int slot, Object value, LinkageError error) {
            // The first writer wins. A thread that loses the race drops its own result and returns
            // the stored entry.
            cells.compareAndSet(slot, null, new CallSiteCache(value, error));
            return cells.get(slot);
        }

        Object get() {
            if (error != null) {
                // A failure cached once is rethrown on every later call and never retried.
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
         * Rethrows unchecked and never returns; the return type only allows throw pass(t).
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }

private static DataType getHeaderSite(long key)  {
    CallSiteCache slot = CallSiteCache.cells.get(0);
    if (slot == null) {
        try {
            // bootstrapHandle() is evaluated before site(), so its LinkageError lands in this
            // catch and is also cached in slot 0.
            slot = CallSiteCache.keep(0, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "H", headerType()), null);
        } catch (LinkageError e) {
            slot = CallSiteCache.keep(0, null, e);
        }
    }
    try {
        // The (DataType) cast and the single long argument must match headerType() exactly for
        // invokeExact to succeed.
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
}}
