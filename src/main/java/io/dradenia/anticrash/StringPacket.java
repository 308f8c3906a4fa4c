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
 * Each field access, stream call and header lookup is linked once through the bootstrap handle and
 * then served from Linkage.CACHE.
 */
public class StringPacket implements Packet {
    public static boolean enabled;
    private String text;

    /**
     * Stores text through slot 5. This is separate from slot 0, which read uses, although both
     * link the same name and signature.
     */
    public StringPacket(String text) {
        initText(this, text, 17006309693056905L);
    }

    /**
     * Leaves text null until read fills it.
     */
    public StringPacket() {
    }

    @Override
    public DataType getHeader() {
        return type(39430923257164304L);
    }

    private static void setText(StringPacket object, String value, long key) {
        // Slot 0 belongs to this method alone. Reusing an index for another signature would hand
        // back a site that fails invokeExact.
        Linkage linkage = Linkage.CACHE.get(0);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(0, Linkage.site(boot(), MethodHandles.lookup(), "x", setTextType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(0, null, error);
            }
        }

        // Kept as a bare statement so the call's void type matches the site exactly.
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(object, value, key);
        } catch (Throwable throwable) {
            // Rethrows the target's exception unwrapped, including a checked IOException.
            throw Linkage.pass(throwable);
        }
    }

    private static void initText(StringPacket object, String value, long key) {
        Linkage linkage = Linkage.CACHE.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.site(boot(), MethodHandles.lookup(), "x", setTextType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(5, null, error);
            }
        }

        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(object, value, key);
        } catch (Throwable throwable) {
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

    private static MethodType setTextType() {
        Class<?>[] parameters = new Class<?>[]{StringPacket.class, String.class, long.class};
        return MethodType.methodType(void.class, parameters);
    }

    @Override
    public void read(DataInput stream) throws IOException {
        // readString runs before setText, so a failed read leaves the old text in place.
        setText(this, readString(stream, 18777733922963101L), 17006309693056905L);
    }

    private static String readString(DataInput stream, long key) {
        Linkage linkage = Linkage.CACHE.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.site(boot(), MethodHandles.lookup(), "s", readStringType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(2, null, error);
            }
        }

        try {
            // The (String) cast makes the call's return type String. Without it invokeExact sees
            // Object and throws WrongMethodTypeException.
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(stream, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType readStringType() {
        Class<?>[] parameters = new Class<?>[]{DataInput.class, long.class};
        return MethodType.methodType(String.class, parameters);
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

    private static String getText(StringPacket object, long key) {
        Linkage linkage = Linkage.CACHE.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.site(boot(), MethodHandles.lookup(), "\u00c4", getTextType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(4, null, error);
            }
        }

        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(object, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType getTextType() {
        Class<?>[] parameters = new Class<?>[]{StringPacket.class, long.class};
        return MethodType.methodType(String.class, parameters);
    }

    public String getText() {
        return getText(this, 17006309693056905L);
    }

    @Override
    public void write(DataOutput stream) throws IOException {
        // textForWrite uses slot 7 rather than getText's slot 4, so write and getText keep
        // separate call sites.
        writeString(stream, textForWrite(this, 17006309693056905L), 26774046185103005L);
    }

    private static String textForWrite(StringPacket object, long key) {
        Linkage linkage = Linkage.CACHE.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.site(boot(), MethodHandles.lookup(), "\u00c4", getTextType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(7, null, error);
            }
        }

        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(object, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static void writeString(DataOutput stream, String value, long key) {
        Linkage linkage = Linkage.CACHE.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.site(boot(), MethodHandles.lookup(), "s", writeStringType()), null);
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

    private static MethodType writeStringType() {
        Class<?>[] parameters = new Class<?>[]{DataOutput.class, String.class, long.class};
        return MethodType.methodType(void.class, parameters);
    }

    // Caches each linked call site (or its linkage error) in a fixed slot.
    private static final class Linkage {
        /**
         * Eight slots, indices 0 to 7. Slot 1 is the bootstrap handle and the rest are one call
         * site each.
         */
        static final AtomicReferenceArray<Linkage> CACHE = new AtomicReferenceArray<>(8);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int index, Object value, LinkageError error) {
            // Only the first entry stored in a slot sticks, and a losing thread receives the
            // winner's entry. A cached error is kept for good, so later calls rethrow it and never
            // relink.
            CACHE.compareAndSet(index, null, new Linkage(value, error));
            return CACHE.get(index);
        }

        Object get() {
            if (this.error != null) {
                // Throws the same cached error instance on every call.
                throw this.error;
            }

            return this.value;
        }

        static Object site(MethodHandle boot, Object... args) {
            Object value;
            try {
                value = boot.invokeWithArguments(args);
                // A non-CallSite result and a type mismatch both become BootstrapMethodError
                // below. Errors are rethrown unchanged.
                if (!(value instanceof CallSite)) {
                    throw new ClassCastException();
                }

                // args[2] is the requested MethodType. An exact match is needed for the
                // invokeExact calls that use this site.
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
                // Rejects a bootstrap handle with fewer than two parameters or without a leading
                // Lookup.
                if (boot.type().parameterCount() < 2 || boot.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }

                // Converts the bootstrap result to the class in args[2]. A result of the wrong
                // type throws and is wrapped below.
                return MethodHandles.identity((Class<?>) args[2]).invoke(boot.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException ex) {
            LinkageError error;
            // A LinkageError cause is passed back as it is.
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError) ex.getCause();
            }

            // Falls back to IncompatibleClassChangeError, then narrows it to the error matching an
            // access, method or field failure.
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

            // Chains the exception's cause if it has one, otherwise the exception itself.
            error.initCause(ex.getCause() == null ? ex : ex.getCause());
            return error;
        }

        /**
         * The erased cast lets checked exceptions escape undeclared. The method always throws, and
         * callers write throw only to satisfy the compiler.
         */
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
