/*
 * Holds a single long and moves it to and from binary streams as a Packet. The getter, the value
 * constructor, the header lookup, read and write each go through a private static helper that
 * links a CallSite once into its own slot of CallSiteLinkage.cells and invokes it with invokeExact
 * and a fixed long key. read fetches one long through an "s" site and passes it to an "x" site;
 * write fetches the held value through an "Ä" site and passes it to another "s" site. Racing
 * threads settle on one cached record per slot through compareAndSet, and a failed link is cached
 * and rethrown on later calls.
 */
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
 * 长整形包
 * @see Packet
 */
@SuppressWarnings({"all"})
public class LongTag implements Packet {
    private long value;

    public long getValue() {
        // The value is read through the "Ä" call site in slot 0, typed (LongTag,long)long; the key
        // is the same one the constructor, read and write pass for the value.
        return loadValue(this, 16615869637847424L);
    }

    // No call site is linked here; the field keeps Java's default of 0.
    public LongTag() {
    }

    public LongTag(long value) {
        // This links slot 2 on first use; read uses slot 4 with the same name and type, so the two
        // paths link and cache independently.
        storeValue(this, value, 16615869637847424L);
    }

    @Override
    public DataType getHeader() {
        // This uses an "H" site of the same shape as LongArrayTag's, but with a different key.
        return callGetHeader(42512289771597490L);
    }

    @Override
    public void read(DataInput input) throws IOException {
        // The read runs before the store, so if readValue throws, for instance on a truncated
        // stream, the store site is never invoked. The read key matches LongArrayTag's
        // element-read key.
        storeValueFromRead(this, readValue(input, 17409495357285724L), 16615869637847424L);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        // The value is fetched through slot 7 rather than slot 0, so write and getValue each keep
        // their own linked call site.
        long current = loadValueForWrite(this, 16615869637847424L);
        writeValue(output, current, 22351605384144430L);
    }

