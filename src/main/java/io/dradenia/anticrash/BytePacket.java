/*
 * Holds a single byte and sends it as one value through DataOutput, reading it back from
 * DataInput. It uses the same scheme as ByteArrayPacket: each access goes through a private helper
 * that links a CallSite once through the handle in slot 1, caches it in Linkage.cells, and calls
 * it with invokeExact and a long key. The no-argument constructor links nothing, while the byte
 * constructor stores through slot 5.
 */
package io.dradenia.anticrash;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class BytePacket implements Packet {

    /**
     * No helper runs here, so value keeps Java's default of 0 until read() or the other
     * constructor sets it.
     */
    public BytePacket() {
    }

    private byte value;

    public BytePacket(byte value) {
        // Slot 5; read() stores through slot 2, which uses the same name and type but is linked
        // separately.
        initValue(this, value, 24779879847969110L);
    }

    public byte getValue() {
        return getValueLinked(this, 24779879847969110L);
    }

    @Override
    public DataType getHeader() {
        // Slot 4; the target takes only the key, so the header does not depend on value.
        return headerOf(34062063227577564L);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        // The byte from slot 7 is widened to int, which matches writeValueType's int parameter;
        // for example (byte) -1 is passed on as the int -1.
        writeValue(out, loadValueForWrite(this, 24779879847969110L), 40070099405320668L);
    }

    @Override
    public void read(DataInput in) throws IOException {
        // The byte is read through slot 3 first and then stored through slot 2, so an exception
        // from the read leaves the field as it was.
        setValue(this, readValue(in, 30673697334433739L), 24779879847969110L);
    }

    // Lazily links each call site once and caches the result, or the linkage error, per slot.
    private static final class Linkage {

        /**
         * Eight slots, index 0 to 7, one per helper in this class.
         */
        static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<>(8);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int index, Object value, LinkageError error) {
            // The first entry stored wins, so all threads end up using the same CallSite or the
            // same cached error.
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(java.lang.invoke.MethodHandle handle, Object... args) {
            try {
                Object result = handle.invokeWithArguments(args);
                if (!(result instanceof java.lang.invoke.CallSite)) {
                    throw new ClassCastException();
                }
                // The target's type must equal the MethodType in args[2], or the helper's
                // invokeExact could not match it.
                if (!((java.lang.invoke.CallSite) result).getTarget().type().equals(args[2])) {
                    throw new java.lang.invoke.WrongMethodTypeException();
                }
                return result;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(java.lang.invoke.MethodHandle handle, Object... args) {
            try {
                if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return java.lang.invoke.MethodHandles.identity((Class<?>) args[2]).invoke(handle.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static LinkageError failure(ReflectiveOperationException failure) {
            // An existing LinkageError cause is returned as it is; otherwise a subtype is chosen
            // from the reflective exception's class.
            if (failure.getCause() instanceof LinkageError) {
                return (LinkageError) failure.getCause();
            }
            LinkageError result = new IncompatibleClassChangeError(failure.getMessage());
            if (failure instanceof IllegalAccessException) {
                result = new IllegalAccessError(failure.getMessage());
            }
            if (failure instanceof NoSuchMethodException) {
                result = new NoSuchMethodError(failure.getMessage());
            }
            if (failure instanceof NoSuchFieldException) {
                result = new NoSuchFieldError(failure.getMessage());
            }
            result.initCause(failure.getCause() == null ? failure : failure.getCause());
            return result;
        }

        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            // This rethrows checked exceptions such as IOException unchanged, which is how they
            // reach the throws clauses of read and write.
            throw (T) throwable;
        }
    }

    /**
     * Slot 0; the (byte) cast on the result matches getValueType's byte return, as invokeExact
     * needs.
     */
    private static byte getValueLinked(BytePacket receiver, long key) {
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "\u00c4", getValueType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(0, null, error);
            }
        }
        try {
            return (byte) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Every other slot links through the StringDecryptor.a handle cached here, so a lookup failure
     * is cached and repeated.
     */
    private static java.lang.invoke.MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(StringDecryptor.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linkage = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linkage = Linkage.keep(1, null, error);
            }
        }
        return (java.lang.invoke.MethodHandle) linkage.get();
    }

    private static java.lang.invoke.MethodType bootstrapType() {
        Class<?>[] parameters = new Class<?>[3];
        parameters[0] = java.lang.invoke.MethodHandles.Lookup.class;
        parameters[1] = String.class;
        parameters[2] = java.lang.invoke.MethodType.class;
        return java.lang.invoke.MethodType.methodType(java.lang.invoke.CallSite.class, parameters);
    }

    /**
     * Shared by slots 0 and 7, both loading value from the receiver.
     */
    private static java.lang.invoke.MethodType getValueType() {
        Class<?>[] parameters = new Class<?>[2];
        parameters[0] = BytePacket.class;
        parameters[1] = long.class;
        return java.lang.invoke.MethodType.methodType(byte.class, parameters);
    }

    private static void setValue(BytePacket receiver, byte value, long key) {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "x", setValueType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(2, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(receiver, value, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static java.lang.invoke.MethodType setValueType() {
        Class<?>[] parameters = new Class<?>[3];
        parameters[0] = BytePacket.class;
        parameters[1] = byte.class;
        parameters[2] = long.class;
        return java.lang.invoke.MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 3; the target type is (DataInput, long)byte.
     */
    private static byte readValue(DataInput receiver, long key) {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "s", readValueType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(3, null, error);
            }
        }
        try {
            return (byte) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static java.lang.invoke.MethodType readValueType() {
        Class<?>[] parameters = new Class<?>[2];
        parameters[0] = DataInput.class;
        parameters[1] = long.class;
        return java.lang.invoke.MethodType.methodType(byte.class, parameters);
    }

    private static DataType headerOf(long key) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "H", headerType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(4, null, error);
            }
        }
        try {
            return (DataType) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static java.lang.invoke.MethodType headerType() {
        Class<?>[] parameters = new Class<?>[1];
        parameters[0] = long.class;
        return java.lang.invoke.MethodType.methodType(DataType.class, parameters);
    }

    private static void initValue(BytePacket receiver, byte value, long key) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "x", setValueType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(5, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(receiver, value, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * The int parameter here matches writeValueType; a byte argument would give a different
     * call-site type and make invokeExact throw WrongMethodTypeException.
     */
    private static void writeValue(DataOutput receiver, int value, long key) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "s", writeValueType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(6, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(receiver, value, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static java.lang.invoke.MethodType writeValueType() {
        Class<?>[] parameters = new Class<?>[3];
        parameters[0] = DataOutput.class;
        parameters[1] = int.class;
        parameters[2] = long.class;
        return java.lang.invoke.MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 7, used only by write(), and linked apart from getValue's slot 0.
     */
    private static byte loadValueForWrite(BytePacket receiver, long key) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "\u00c4", getValueType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(7, null, error);
            }
        }
        try {
            return (byte) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }
}
