package io.dradenia.anticrash;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

public class CompoundTag implements Packet {

    private final Map<String, Packet> tags = new HashMap<>();

    // encrypted string table and its decoded cache
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;
    static {
        final String[] stringTable = new String[3];
        int stringIndex = 0;
        final String blob = " \u0016\u00b8\u009e\u00f2\u0002\u00fe)\u0003;\u0088X";
        final int blobLen = blob.length();
        int chunkLen = 5;
        int pos = -1;
        while (true) {
            pos++;
            final char[] chunk = blob.substring(pos, pos + chunkLen).toCharArray();
            int i = 0;
            do {
                switch (i % 7) {
                    case 0:
                        chunk[i] ^= 77;
                        break;
                    case 1:
                        chunk[i] ^= 35;
                        break;
                    case 2:
                        chunk[i] ^= 64;
                        break;
                    case 3:
                        chunk[i] ^= 71;
                        break;
                    case 4:
                        chunk[i] ^= 25;
                        break;
                    case 5:
                        chunk[i] ^= 12;
                        break;
                    default:
                        chunk[i] ^= 55;
                }
                i++;
            } while (i < chunk.length);
            stringTable[stringIndex++] = new String(chunk).intern();
            // each following chunk is prefixed by its length
            if ((pos += chunkLen) < blobLen) {
                chunkLen = blob.charAt(pos);
                continue;
            }
            break;
        }
        encodedStrings = stringTable;
        decodedStrings = new String[stringTable.length];
    }