    private static long loadValue(LongTag instance, long key) {
        // Each helper reads its fixed slot, links on first use, caches the CallSite or the
        // LinkageError, then invokes the target; the (long) cast keeps invokeExact's expected
        // return type equal to loadValueType.
        CallSiteLinkage link = CallSiteLinkage.cells.get(0);
        if (link == null) {
            try {
                link = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Ä", loadValueType()), null);
            } catch (LinkageError e) {
                link = CallSiteLinkage.keep(0, null, e);
            }
        }
        try {
            return (long)((CallSite)link.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    private static MethodHandle bootstrapHandle() {
        // Slot 1 holds the bootstrap handle that every other helper passes to site; a failed
        // lookup is cached here and then also in the calling helper's slot.
        CallSiteLinkage link = CallSiteLinkage.cells.get(1);
        if (link == null) {
            try {
                link = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(StringDecryptor.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                link = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(e));
            } catch (LinkageError e) {
                link = CallSiteLinkage.keep(1, null, e);
            }
        }
        return (MethodHandle)link.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] pts = new Class[]{MethodHandles.Lookup.class,String.class,MethodType.class};
        return MethodType.methodType(CallSite.class, pts);
    }

    private static MethodType loadValueType() {
        Class<?>[] pts = new Class[]{LongTag.class, long.class};
        return MethodType.methodType(long.class, pts);
    }

    private static void storeValue(LongTag instance, long val, long key) {
        CallSiteLinkage link = CallSiteLinkage.cells.get(2);
        if (link == null) {
            try {
                link = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "x", storeValueType()), null);
            } catch (LinkageError e) {
                link = CallSiteLinkage.keep(2, null, e);
            }
        }
        // The target returns void, so it is invoked as a statement to keep invokeExact's type
        // equal to storeValueType.
        try {
            ((CallSite)link.get()).getTarget().invokeExact(instance, val, key);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    private static MethodType storeValueType() {
        Class<?>[] pts = new Class[]{LongTag.class, long.class,long.class};
        return MethodType.methodType(void.class, pts);
    }

    private static DataType callGetHeader(long key) {
        CallSiteLinkage link = CallSiteLinkage.cells.get(3);
        if (link == null) {
            try {
                link = CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "H", headerType()), null);
            } catch (LinkageError e) {
                link = CallSiteLinkage.keep(3, null, e);
            }
        }
        try {
            return (DataType)((CallSite)link.get()).getTarget().invokeExact(key);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    private static MethodType headerType() {
        Class<?>[] pts = new Class[]{long.class};
        return MethodType.methodType(DataType.class, pts);
    }

    private static void storeValueFromRead(LongTag instance, long val, long key) {
        CallSiteLinkage link = CallSiteLinkage.cells.get(4);
        if (link == null) {
            try {
                link = CallSiteLinkage.keep(4, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "x", storeValueType()), null);
            } catch (LinkageError e) {
                link = CallSiteLinkage.keep(4, null, e);
            }
        }
        try {
            ((CallSite)link.get()).getTarget().invokeExact(instance, val, key);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    // This shares the name "s" with writeValue but has a different MethodType, so the two link
    // into separate slots, 5 and 6.
    private static long readValue(DataInput in, long key) {
        CallSiteLinkage link = CallSiteLinkage.cells.get(5);
        if (link == null) {
            try {
                link = CallSiteLinkage.keep(5, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "s", readValueType()), null);
            } catch (LinkageError e) {
                link = CallSiteLinkage.keep(5, null, e);
            }
        }
        try {
            return (long)((CallSite)link.get()).getTarget().invokeExact(in, key);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    private static MethodType readValueType() {
        Class<?>[] pts = new Class[]{DataInput.class, long.class};
        return MethodType.methodType(long.class, pts);
    }

    private static void writeValue(DataOutput out, long val, long key) {
        CallSiteLinkage link = CallSiteLinkage.cells.get(6);
        if (link == null) {
            try {
                link = CallSiteLinkage.keep(6, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "s", writeValueType()), null);
            } catch (LinkageError e) {
                link = CallSiteLinkage.keep(6, null, e);
            }
        }
        try {
            ((CallSite)link.get()).getTarget().invokeExact(out, val, key);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    private static MethodType writeValueType() {
        Class<?>[] pts = new Class[]{DataOutput.class, long.class,long.class};
        return MethodType.methodType(void.class, pts);
    }

    private static long loadValueForWrite(LongTag instance, long key) {
        CallSiteLinkage link = CallSiteLinkage.cells.get(7);
        if (link == null) {
            try {
                link = CallSiteLinkage.keep(7, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Ä", loadValueType()), null);
            } catch (LinkageError e) {
                link = CallSiteLinkage.keep(7, null, e);
            }
        }
        try {
            return (long)((CallSite)link.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * 缓存每个调用点的链接结果或链接错误
     */
    private static final class CallSiteLinkage {
        /**
         * Eight slots, matching helper indices 0 through 7; each slot must serve one MethodType,
         * and a new helper needs a new index and a larger array.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(8);
        final Object value;
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Only the first record offered for an empty slot is kept, and the slot is read again so
         * that every racing caller gets that record.
         */
        static CallSiteLinkage keep(int key, Object value, LinkageError error) {
            cells.compareAndSet(key, null, new CallSiteLinkage(value, error));
            return cells.get(key);
        }

        /**
         * A cached LinkageError is thrown on every call, so failed linking is never retried.
         */
        Object get() {
            if (error != null) throw error;
            return value;
        }

        /**
         * args[2] must be the MethodType the caller will use with invokeExact; a non-CallSite
         * result or a mismatched target type is rejected here, and non-Error throwables become
         * BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object site = bootstrap.invokeWithArguments(args);
                if (!(site instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) site).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return site;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * This needs a bootstrap whose first parameter, of at least two, is a Lookup, and converts
         * its result to the class in args[2] through an identity handle.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * A NoSuchFieldException without a cause, for example, becomes a NoSuchFieldError whose
         * cause is that exception; one that already wraps a LinkageError yields that error
         * unchanged.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) return (LinkageError)e.getCause();
            LinkageError mapped = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) mapped = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) mapped = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) mapped = new NoSuchFieldError(e.getMessage());
            mapped.initCause(e.getCause() == null ? e : e.getCause());
            return mapped;
        }

        /**
         * Rethrows any Throwable without declaring it, since the cast to T is erased; the
         * RuntimeException return type exists only so callers can write throw pass(e).
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T)t;
        }
    }
}
