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

public class IntTag implements Packet {

    private int value;

    @Override

    public DataType getHeader() {
        return headerOf(20165739167703434L);
    }

    @Override
    public void read(DataInput stream) throws IOException {
        // The value is read before the setter runs, so a failed read leaves the field untouched.
        setValue(this, readValue(stream, 29265357498890639L), 30705136378879537L);
    }

    @Override
    public void write(DataOutput stream) throws IOException {
        writeValue(stream, valueForWrite(this, 30705136378879537L), 16004437067627598L);
    }

    /**
     * The field stays 0 until read or a setter assigns it.
     */
    public IntTag() {
    }

    public int getValue() {
        return valueOf(this, 30705136378879537L);
    }

    public IntTag(int value) {
        setValueOnInit(this, value, 30705136378879537L);
    }

    private static DataType headerOf(final long key) {
        // The site is linked on first use and cached in slot 0. A LinkageError is cached as well
        // and rethrown on later calls.
        Linkage$ linked = Linkage$.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage$.keep(0, Linkage$.site(bootstrapHandle(), MethodHandles.lookup(), "H", headerType()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the exact headerType signature, hence the cast to DataType. The
            // key is passed through unchanged.
            return (DataType) ((CallSite) linked.get()).getTarget().invokeExact(key);
        } catch (Throwable error) {
            // Checked exceptions from the target, such as IOException, are rethrown without
            // wrapping.
            throw Linkage$.pass(error);
        }
    }

    private static MethodHandle bootstrapHandle() {
        // Slot 1 holds the bootstrap handle shared by every site here. Reflective failures become
        // a LinkageError so they can be cached.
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

    private static MethodType headerType() {
        return MethodType.methodType(DataType.class, new Class[] { long.class });
    }

    private static void setValue(final IntTag receiver, final int operand, final long key) {
        Linkage$ linked = Linkage$.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage$.keep(2, Linkage$.site(bootstrapHandle(), MethodHandles.lookup(), "x", setValueType()), null);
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

    private static MethodType setValueType() {
        return MethodType.methodType(void.class, new Class[] { IntTag.class, int.class, long.class });
    }

    private static int readValue(final DataInput receiver, final long key) {
        Linkage$ linked = Linkage$.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage$.keep(3, Linkage$.site(bootstrapHandle(), MethodHandles.lookup(), "s", readValueType()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(3, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    private static MethodType readValueType() {
        return MethodType.methodType(int.class, new Class[] { DataInput.class, long.class });
    }

    private static void writeValue(final DataOutput receiver, final int operand, final long key) {
        Linkage$ linked = Linkage$.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage$.keep(4, Linkage$.site(bootstrapHandle(), MethodHandles.lookup(), "s", writeValueType()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(4, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, operand, key);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    private static MethodType writeValueType() {
        return MethodType.methodType(void.class, new Class[] { DataOutput.class, int.class, long.class });
    }

    private static int valueForWrite(final IntTag receiver, final long key) {
        Linkage$ linked = Linkage$.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage$.keep(5, Linkage$.site(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", valueType()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(5, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    private static MethodType valueType() {
        return MethodType.methodType(int.class, new Class[] { IntTag.class, long.class });
    }

    private static int valueOf(final IntTag receiver, final long key) {
        Linkage$ linked = Linkage$.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage$.keep(6, Linkage$.site(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", valueType()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(6, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    private static void setValueOnInit(final IntTag receiver, final int operand, final long key) {
        Linkage$ linked = Linkage$.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage$.keep(7, Linkage$.site(bootstrapHandle(), MethodHandles.lookup(), "x", setValueType()), null);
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

    // Lazily linked call sites, one cell per site; a linkage failure is cached and rethrown.
    private static final class Linkage$ {
        /**
         * There is one slot per helper index, 0 through 7. A new helper needs an unused index and
         * a larger array.
         */
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<Linkage$>(8);
        final Object value;
        final LinkageError error;

        Linkage$(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage$ keep(final int slot, final Object value, final LinkageError error) {
            // The first stored cell wins. Every caller returns that cell, so concurrent linkers
            // agree on one site or one error.
            cells.compareAndSet(slot, null, new Linkage$(value, error));
            return cells.get(slot);
        }

        Object get() {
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
                // The target must have exactly the requested MethodType, or the later invokeExact
                // would fail. The mismatch is caught here instead.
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
                // The bootstrap must take a Lookup first and at least two parameters.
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

        static LinkageError failure(final ReflectiveOperationException resolutionError) {
            // A cause that is already a LinkageError is returned unchanged. Otherwise the matching
            // error type is built with the same message.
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
         * The unchecked cast to an inferred T rethrows checked exceptions without a throws clause.
         * The return type lets callers write throw pass(error).
         */
        static <T extends Throwable> RuntimeException pass(final Throwable current) throws T {
            throw (T) current;
        }
    }
}
