/*
 * Keeps a byte array and sends it as a length prefix followed by its contents. Every field access
 * and every DataOutput or DataInput call goes through a private static helper. On first use, each
 * helper asks the method handle cached in slot 1 for a CallSite, stores it in its own slot of
 * Linkage.cells, and then calls the target with invokeExact and a long key. write() sends the
 * length and then the bytes, and read() reads them back in the same order. read() rejects a
 * negative length and grows its buffer in bounded steps.
 */
package io.dradenia.anticrash;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class ByteArrayPacket implements Packet {

    /**
     * The payload. The code shown never reads or writes this field directly; the constructor,
     * getBytes, write and read all pass the same key to their linked helpers.
     */
    private byte[] bytes;

    /**
     * Because the parameter is varargs, new ByteArrayPacket() passes a zero-length array, not
     * null, to initBytes.
     */
    public ByteArrayPacket(byte... bytes) {
        initBytes(this, bytes, 24726361201638380L);
    }

    public byte[] getBytes() {
        return loadBytes(this, 24726361201638380L);
    }

    @Override
    public DataType getHeader() {
        // The header comes from slot 3, whose target takes only the key and no receiver, so it
        // never looks at this packet's bytes.
        return headerOf(29156025579031142L);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        // The prefix must go out before the bytes because read() takes the length first; the two
        // loads use slots 5 and 7, each linked on its own first call.
        writeLength(out, loadBytesForLength(this, 24726361201638380L).length, 16004437067627598L);
        writeBytes(out, loadBytesForWrite(this, 24726361201638380L), 30048714196898999L);
    }

    @Override
    public void read(DataInput in) throws IOException {
        int length = readLength(in, 29265357498890639L);
        // Without this check, Math.min would pass the negative length on, and new byte[...] in
        // readBody would throw NegativeArraySizeException rather than this IOException.
        if (length < 0) {
            throw new IOException("Invalid byte array length: " + length);
        }
        // storeBytes runs only after readBody returns, so a stream that ends or fails partway
        // through the body never reaches it.
        storeBytes(this, readBody(in, length), 24726361201638380L);
    }

    // Grows the buffer only as data actually arrives, so a declared length never allocates ahead of the stream.
    private static byte[] readBody(DataInput in, int length) throws IOException {
        // The first read is capped at 8192 bytes; a length of 0 gives an empty array, the while
        // loop is skipped, and an empty array is returned.
        byte[] bytes = new byte[Math.min(length, 8192)];
        readBytes(in, bytes, 34597051485280737L);
        int filled = bytes.length;
        while (filled < length) {
            // Doubling in long arithmetic avoids int overflow once filled passes 2^30. Example for
            // length 20000: the buffer goes 8192, then 16384, then min(20000, 32768) = 20000, with
            // chunk sizes 8192 and 3616.
            int next = (int) Math.min(length, filled * 2L);
            byte[] chunk = new byte[next - filled];
            readBytes(in, chunk, 34597051485280737L);
            // Widening the array with copyOf and then copying the chunk in at offset filled keeps
            // the bytes in stream order.
            bytes = Arrays.copyOf(bytes, next);
            System.arraycopy(chunk, 0, bytes, filled, chunk.length);
            filled = next;
        }
        return bytes;
    }

    // Lazily links each call site once and caches the result, or the linkage error, per slot.
    private static final class Linkage {

        /**
         * Twelve slots, one per helper index 0 to 11; a null cell means that slot has not been
         * linked yet.
         */
        static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<>(12);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet lets the first thread's result win; a thread that loses the race gets the
         * stored entry back, so every caller of a slot shares one CallSite or one error.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        /**
         * A slot that failed to link keeps its error, so every later call rethrows that same
         * LinkageError instead of linking again.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * args follow the order of bootstrapType: lookup, name and the requested MethodType.
         */
        static Object site(java.lang.invoke.MethodHandle handle, Object... args) {
            try {
                Object result = handle.invokeWithArguments(args);
                if (!(result instanceof java.lang.invoke.CallSite)) {
                    throw new ClassCastException();
                }
                // args[2] is the MethodType the helper requested; a target of any other type would
                // make the helper's invokeExact fail, so a mismatch is rejected here as a linkage
                // error.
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
                // The handle must take a Lookup first and at least two parameters; the result is
                // then run through an identity handle for the class in args[2].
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

        /**
         * If the cause is already a LinkageError, it is returned as it is. Otherwise the default
         * is IncompatibleClassChangeError, which the checks below replace with the matching error
         * subtype.
         */
        static LinkageError failure(ReflectiveOperationException failure) {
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
            // The cause is set to the original cause when there is one, else to the reflective
            // exception itself.
            result.initCause(failure.getCause() == null ? failure : failure.getCause());
            return result;
        }

        /**
         * This rethrows any Throwable from invokeExact, including an IOException, without wrapping
         * it. The RuntimeException return type lets callers write throw Linkage.pass(...) so the
         * compiler sees the branch end.
         */
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

    /**
     * Slot 0. invokeExact needs the argument types to match initType exactly (ByteArrayPacket,
     * byte[], long, returning void), so the parameters here must keep those static types.
     */
    private static void initBytes(ByteArrayPacket receiver, byte[] value, long key) {
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "x", initType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(0, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(receiver, value, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 1 holds the handle for StringDecryptor.a, which every other slot links through. If it
     * cannot be found, that error is cached and every helper's first link fails with it.
     */
    private static java.lang.invoke.MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                // The lookup is a static method named a with the shape (Lookup, String,
                // MethodType) returning CallSite; both lookup exceptions and linkage errors are
                // cached in slot 1.
                linkage = Linkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(StringDecryptor.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linkage = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linkage = Linkage.keep(1, null, error);
            }
        }
        return (java.lang.invoke.MethodHandle) linkage.get();
    }

    /**
     * The bootstrap shape that site() checks its arguments against: the lookup, a name and the
     * MethodType that the CallSite target must have.
     */
    private static java.lang.invoke.MethodType bootstrapType() {
        Class<?>[] parameters = new Class<?>[3];
        parameters[0] = java.lang.invoke.MethodHandles.Lookup.class;
        parameters[1] = String.class;
        parameters[2] = java.lang.invoke.MethodType.class;
        return java.lang.invoke.MethodType.methodType(java.lang.invoke.CallSite.class, parameters);
    }

    /**
     * Shared by slots 0 and 8, which pass the same name, so both store through targets of the same
     * type.
     */
    private static java.lang.invoke.MethodType initType() {
        Class<?>[] parameters = new Class<?>[3];
        parameters[0] = ByteArrayPacket.class;
        parameters[1] = byte[].class;
        parameters[2] = long.class;
        return java.lang.invoke.MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 2, used only by getBytes.
     */
    private static byte[] loadBytes(ByteArrayPacket receiver, long key) {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "\u00c4", loadBytesType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(2, null, error);
            }
        }
        try {
            // The (byte[]) cast gives the call the byte[] return type that invokeExact needs to
            // match loadBytesType.
            return (byte[]) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static java.lang.invoke.MethodType loadBytesType() {
        Class<?>[] parameters = new Class<?>[2];
        parameters[0] = ByteArrayPacket.class;
        parameters[1] = long.class;
        return java.lang.invoke.MethodType.methodType(byte[].class, parameters);
    }

    /**
     * Slot 3; the target type is (long)DataType, with no receiver.
     */
    private static DataType headerOf(long key) {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "H", headerType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(3, null, error);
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

    /**
     * Slot 4; value is an int, matching the int parameter in writeLengthType.
     */
    private static void writeLength(DataOutput receiver, int value, long key) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "s", writeLengthType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(4, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(receiver, value, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static java.lang.invoke.MethodType writeLengthType() {
        Class<?>[] parameters = new Class<?>[3];
        parameters[0] = DataOutput.class;
        parameters[1] = int.class;
        parameters[2] = long.class;
        return java.lang.invoke.MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 5 uses the same name and type as slots 2, 7 and 11, but it links and caches its own
     * CallSite.
     */
    private static byte[] loadBytesForLength(ByteArrayPacket receiver, long key) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "\u00c4", loadBytesType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(5, null, error);
            }
        }
        try {
            return (byte[]) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 6 writes the array whose length writeLength has just sent.
     */
    private static void writeBytes(DataOutput receiver, byte[] value, long key) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "s", writeBytesType()), null);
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

    private static java.lang.invoke.MethodType writeBytesType() {
        Class<?>[] parameters = new Class<?>[3];
        parameters[0] = DataOutput.class;
        parameters[1] = byte[].class;
        parameters[2] = long.class;
        return java.lang.invoke.MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 7, used only by write() to fetch the array sent after the prefix.
     */
    private static byte[] loadBytesForWrite(ByteArrayPacket receiver, long key) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "\u00c4", loadBytesType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(7, null, error);
            }
        }
        try {
            return (byte[]) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 8 is the store that read() uses; the constructor stores through slot 0 instead.
     */
    private static void storeBytes(ByteArrayPacket receiver, byte[] value, long key) {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "x", initType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(8, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(receiver, value, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 9; the (int) cast matches readLengthType's int return, as invokeExact requires.
     */
    private static int readLength(DataInput receiver, long key) {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "s", readLengthType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(9, null, error);
            }
        }
        try {
            return (int) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static java.lang.invoke.MethodType readLengthType() {
        Class<?>[] parameters = new Class<?>[2];
        parameters[0] = DataInput.class;
        parameters[1] = long.class;
        return java.lang.invoke.MethodType.methodType(int.class, parameters);
    }

    /**
     * Slot 10 is shared by every chunk in readBody, so only the first chunk of the first read
     * triggers linking.
     */
    private static void readBytes(DataInput receiver, byte[] value, long key) {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "s", readBytesType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(10, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(receiver, value, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static java.lang.invoke.MethodType readBytesType() {
        Class<?>[] parameters = new Class<?>[3];
        parameters[0] = DataInput.class;
        parameters[1] = byte[].class;
        parameters[2] = long.class;
        return java.lang.invoke.MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 11, with the same name and type as slot 2.
     */
    private static byte[] loadBytesForFill(ByteArrayPacket receiver, long key) {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "\u00c4", loadBytesType()), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(11, null, error);
            }
        }
        try {
            return (byte[]) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }
}
