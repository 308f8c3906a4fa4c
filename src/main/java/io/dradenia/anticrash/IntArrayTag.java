package io.dradenia.anticrash;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class IntArrayTag implements Packet {
    private int[] values;

    @Override
    public void read(DataInput stream) throws IOException {
        int length = readLength(stream, 29265357498890639L);
        // A negative length is rejected before any allocation. A zero length gives an empty array,
        // and the loop never runs.
        if (length < 0) {
            throw new IOException("Negative int array length: " + length);
        }
        // The first allocation is capped at 4096 elements, so a large declared length reserves no
        // memory before elements actually arrive. The buffer grows only as reads succeed.
        int[] read = new int[Math.min(length, 4096)];
        for (int i = 0; i < length; i++) {
            if (i == read.length) {
                // Capacity doubles in long arithmetic to avoid int overflow and is clamped to
                // length. For length 10000 it grows 4096, then 8192, then 10000, so the final
                // array has exactly length elements.
                read = Arrays.copyOf(read, (int) Math.min(length, read.length * 2L));
            }
            read[i] = readElement(stream, 29265357498890639L);
        }
        // The array is stored only after every element has been read, so a read that fails midway
        // never reaches this call.
        setValuesOnRead(this, read, 35345115760405464L);
    }

    public IntArrayTag(int... values) {
        setValues(this, values, 35345115760405464L);
    }

    public int[] getValues() {
        return valuesOf(this, 35345115760405464L);
    }

    @Override
    public void write(DataOutput stream) throws IOException {
        // The length prefix is written before the elements, which is the order read consumes them
        // in.
        writeLength(stream, valuesForLength(this, 35345115760405464L).length, 16004437067627598L);
        for (int value : valuesForWrite(this, 35345115760405464L)) {
            writeElement(stream, value, 16004437067627598L);
        }
    }

    @Override

    public DataType getHeader() {
        return headerOf(40777462506767936L);
    }

    /**
     * The first call links the site through the bootstrap handle with this name and type and
     * caches it in slot 0. Later calls reuse the cached site. invokeExact requires the argument
     * and return types to match arrayAccessType exactly, which is why the result is cast to int[]
     * at the call. The key is passed through unchanged.
     */
    private static int[] valuesOf(final IntArrayTag receiver, final long key) {
        Linkage$ linked = Linkage$.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage$.keep(0, Linkage$.site(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", arrayAccessType()), null);
            } catch (LinkageError error) {
                // A LinkageError is cached in the slot, so later calls rethrow that same error
                // instead of retrying linkage.
                linked = Linkage$.keep(0, null, error);
            }
        }
        try {
            return (int[]) ((CallSite) linked.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable error) {
            // Any throwable from the target, including a checked IOException, is rethrown
            // unchanged without being wrapped.
            throw Linkage$.pass(error);
        }
    }

    /**
     * Slot 1 holds the bootstrap handle shared by every site in this class. Reflective failures
     * are converted to a LinkageError so they fit the same cache.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage$ linked = Linkage$.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage$.keep(1, MethodHandles.lookup().findStatic(StringDecryptor.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage$.keep(1, null, Linkage$.failure(error));
            } catch (LinkageError error) {
                linked = Linkage$.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(CallSite.class, new Class[] { MethodHandles.Lookup.class, String.class, MethodType.class });
    }

    private static MethodType arrayAccessType() {
        return MethodType.methodType(int[].class, new Class[] { IntArrayTag.class, long.class });
    }

    private static void writeLength(final DataOutput receiver, final int operand, final long key) {
        Linkage$ linked = Linkage$.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage$.keep(2, Linkage$.site(bootstrapHandle(), MethodHandles.lookup(), "s", writeIntType()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(2, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, operand, key);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    private static MethodType writeIntType() {
        return MethodType.methodType(void.class, new Class[] { DataOutput.class, int.class, long.class });
    }

    private static int[] valuesForLength(final IntArrayTag receiver, final long key) {
        Linkage$ linked = Linkage$.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage$.keep(3, Linkage$.site(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", arrayAccessType()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(3, null, error);
            }
        }
        try {
            return (int[]) ((CallSite) linked.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    private static int[] valuesForWrite(final IntArrayTag receiver, final long key) {
        Linkage$ linked = Linkage$.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage$.keep(4, Linkage$.site(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", arrayAccessType()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(4, null, error);
            }
        }
        try {
            return (int[]) ((CallSite) linked.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    private static void writeElement(final DataOutput receiver, final int operand, final long key) {
        Linkage$ linked = Linkage$.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage$.keep(5, Linkage$.site(bootstrapHandle(), MethodHandles.lookup(), "s", writeIntType()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(5, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, operand, key);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    private static void setValues(final IntArrayTag receiver, final int[] operand, final long key) {
        Linkage$ linked = Linkage$.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage$.keep(6, Linkage$.site(bootstrapHandle(), MethodHandles.lookup(), "x", setValuesType()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(6, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, operand, key);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    private static MethodType setValuesType() {
        return MethodType.methodType(void.class, new Class[] { IntArrayTag.class, int[].class, long.class });
    }

    private static void setValuesOnRead(final IntArrayTag receiver, final int[] operand, final long key) {
        Linkage$ linked = Linkage$.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage$.keep(7, Linkage$.site(bootstrapHandle(), MethodHandles.lookup(), "x", setValuesType()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(7, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, operand, key);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    private static int readLength(final DataInput receiver, final long key) {
        Linkage$ linked = Linkage$.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage$.keep(8, Linkage$.site(bootstrapHandle(), MethodHandles.lookup(), "s", readIntType()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(8, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    private static MethodType readIntType() {
        return MethodType.methodType(int.class, new Class[] { DataInput.class, long.class });
    }

    private static int[] valuesForRead(final IntArrayTag receiver, final long key) {
        Linkage$ linked = Linkage$.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage$.keep(9, Linkage$.site(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", arrayAccessType()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(9, null, error);
            }
        }
        try {
            return (int[]) ((CallSite) linked.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    private static int[] valuesForStore(final IntArrayTag receiver, final long key) {
        Linkage$ linked = Linkage$.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage$.keep(10, Linkage$.site(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", arrayAccessType()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(10, null, error);
            }
        }
        try {
            return (int[]) ((CallSite) linked.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    private static int readElement(final DataInput receiver, final long key) {
        Linkage$ linked = Linkage$.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage$.keep(11, Linkage$.site(bootstrapHandle(), MethodHandles.lookup(), "s", readIntType()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(11, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    private static DataType headerOf(final long key) {
        Linkage$ linked = Linkage$.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage$.keep(12, Linkage$.site(bootstrapHandle(), MethodHandles.lookup(), "H", headerType()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(12, null, error);
            }
        }
        try {
            return (DataType) ((CallSite) linked.get()).getTarget().invokeExact(key);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    private static MethodType headerType() {
        return MethodType.methodType(DataType.class, new Class[] { long.class });
    }

    // Lazily linked call sites, one cell per site; a linkage failure is cached and rethrown.
    private static final class Linkage$ {
        /**
         * There is one slot per helper index, 0 through 12. A new helper needs an unused index and
         * a larger array.
         */
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<Linkage$>(13);
        final Object value;
        final LinkageError error;

        Linkage$(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage$ keep(final int slot, final Object value, final LinkageError error) {
            // compareAndSet keeps whichever thread stored first and discards a later result. Every
            // caller returns the stored cell, so all threads see the same site or the same error.
            cells.compareAndSet(slot, null, new Linkage$(value, error));
            return cells.get(slot);
        }

        Object get() {
            // A cached failure is thrown again on every use of the slot.
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(final MethodHandle bootstrap, final Object... receiver) {
            try {
                final Object value = bootstrap.invokeWithArguments(receiver);
                if (!(value instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // receiver[2] is the MethodType the caller passed in. A target of any other type
                // would fail at invokeExact, so the mismatch is rejected here at link time
                // instead.
                if (!((CallSite) value).getTarget().type().equals(receiver[2])) {
                    throw new WrongMethodTypeException();
                }
                return value;
            } catch (Error failure) {
                throw failure;
            } catch (Throwable bootstrapFailure) {
                throw new BootstrapMethodError(bootstrapFailure);
            }
        }

        static Object constant(final MethodHandle bootstrap, final Object... receiver) {
            try {
                // The bootstrap must take at least two parameters, with a Lookup first. The result
                // is converted to the class in receiver[2] through an identity handle.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class) receiver[2]).invoke(bootstrap.invokeWithArguments(receiver));
            } catch (Error failure) {
                throw failure;
            } catch (Throwable bootstrapFailure) {
                throw new BootstrapMethodError(bootstrapFailure);
            }
        }

        /**
         * Maps a reflective exception to the matching linkage error, keeping its message. For
         * example, NoSuchMethodException becomes NoSuchMethodError. A cause that is already a
         * LinkageError is returned as it is.
         */
        static LinkageError failure(final ReflectiveOperationException resolutionError) {
            if (resolutionError.getCause() instanceof LinkageError) {
                return (LinkageError) resolutionError.getCause();
            }
            LinkageError linkageError = new IncompatibleClassChangeError(resolutionError.getMessage());
            if (resolutionError instanceof IllegalAccessException) {
                linkageError = new IllegalAccessError(resolutionError.getMessage());
            }
            if (resolutionError instanceof NoSuchMethodException) {
                linkageError = new NoSuchMethodError(resolutionError.getMessage());
            }
            if (resolutionError instanceof NoSuchFieldException) {
                linkageError = new NoSuchFieldError(resolutionError.getMessage());
            }
            linkageError.initCause(resolutionError.getCause() != null ? resolutionError.getCause() : resolutionError);
            return linkageError;
        }

        /**
         * The unchecked cast lets T be inferred as RuntimeException, so checked exceptions escape
         * without a throws clause. The return type lets callers write throw pass(error) so the
         * compiler treats the branch as ending.
         */
        static <T extends Throwable> RuntimeException pass(final Throwable current) throws T {
            throw (T) current;
        }
    }
}
