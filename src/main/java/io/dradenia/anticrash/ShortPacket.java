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
 * Each field access, stream call and header lookup goes through a call site that is linked on
 * first use and then reused from Linkage.CACHE.
 */
public class ShortPacket implements Packet {
    private short code;

    public ShortPacket(short code) {
        setCode(this, code, 44997886589932113L);
    }

    /**
     * Leaves code at 0 until read fills it.
     */
    public ShortPacket() {
    }

    @Override
    public DataType getHeader() {
        return type(43554265447227387L);
    }

    private static short getCodeLink(ShortPacket object, long key) {
        // Slot 0 belongs to this method alone. Each slot index must keep one signature, because a
        // cached site of another type fails at invokeExact.
        Linkage linkage = Linkage.CACHE.get(0);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(0, Linkage.site(boot(), MethodHandles.lookup(), "\u00c4", getCodeType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(0, null, error);
            }
        }

        try {
            // The (short) cast fixes the call's return type to short. Without it invokeExact sees
            // Object and throws WrongMethodTypeException.
            return (short) ((CallSite) linkage.get()).getTarget().invokeExact(object, key);
        } catch (Throwable throwable) {
            // Rethrows whatever the target threw, checked or not, without wrapping it.
            throw Linkage.pass(throwable);
        }
    }

    // Resolves the bootstrap method that links every dynamic call site of this class.
    private static MethodHandle boot() {
        Linkage linkage = Linkage.CACHE.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(StringDecryptor.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linkage = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linkage = Linkage.keep(1, null, error);
            }
        }

        return (MethodHandle) linkage.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = new Class<?>[]{MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(CallSite.class, parameters);
    }

    private static MethodType getCodeType() {
        Class<?>[] parameters = new Class<?>[]{ShortPacket.class, long.class};
        return MethodType.methodType(short.class, parameters);
    }

    private static void setCode(ShortPacket object, short value, long key) {
        Linkage linkage = Linkage.CACHE.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.site(boot(), MethodHandles.lookup(), "x", setCodeType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(2, null, error);
            }
        }

        // The void call stays a bare statement so its type matches the void site exactly.
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(object, value, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType setCodeType() {
        Class<?>[] parameters = new Class<?>[]{ShortPacket.class, short.class, long.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static DataType type(long key) {
        Linkage linkage = Linkage.CACHE.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.site(boot(), MethodHandles.lookup(), "H", headerType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(3, null, error);
            }
        }

        try {
            return (DataType) ((CallSite) linkage.get()).getTarget().invokeExact(key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType headerType() {
        Class<?>[] parameters = new Class<?>[]{long.class};
        return MethodType.methodType(DataType.class, parameters);
    }

    @Override
    public void read(DataInput stream) throws IOException {
        // The stream is read before the setter runs, so an IOException from the read leaves the
        // previous code in place.
        assignReadCode(this, readCode(stream, 47059509844137399L), 44997886589932113L);
    }

    private static void assignReadCode(ShortPacket packet, short value, long key) {
        Linkage linkage = Linkage.CACHE.get(4);
        if (linkage == null) {
            try {
                // Links the same name and signature as setCode but keeps its own slot, 4, so each
                // caller holds a separate call site.
                linkage = Linkage.keep(4, Linkage.site(boot(), MethodHandles.lookup(), "x", setCodeType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(4, null, error);
            }
        }

        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(packet, value, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static short readCode(DataInput stream, long key) {
        Linkage linkage = Linkage.CACHE.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.site(boot(), MethodHandles.lookup(), "s", readCodeType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(5, null, error);
            }
        }

        try {
            return (short) ((CallSite) linkage.get()).getTarget().invokeExact(stream, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType readCodeType() {
        Class<?>[] parameters = new Class<?>[]{DataInput.class, long.class};
        return MethodType.methodType(short.class, parameters);
    }

    @Override
    public void write(DataOutput stream) throws IOException {
        // The short from getCode widens to int here, matching the int parameter that
        // writeCodeType declares.
        writeCode(stream, getCode(this, 44997886589932113L), 17554461680636163L);
    }

    private static void writeCode(DataOutput stream, int value, long key) {
        Linkage linkage = Linkage.CACHE.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.site(boot(), MethodHandles.lookup(), "s", writeCodeType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(6, null, error);
            }
        }

        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(stream, value, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType writeCodeType() {
        Class<?>[] parameters = new Class<?>[]{DataOutput.class, int.class, long.class};
        return MethodType.methodType(void.class, parameters);
    }

    public short getCode() {
        return getCodeLink(this, 44997886589932113L);
    }

    private static short getCode(ShortPacket object, long key) {
        Linkage linkage = Linkage.CACHE.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.site(boot(), MethodHandles.lookup(), "\u00c4", getCodeType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(7, null, error);
            }
        }

        try {
            return (short) ((CallSite) linkage.get()).getTarget().invokeExact(object, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    // Caches each linked call site (or its linkage error) in a fixed slot.
    private static final class Linkage {
        /**
         * Eight slots, indices 0 to 7. Slot 1 holds the bootstrap handle and every other slot
         * holds one call site.
         */
        static final AtomicReferenceArray<Linkage> CACHE = new AtomicReferenceArray<>(8);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int index, Object value, LinkageError error) {
            // The first writer wins, and a thread that lost the race gets the stored entry, so all
            // callers share one site. A stored error is never replaced, so a failed link fails the
            // same way on every later call.
            CACHE.compareAndSet(index, null, new Linkage(value, error));
            return CACHE.get(index);
        }

        Object get() {
            if (this.error != null) {
                // Rethrows the cached error instance instead of retrying the link.
                throw this.error;
            }

            return this.value;
        }

        static Object site(MethodHandle boot, Object... args) {
            Object value;
            try {
                value = boot.invokeWithArguments(args);
                // This check and the type check below throw non-Error exceptions, which end up
                // wrapped in BootstrapMethodError. Errors pass through as they are.
                if (!(value instanceof CallSite)) {
                    throw new ClassCastException();
                }

                // args[2] is the requested MethodType. The target must equal it exactly, or the
                // later invokeExact would fail.
                if (!((CallSite) value).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }

            return value;
        }

        static Object constant(MethodHandle boot, Object... args) {
            try {
                // Requires at least two parameters with a Lookup first, and fails before calling
                // boot otherwise.
                if (boot.type().parameterCount() < 2 || boot.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }

                // The identity handle for the class in args[2] converts the bootstrap result to
                // that type. A mismatch throws and is wrapped below.
                return MethodHandles.identity((Class<?>) args[2]).invoke(boot.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException ex) {
            LinkageError error;
            // A LinkageError cause is returned unchanged, with no new wrapper.
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError) ex.getCause();
            }

            // The default is IncompatibleClassChangeError. The checks below narrow it for access,
            // method and field failures.
            error = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                error = new IllegalAccessError(ex.getMessage());
            }

            if (ex instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(ex.getMessage());
            }

            if (ex instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(ex.getMessage());
            }

            // Keeps the root cause: the exception's own cause when it has one, otherwise the
            // exception itself.
            error.initCause(ex.getCause() == null ? ex : ex.getCause());
            return error;
        }

        /**
         * The cast to T is erased, so any Throwable leaves unchanged. The return type only lets
         * callers write throw, and no value is ever returned.
         */
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