    private static String decodeString(final int handle, final int ivLo16) {
        final int stringNo = (handle ^ 0xffff8941) & 0xffff;
        if (decodedStrings[stringNo] == null) {
            final char[] enc = encodedStrings[stringNo].toCharArray();
            final int key = switch ((int) enc[0] & 0xff) {
                case 0 -> 4; case 1 -> 236; case 2 -> 49; case 3 -> 209; case 4 -> 152;
                case 5 -> 215; case 6 -> 8; case 7 -> 30; case 8 -> 117; case 9 -> 188;
                case 10 -> 157; case 11 -> 116; case 12 -> 59; case 13 -> 194; case 14 -> 149;
                case 15 -> 42; case 16 -> 126; case 17 -> 199; case 18 -> 211; case 19 -> 224;
                case 20 -> 54; case 21 -> 101; case 22 -> 135; case 23 -> 233; case 24 -> 47;
                case 25 -> 29; case 26 -> 0; case 27 -> 115; case 28 -> 96; case 29 -> 77;
                case 30 -> 251; case 31 -> 100; case 32 -> 58; case 33 -> 16; case 34 -> 169;
                case 35 -> 23; case 36 -> 111; case 37 -> 229; case 38 -> 191; case 39 -> 124;
                case 40 -> 183; case 41 -> 207; case 42 -> 232; case 43 -> 123; case 44 -> 5;
                case 45 -> 73; case 46 -> 125; case 47 -> 227; case 48 -> 118; case 49 -> 33;
                case 50 -> 69; case 51 -> 36; case 52 -> 239; case 53 -> 221; case 54 -> 3;
                case 55 -> 145; case 56 -> 246; case 57 -> 60; case 58 -> 26; case 59 -> 253;
                case 60 -> 217; case 61 -> 219; case 62 -> 80; case 63 -> 51; case 64 -> 142;
                case 65 -> 108; case 66 -> 178; case 67 -> 206; case 68 -> 91; case 69 -> 151;
                case 70 -> 41; case 71 -> 50; case 72 -> 20; case 73 -> 22; case 74 -> 144;
                case 75 -> 154; case 76 -> 240; case 77 -> 248; case 78 -> 173; case 79 -> 167;
                case 80 -> 53; case 81 -> 138; case 82 -> 19; case 83 -> 55; case 84 -> 90;
                case 85 -> 225; case 86 -> 89; case 87 -> 67; case 88 -> 156; case 89 -> 208;
                case 90 -> 143; case 91 -> 75; case 92 -> 48; case 93 -> 235; case 94 -> 1;
                case 95 -> 31; case 96 -> 104; case 97 -> 147; case 98 -> 175; case 99 -> 179;
                case 100 -> 103; case 101 -> 35; case 102 -> 134; case 103 -> 102; case 104 -> 249;
                case 105 -> 177; case 106 -> 250; case 107 -> 213; case 108 -> 87; case 109 -> 182;
                case 110 -> 202; case 111 -> 92; case 112 -> 24; case 113 -> 130; case 114 -> 34;
                case 115 -> 106; case 116 -> 7; case 117 -> 186; case 118 -> 70; case 119 -> 234;
                case 120 -> 133; case 121 -> 244; case 122 -> 105; case 123 -> 113; case 124 -> 180;
                case 125 -> 223; case 126 -> 114; case 127 -> 78; case 128 -> 44; case 129 -> 196;
                case 130 -> 97; case 131 -> 168; case 132 -> 131; case 133 -> 162; case 134 -> 160;
                case 135 -> 245; case 136 -> 198; case 137 -> 148; case 138 -> 238; case 139 -> 88;
                case 140 -> 205; case 141 -> 252; case 142 -> 25; case 143 -> 193; case 144 -> 164;
                case 145 -> 74; case 146 -> 21; case 147 -> 129; case 148 -> 38; case 149 -> 184;
                case 150 -> 220; case 151 -> 79; case 152 -> 181; case 153 -> 61; case 154 -> 52;
                case 155 -> 71; case 156 -> 132; case 157 -> 82; case 158 -> 212; case 159 -> 39;
                case 160 -> 241; case 161 -> 121; case 162 -> 214; case 163 -> 120; case 164 -> 107;
                case 165 -> 63; case 166 -> 65; case 167 -> 243; case 168 -> 155; case 169 -> 197;
                case 170 -> 127; case 171 -> 56; case 172 -> 153; case 173 -> 222; case 174 -> 158;
                case 175 -> 76; case 176 -> 171; case 177 -> 200; case 178 -> 85; case 179 -> 43;
                case 180 -> 190; case 181 -> 12; case 182 -> 140; case 183 -> 237; case 184 -> 231;
                case 185 -> 6; case 186 -> 119; case 187 -> 28; case 188 -> 72; case 189 -> 165;
                case 190 -> 247; case 191 -> 17; case 192 -> 40; case 193 -> 216; case 194 -> 46;
                case 195 -> 45; case 196 -> 14; case 197 -> 64; case 198 -> 203; case 199 -> 136;
                case 200 -> 86; case 201 -> 128; case 202 -> 189; case 203 -> 174; case 204 -> 98;
                case 205 -> 166; case 206 -> 66; case 207 -> 10; case 208 -> 84; case 209 -> 159;
                case 210 -> 95; case 211 -> 27; case 212 -> 218; case 213 -> 15; case 214 -> 57;
                case 215 -> 146; case 216 -> 81; case 217 -> 242; case 218 -> 2; case 219 -> 176;
                case 220 -> 172; case 221 -> 255; case 222 -> 37; case 223 -> 195; case 224 -> 187;
                case 225 -> 93; case 226 -> 201; case 227 -> 11; case 228 -> 161; case 229 -> 150;
                case 230 -> 110; case 231 -> 18; case 232 -> 13; case 233 -> 163; case 234 -> 170;
                case 235 -> 185; case 236 -> 99; case 237 -> 137; case 238 -> 204; case 239 -> 122;
                case 240 -> 141; case 241 -> 112; case 242 -> 62; case 243 -> 226; case 244 -> 254;
                case 245 -> 230; case 246 -> 94; case 247 -> 83; case 248 -> 139; case 249 -> 68;
                case 250 -> 228; case 251 -> 109; case 252 -> 32; case 253 -> 9; case 254 -> 210;
                default -> 0xc0;
            };
            int rK = (ivLo16 & 0xff) - key; if (rK < 0) rK += 256;
            int aK = ((ivLo16 & 0xffff) >>> 8) - key; if (aK < 0) aK += 256;
            for (int i = 0; i < enc.length; i++) {
                if (i % 2 == 0) {
                    enc[i] ^= rK;
                    rK = ((rK >>> 3) | (rK << (8-3))); rK = (rK ^ enc[i]) & 0xff;
                } else {
                    enc[i] ^= aK;
                    aK = ((aK >>> 3) | (aK << (8-3))); aK = (aK ^ enc[i]) & 0xff;
                }
            }
            decodedStrings[stringNo] = new String(enc).intern();
        }
        return decodedStrings[stringNo];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public CompoundTag putString(String key, String value) {
        putStringTag(tagsForString(this, 47936269952765191L), key, new StringPacket(value), 30181269052209455L);
        return this;
    }

    public boolean hasListOf(String key, DataType type) {
        // the key must hold a list whose elements are of the given type
        return containsName(tagsForHasList(this, 47936269952765191L), key, 36364488985155774L) && headerOfHasList((Packet) getPacket(tagsForLookup(this, 47936269952765191L), key, 41925282355856387L), 39335060814351724L) == listDataType(27063583503461801L) && listHeaderOf((ListTag) getListElement(tagsForListType(this, 47936269952765191L), key, 41925282355856387L), 26955639858923503L) == type;
    }

    @Override
    public DataType getHeader() {
        return compoundHeader(19086917036380200L);
    }

    public Map<String, Packet> getTags() {
        return tagsForGetHeader(this, 47936269952765191L);
    }

    @Override
    public void read(DataInput dataInput) throws IOException {
        byte id;
        for (; (id = readTypeByte(dataInput, 30673697334433739L)) != 0; ) {
            Packet tag = createPacket(id, 33720847847358115L);
            String keyn = readName(dataInput, 18777733922963101L);
            readPayload(tag, dataInput, 26306842445202482L);
            putPacketRead(tagsForRead(this, 47936269952765191L), keyn, tag, 30181269052209455L);
        }

    }

    public boolean hasType(String keyn, DataType type) {
        return containsType(tagsForHasType(this, 47936269952765191L), keyn, 36364488985155774L) && typeOfPacket((Packet) getPacketType(tagsForTypeCheck(this, 47936269952765191L), keyn, 41925282355856387L), 39335060814351724L) == type;
    }

    public CompoundTag putList(String keyn, Packet... values) {
        putListTag(tagsForPutList(this, 47936269952765191L), keyn, new ListTag(values), 30181269052209455L);
        return this;
    }

    @Override
    public void write(DataOutput dataOutput) throws IOException {
        Iterator iterator;
        for (iterator = entryIterator(entrySetOf(tagsForWrite(this, 47936269952765191L), 24228442509572165L), 43680159094856663L); iteratorHasNext(iterator, 35734052979810508L); ) {
            Map.Entry entry = (Map.Entry) iteratorNext(iterator, 20696707293738650L);
            Packet tag = (Packet) entryValue(entry, 24861909311033920L);
            writeTypeId(dataOutput, typeIdOf(headerForWrite(tag, 39335060814351724L), 35503419548128639L), 40070099405320668L);

            // an end tag is written without name and payload
            if (headerForEndCheck(tag, 39335060814351724L) == endDataType(41569237674956638L))
                continue;

            writeKey(dataOutput, (String) entryKey(entry, 44052819871400347L), 26774046185103005L);
            writePayload(tag, dataOutput, 34883903735491638L);
        }

        writeEndTypeId(dataOutput, 0, 35628980360687620L);
    }

    public CompoundTag putNumber(String keyn, Number number) {
        if (number instanceof Integer) {
            putIntTag(tagsForInt(this, 47936269952765191L), keyn, new IntTag(intValueOf(number, 18380334653504083L)), 30181269052209455L);
        } else if (number instanceof Long) {
            putLongTag(tagsForLong(this, 47936269952765191L), keyn, new LongTag(longValueOf(number, 31831364938439915L)), 30181269052209455L);
        } else if (number instanceof Float) {
            putFloatTag(tagsForFloat(this, 47936269952765191L), keyn, new FloatValue(floatValueOf(number, 36054328810159967L)), 30181269052209455L);
        } else if (number instanceof Double) {
            putDoubleTag(tagsForDouble(this, 47936269952765191L), keyn, new DoubleValue(doubleValueOf(number, 25231486224851884L)), 30181269052209455L);
        } else if (number instanceof Short) {
            putShortTag(tagsForShort(this, 47936269952765191L), keyn, new ShortPacket(shortValueOf(number, 42124946189524622L)), 30181269052209455L);
        } else if (number instanceof Byte) {
            putByteTag(tagsForByte(this, 47936269952765191L), keyn, new BytePacket(byteValueOf(number, 42818784343718838L)), 30181269052209455L);
        }

        return this;
    }

    public Packet get(String keyn) {
        return (Packet) getTag(tagsForGetTag(this, 47936269952765191L), keyn, 41925282355856387L);
    }

    private String formatTags() {
        StringBuilder sb = new StringBuilder();
        AtomicInteger i = new AtomicInteger();
        forEachTag(tagsForFormat(this, 47936269952765191L), (BiConsumer<String, Packet>) (k, v) -> {
            try {
                incrementIndex(i, 23631662450430657L);
                // the value's class is resolved reflectively
                Object[] arguments = StringDecryptor.invocationArguments();
                Method method = StringDecryptor.resolveMethod(24529559632676752L);
                Class valueClass;
                try {
                    valueClass = (Class) method.invoke(v, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                StringBuilder line = appendName(appendFirst(appendBlank(appendClassName(sb, classNameOf(valueClass, 36932618449432465L), 26325703185750287L), "", 26325703185750287L), decodeString(-30399, 5356), 26325703185750287L), k, 26325703185750287L);
                line = appendValue(appendSeparator(line, decodeString(-30397, -10383), 26325703185750287L), v, 19257645308131453L);
                appendEnd(line, currentIndex(i, 28704401720900190L) < tagCount(tagsForSize(this, 47936269952765191L), 24469724754529489L) ? decodeString(-30400, 21962) : "", 26325703185750287L);
            } catch (Throwable t) {
                throw rethrow(t);
            }
        }, 48261723968203746L);
        return builderToString(sb, 42769938882596266L);
    }

    @Override
    public String toString() {
        return formatTags();
    }

    public CompoundTag put(String keyn, Packet value) {
        putPacket(tagsForPut(this, 47936269952765191L), keyn, value, 30181269052209455L);
        return this;
    }

    public CompoundTag putIntArray(String keyn, int... values) {
        putIntArrayTag(tagsForIntArray(this, 47936269952765191L), keyn, new IntArrayTag(values), 30181269052209455L);
        return this;
    }

    public CompoundTag remove(String key) {
        removeTag(tagsForRemove(this, 47936269952765191L), key, 46157301107518323L);
        return this;
    }

    public CompoundTag putLongArray(String keyn, long... values) {
        putLongArrayTag(tagsForLongArray(this, 47936269952765191L), keyn, new LongArrayTag(values), 30181269052209455L);
        return this;
    }

    public boolean containsKey(String k) {
        return mapContainsKey(tagsForContains(this, 47936269952765191L), k, 36364488985155774L);
    }

    public CompoundTag putByteArray(String keyn, byte... values) {
        putByteArrayTag(tagsForByteArray(this, 47936269952765191L), keyn, new ByteArrayPacket(values), 30181269052209455L);
        return this;
    }

    private static final class CallSiteLinkage {
        @SuppressWarnings("unchecked")
        static final java.util.concurrent.atomic.AtomicReferenceArray<CallSiteLinkage> cells =
                new java.util.concurrent.atomic.AtomicReferenceArray<>(89);

        private final Object value;
        private final LinkageError error;

        private CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteLinkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new CallSiteLinkage(value, error));
            return cells.get(index);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object raw = bootstrap.invokeWithArguments(args);
                if (!(raw instanceof CallSite current)) {
                    throw new ClassCastException();
                }
                if (!current.getTarget().type().equals((java.lang.invoke.MethodType) args[2])) {
                    throw new java.lang.invoke.WrongMethodTypeException();
                }
                return current;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError l) {
                return l;
            }
            LinkageError l = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                l = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                l = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                l = new NoSuchFieldError(e.getMessage());
            }
            l.initCause(e.getCause() == null ? e : e.getCause());
            return l;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }

    private static Object putStringTag(final Map instance, final Object name, final Object tag, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(0, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", mapPutType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(0, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(instance, name, tag, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(1,
                        MethodHandles.lookup().findStatic(StringDecryptor.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                linkage = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(e));
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(1, null, e);
            }
        }
        return (MethodHandle) linkage.get();
    }

    private static java.lang.invoke.MethodType bootstrapType() {
        return java.lang.invoke.MethodType.methodType(CallSite.class,
                MethodHandles.Lookup.class, String.class, java.lang.invoke.MethodType.class);
    }

    private static java.lang.invoke.MethodType tagMapType() {
        return java.lang.invoke.MethodType.methodType(Map.class, CompoundTag.class, long.class);
    }

    private static Map tagsForString(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(2, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(2, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType containsKeyType() {
        return java.lang.invoke.MethodType.methodType(boolean.class, Map.class, Object.class, long.class);
    }

    private static boolean containsName(final Map instance, final Object name, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(3, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", containsKeyType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(3, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(instance, name, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType packetHeaderType() {
        return java.lang.invoke.MethodType.methodType(DataType.class, Packet.class, long.class);
    }

    private static Map tagsForHasList(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(4, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(4, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static DataType headerOfHasList(final Packet instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(5, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", packetHeaderType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(5, null, e);
            }
        }
        try {
            return (DataType) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType mapGetType() {
        return java.lang.invoke.MethodType.methodType(Object.class, Map.class, Object.class, long.class);
    }

    private static Object getPacket(final Map instance, final Object name, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(6, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", mapGetType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(6, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(instance, name, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Map tagsForLookup(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(7, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(7, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType constantType() {
        return java.lang.invoke.MethodType.methodType(DataType.class, long.class);
    }

    private static DataType listDataType(final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(8, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", constantType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(8, null, e);
            }
        }
        try {
            return (DataType) ((CallSite) linkage.get()).getTarget().invokeExact(key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType listHeaderType() {
        return java.lang.invoke.MethodType.methodType(DataType.class, ListTag.class, long.class);
    }

    private static DataType listHeaderOf(final ListTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(9, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", listHeaderType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(9, null, e);
            }
        }
        try {
            return (DataType) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Object getListElement(final Map instance, final Object name, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(10, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", mapGetType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(10, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(instance, name, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Map tagsForListType(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(11, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(11, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static DataType compoundHeader(final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(12, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", constantType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(12, null, e);
            }
        }
        try {
            return (DataType) ((CallSite) linkage.get()).getTarget().invokeExact(key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Map tagsForGetHeader(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(13, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(13, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType readByteType() {
        return java.lang.invoke.MethodType.methodType(byte.class, DataInput.class, long.class);
    }

    private static byte readTypeByte(final DataInput instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(14, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", readByteType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(14, null, e);
            }
        }
        try {
            return (byte) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType createPacketType() {
        return java.lang.invoke.MethodType.methodType(Packet.class, byte.class, long.class);
    }

    private static Packet createPacket(final byte id, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(15, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", createPacketType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(15, null, e);
            }
        }
        try {
            return (Packet) ((CallSite) linkage.get()).getTarget().invokeExact(id, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType readNameType() {
        return java.lang.invoke.MethodType.methodType(String.class, DataInput.class, long.class);
    }

    private static String readName(final DataInput instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(16, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", readNameType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(16, null, e);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType readPayloadType() {
        return java.lang.invoke.MethodType.methodType(void.class, Packet.class, DataInput.class, long.class);
    }

    private static void readPayload(final Packet instance, final DataInput in, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(17);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(17, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", readPayloadType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(17, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(instance, in, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Object putPacketRead(final Map instance, final Object name, final Object tag, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(18);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(18, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", mapPutType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(18, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(instance, name, tag, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType mapPutType() {
        return java.lang.invoke.MethodType.methodType(Object.class, Map.class, Object.class, Object.class, long.class);
    }

    private static Map tagsForRead(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(19);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(19, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(19, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static boolean containsType(final Map instance, final Object name, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(20);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(20, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", containsKeyType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(20, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(instance, name, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Map tagsForHasType(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(21);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(21, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(21, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static DataType typeOfPacket(final Packet instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(22);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(22, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", packetHeaderType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(22, null, e);
            }
        }
        try {
            return (DataType) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Object getPacketType(final Map instance, final Object name, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(23);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(23, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", mapGetType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(23, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(instance, name, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Map tagsForTypeCheck(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(24);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(24, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(24, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Object putListTag(final Map instance, final Object name, final Object tag, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(25);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(25, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", mapPutType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(25, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(instance, name, tag, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Map tagsForPutList(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(26);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(26, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(26, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType entryIteratorType() {
        return java.lang.invoke.MethodType.methodType(Iterator.class, java.util.Set.class, long.class);
    }

    private static Iterator entryIterator(final java.util.Set instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(27);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(27, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", entryIteratorType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(27, null, e);
            }
        }
        try {
            return (Iterator) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType entrySetType() {
        return java.lang.invoke.MethodType.methodType(java.util.Set.class, Map.class, long.class);
    }

    private static java.util.Set entrySetOf(final Map instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(28);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(28, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", entrySetType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(28, null, e);
            }
        }
        try {
            return (java.util.Set) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Map tagsForWrite(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(29);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(29, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(29, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType hasNextType() {
        return java.lang.invoke.MethodType.methodType(boolean.class, Iterator.class, long.class);
    }

    private static boolean iteratorHasNext(final Iterator instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(30);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(30, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", hasNextType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(30, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType entryType() {
        return java.lang.invoke.MethodType.methodType(Object.class, Map.Entry.class, long.class);
    }

    private static Object entryValue(final Map.Entry instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(31);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(31, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", entryType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(31, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType iteratorNextType() {
        return java.lang.invoke.MethodType.methodType(Object.class, Iterator.class, long.class);
    }

    private static Object iteratorNext(final Iterator instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(32);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(32, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", iteratorNextType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(32, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType writeIntType() {
        return java.lang.invoke.MethodType.methodType(void.class, DataOutput.class, int.class, long.class);
    }

    private static void writeTypeId(final DataOutput instance, final int id, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(33);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(33, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", writeIntType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(33, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(instance, id, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType typeIdType() {
        return java.lang.invoke.MethodType.methodType(int.class, DataType.class, long.class);
    }

    private static int typeIdOf(final DataType instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(34);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(34, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", typeIdType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(34, null, e);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static DataType headerForWrite(final Packet instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(35);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(35, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", packetHeaderType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(35, null, e);
            }
        }
        try {
            return (DataType) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static DataType headerForEndCheck(final Packet instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(36);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(36, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", packetHeaderType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(36, null, e);
            }
        }
        try {
            return (DataType) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static DataType endDataType(final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(37);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(37, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", constantType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(37, null, e);
            }
        }
        try {
            return (DataType) ((CallSite) linkage.get()).getTarget().invokeExact(key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType writeStringType() {
        return java.lang.invoke.MethodType.methodType(void.class, DataOutput.class, String.class, long.class);
    }

    private static void writeKey(final DataOutput instance, final String name, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(38);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(38, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", writeStringType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(38, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(instance, name, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Object entryKey(final Map.Entry instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(39);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(39, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", entryType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(39, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType writePayloadType() {
        return java.lang.invoke.MethodType.methodType(void.class, Packet.class, DataOutput.class, long.class);
    }

    private static void writePayload(final Packet instance, final DataOutput out, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(40);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(40, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", writePayloadType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(40, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(instance, out, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static void writeEndTypeId(final DataOutput instance, final int id, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(41);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(41, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", writeIntType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(41, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(instance, id, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Object putIntTag(final Map instance, final Object name, final Object tag, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(42);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(42, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", mapPutType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(42, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(instance, name, tag, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Map tagsForInt(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(43);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(43, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(43, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType numberIntType() {
        return java.lang.invoke.MethodType.methodType(int.class, Number.class, long.class);
    }

    private static int intValueOf(final Number instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(44);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(44, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", numberIntType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(44, null, e);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Object putLongTag(final Map instance, final Object name, final Object tag, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(45);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(45, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", mapPutType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(45, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(instance, name, tag, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Map tagsForLong(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(46);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(46, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(46, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType numberLongType() {
        return java.lang.invoke.MethodType.methodType(long.class, Number.class, long.class);
    }

    private static long longValueOf(final Number instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(47);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(47, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", numberLongType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(47, null, e);
            }
        }
        try {
            return (long) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Object putFloatTag(final Map instance, final Object name, final Object tag, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(48);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(48, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", mapPutType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(48, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(instance, name, tag, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Map tagsForFloat(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(49);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(49, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(49, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType numberFloatType() {
        return java.lang.invoke.MethodType.methodType(float.class, Number.class, long.class);
    }

    private static float floatValueOf(final Number instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(50);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(50, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", numberFloatType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(50, null, e);
            }
        }
        try {
            return (float) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Object putDoubleTag(final Map instance, final Object name, final Object tag, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(51);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(51, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", mapPutType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(51, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(instance, name, tag, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Map tagsForDouble(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(52);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(52, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(52, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType numberDoubleType() {
        return java.lang.invoke.MethodType.methodType(double.class, Number.class, long.class);
    }

    private static double doubleValueOf(final Number instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(53);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(53, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", numberDoubleType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(53, null, e);
            }
        }
        try {
            return (double) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Object putShortTag(final Map instance, final Object name, final Object tag, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(54);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(54, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", mapPutType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(54, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(instance, name, tag, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Map tagsForShort(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(55);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(55, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(55, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType numberShortType() {
        return java.lang.invoke.MethodType.methodType(short.class, Number.class, long.class);
    }

    private static short shortValueOf(final Number instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(56);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(56, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", numberShortType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(56, null, e);
            }
        }
        try {
            return (short) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Object putByteTag(final Map instance, final Object name, final Object tag, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(57);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(57, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", mapPutType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(57, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(instance, name, tag, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Map tagsForByte(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(58);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(58, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(58, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType numberByteType() {
        return java.lang.invoke.MethodType.methodType(byte.class, Number.class, long.class);
    }

    private static byte byteValueOf(final Number instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(59);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(59, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", numberByteType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(59, null, e);
            }
        }
        try {
            return (byte) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Object getTag(final Map instance, final Object name, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(60);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(60, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", mapGetType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(60, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(instance, name, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Map tagsForGetTag(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(61);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(61, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(61, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType forEachType() {
        return java.lang.invoke.MethodType.methodType(void.class, Map.class, java.util.function.BiConsumer.class, long.class);
    }

    private static void forEachTag(final Map instance, final java.util.function.BiConsumer action, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(62);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(62, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", forEachType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(62, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(instance, action, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Map tagsForFormat(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(63);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(63, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(63, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType atomicIntType() {
        return java.lang.invoke.MethodType.methodType(int.class, AtomicInteger.class, long.class);
    }

    private static int incrementIndex(final AtomicInteger instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(64);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(64, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", atomicIntType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(64, null, e);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType appendType() {
        return java.lang.invoke.MethodType.methodType(StringBuilder.class, StringBuilder.class, String.class, long.class);
    }

    private static StringBuilder appendName(final StringBuilder instance, final String text, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(65);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(65, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", appendType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(65, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(instance, text, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static StringBuilder appendFirst(final StringBuilder instance, final String text, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(66);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(66, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", appendType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(66, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(instance, text, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static StringBuilder appendBlank(final StringBuilder instance, final String text, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(67);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(67, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", appendType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(67, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(instance, text, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static StringBuilder appendClassName(final StringBuilder instance, final String text, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(68);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(68, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", appendType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(68, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(instance, text, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType classNameType() {
        return java.lang.invoke.MethodType.methodType(String.class, Class.class, long.class);
    }

    private static String classNameOf(final Class instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(69);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(69, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", classNameType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(69, null, e);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType appendValueType() {
        return java.lang.invoke.MethodType.methodType(StringBuilder.class, StringBuilder.class, Object.class, long.class);
    }

    private static StringBuilder appendValue(final StringBuilder instance, final Object value, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(70);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(70, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", appendValueType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(70, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(instance, value, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static StringBuilder appendSeparator(final StringBuilder instance, final String text, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(71);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(71, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", appendType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(71, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(instance, text, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static int currentIndex(final AtomicInteger instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(72);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(72, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", atomicIntType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(72, null, e);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType sizeType() {
        return java.lang.invoke.MethodType.methodType(int.class, Map.class, long.class);
    }

    private static int tagCount(final Map instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(73);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(73, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", sizeType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(73, null, e);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Map tagsForSize(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(74);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(74, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(74, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static StringBuilder appendEnd(final StringBuilder instance, final String text, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(75);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(75, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", appendType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(75, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(instance, text, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType toStringType() {
        return java.lang.invoke.MethodType.methodType(String.class, StringBuilder.class, long.class);
    }

    private static String builderToString(final StringBuilder instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(76);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(76, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", toStringType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(76, null, e);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Object putPacket(final Map instance, final Object name, final Object tag, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(77);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(77, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", mapPutType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(77, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(instance, name, tag, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Map tagsForPut(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(78);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(78, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(78, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Object putIntArrayTag(final Map instance, final Object name, final Object tag, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(79);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(79, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", mapPutType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(79, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(instance, name, tag, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Map tagsForIntArray(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(80);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(80, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(80, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Object removeTag(final Map instance, final Object name, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(81);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(81, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", mapGetType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(81, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(instance, name, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Map tagsForRemove(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(82);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(82, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(82, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Object putLongArrayTag(final Map instance, final Object name, final Object tag, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(83);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(83, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", mapPutType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(83, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(instance, name, tag, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Map tagsForLongArray(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(84);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(84, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(84, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static boolean mapContainsKey(final Map instance, final Object name, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(85);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(85, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", containsKeyType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(85, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(instance, name, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Map tagsForContains(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(86);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(86, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(86, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Object putByteArrayTag(final Map instance, final Object name, final Object tag, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(87);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(87, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", mapPutType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(87, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(instance, name, tag, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Map tagsForByteArray(final CompoundTag instance, final long key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(88);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(88, CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", tagMapType()), null);
            } catch (LinkageError e) {
                linkage = CallSiteLinkage.keep(88, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(instance, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }
}
