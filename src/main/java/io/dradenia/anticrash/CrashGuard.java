package io.dradenia.anticrash;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Collection;
import java.util.Iterator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class CrashGuard {

    private CrashGuard() {
        throw new UnsupportedOperationException(decodeString(-5429, 20812));
    }

    public static void broadcastAlert(PlayerChannelGuard playerChannelGuard, String detectedBy, String category) {
        Channel channel = channelOf(playerChannelGuard, 23982768694815138L);
        String alert = format(decodeString(-5430, 20045), new Object[]{
                decodeString(-5425, -4014),
                nameOf(playerOf(playerChannelGuard, 23485862806634679L), 14653650395977988L),
                decodeString(-5431, 1520),
                detectedBy,
                decodeString(-5428, -25844),
                builderToString(appendText(appendValue(appendLiteral(new StringBuilder(), decodeString(-5426, 26849), 26325703185750287L), category, 26325703185750287L), decodeString(-5427, 16271), 26325703185750287L), 42769938882596266L)
        }, 38386391645016931L);
        boolean flag = Flags.enabled;
        forEachTarget(filterPlayers(streamOf(onlinePlayers(27553300723663339L), 39356275526132272L), (Predicate<Player>) player -> {
            boolean playerFlag = Flags.enabled;
            boolean permitted = hasPermission(player, decodeString(-5432, 7446), 33571126645184486L);
            if (playerFlag) {
                return permitted;
            }
            return permitted || isOperator(player, 24948539265889803L);
        }, 33165118961349495L), (Consumer<Player>) player -> sendAlert(handlerOf(instance(44961688183847632L), 15301749627082007L), alert, player, 27342011130221133L), 24114980970946318L);
        broadcast(currentHandler(currentInstance(44961688183847632L), 15301749627082007L), alert, 20246568937669748L);
        flushChannel(channel, 29543181330283170L);
        closeChannel(channel, 43748342604426212L);
        if (flag) {
            Stats.Counter.value++;
        }
    }


    public static int getEffectLevel(Player player, PotionEffectType effectType) {
        boolean flag = Flags.enabled;
        int typeId = effectIdOf(effectType, 33371123467134575L);
        if (!flag) {
            if (!hasEffect(player, effectType, 20458088401774756L)) {
                return 0;
            }
        }
        Iterator iterator = iteratorOf(activeEffects(player, 38991683666152712L), 41350209117495173L);
        while (hasNext(iterator, 35734052979810508L)) {
            PotionEffect effect = (PotionEffect) nextElement(iterator, 20696707293738650L);
            int id = effectIdCheck(effectTypeOf(effect, 48106718956476871L), 33371123467134575L);
            while (id == typeId) {
                id = amplifierOf(effect, 22707720456448911L) + 1;
                if (!flag) {
                    return id;
                }
            }
        }
        return 0;
    }

    private static final class CallLinkage {

        static final java.util.concurrent.atomic.AtomicReferenceArray<CallLinkage> cells =
                new java.util.concurrent.atomic.AtomicReferenceArray<>(32);

        final Object value;
        final LinkageError error;

        CallLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallLinkage store(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new CallLinkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object link(MethodHandle bootstrap, Object... args) {
            try {
                Object result = bootstrap.invokeWithArguments(args);
                if (!(result instanceof java.lang.invoke.CallSite site)) {
                    throw new ClassCastException();
                }
                if (!site.getTarget().type().equals(args[2])) {
                    throw new java.lang.invoke.WrongMethodTypeException();
                }
                return result;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static LinkageError failure(ReflectiveOperationException exception) {
            if (exception.getCause() instanceof LinkageError linkageError) {
                return linkageError;
            }
            LinkageError converted = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) {
                converted = new IllegalAccessError(exception.getMessage());
            }
            if (exception instanceof NoSuchMethodException) {
                converted = new NoSuchMethodError(exception.getMessage());
            }
            if (exception instanceof NoSuchFieldException) {
                converted = new NoSuchFieldError(exception.getMessage());
            }
            converted.initCause(exception.getCause() == null ? exception : exception.getCause());
            return converted;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

    private static final String[] encodedStrings;
    private static final String[] decodedCache;

    // Lazily unmasks the string at the slot derived from key, using two rolling masks seeded from seed.
    private static String decodeString(int key, int seed) {
        int id = (key ^ 0xFFFFEACA) & 0xFFFF;
        if (decodedCache[id] == null) {
            char[] arr = encodedStrings[id].toCharArray();
            int inc;
            switch (arr[0] & 0xFF) {
                case 0 -> inc = 125;
                case 1 -> inc = 62;
                case 2 -> inc = 99;
                case 3 -> inc = 39;
                case 4 -> inc = 197;
                case 5 -> inc = 235;
                case 6 -> inc = 119;
                case 7 -> inc = 255;
                case 8 -> inc = 207;
                case 9 -> inc = 29;
                case 10 -> inc = 86;
                case 11 -> inc = 241;
                case 12 -> inc = 163;
                case 13 -> inc = 49;
                case 14 -> inc = 226;
                case 15 -> inc = 131;
                case 16 -> inc = 178;
                case 17 -> inc = 69;
                case 18 -> inc = 218;
                case 19 -> inc = 7;
                case 20 -> inc = 234;
                case 21 -> inc = 240;
                case 22 -> inc = 81;
                case 23 -> inc = 156;
                case 24 -> inc = 55;
                case 25 -> inc = 16;
                case 26 -> inc = 71;
                case 27 -> inc = 166;
                case 28 -> inc = 42;
                case 29 -> inc = 12;
                case 30 -> inc = 83;
                case 31 -> inc = 124;
                case 32 -> inc = 57;
                case 33 -> inc = 17;
                case 34 -> inc = 214;
                case 35 -> inc = 128;
                case 36 -> inc = 76;
                case 37 -> inc = 105;
                case 38 -> inc = 25;
                case 39 -> inc = 135;
                case 40 -> inc = 126;
                case 41 -> inc = 181;
                case 42 -> inc = 107;
                case 43 -> inc = 129;
                case 44 -> inc = 221;
                case 45 -> inc = 159;
                case 46 -> inc = 183;
                case 47 -> inc = 184;
                case 48 -> inc = 145;
                case 49 -> inc = 209;
                case 50 -> inc = 162;
                case 51 -> inc = 242;
                case 52 -> inc = 147;
                case 53 -> inc = 251;
                case 54 -> inc = 43;
                case 55 -> inc = 18;
                case 56 -> inc = 140;
                case 57 -> inc = 121;
                case 58 -> inc = 30;
                case 59 -> inc = 201;
                case 60 -> inc = 53;
                case 61 -> inc = 250;
                case 62 -> inc = 132;
                case 63 -> inc = 229;
                case 64 -> inc = 219;
                case 65 -> inc = 238;
                case 66 -> inc = 46;
                case 67 -> inc = 244;
                case 68 -> inc = 116;
                case 69 -> inc = 180;
                case 70 -> inc = 2;
                case 71 -> inc = 79;
                case 72 -> inc = 61;
                case 73 -> inc = 40;
                case 74 -> inc = 155;
                case 75 -> inc = 211;
                case 76 -> inc = 75;
                case 77 -> inc = 175;
                case 78 -> inc = 161;
                case 79 -> inc = 188;
                case 80 -> inc = 109;
                case 81 -> inc = 172;
                case 82 -> inc = 96;
                case 83 -> inc = 213;
                case 84 -> inc = 11;
                case 85 -> inc = 56;
                case 86 -> inc = 27;
                case 87 -> inc = 59;
                case 88 -> inc = 31;
                case 89 -> inc = 200;
                case 90 -> inc = 171;
                case 91 -> inc = 90;
                case 92 -> inc = 160;
                case 93 -> inc = 222;
                case 94 -> inc = 102;
                case 95 -> inc = 233;
                case 96 -> inc = 167;
                case 97 -> inc = 54;
                case 98 -> inc = 210;
                case 99 -> inc = 173;
                case 100 -> inc = 47;
                case 101 -> inc = 186;
                case 102 -> inc = 220;
                case 103 -> inc = 108;
                case 104 -> inc = 138;
                case 105 -> inc = 32;
                case 106 -> inc = 9;
                case 107 -> inc = 169;
                case 108 -> inc = 10;
                case 109 -> inc = 38;
                case 110 -> inc = 64;
                case 111 -> inc = 153;
                case 112 -> inc = 77;
                case 113 -> inc = 37;
                case 114 -> inc = 44;
                case 115 -> inc = 143;
                case 116 -> inc = 6;
                case 117 -> inc = 191;
                case 118 -> inc = 8;
                case 119 -> inc = 123;
                case 120 -> inc = 192;
                case 121 -> inc = 72;
                case 122 -> inc = 22;
                case 123 -> inc = 231;
                case 124 -> inc = 249;
                case 125 -> inc = 204;
                case 126 -> inc = 189;
                case 127 -> inc = 101;
                case 128 -> inc = 193;
                case 129 -> inc = 28;
                case 130 -> inc = 203;
                case 131 -> inc = 68;
                case 132 -> inc = 117;
                case 133 -> inc = 112;
                case 134 -> inc = 104;
                case 135 -> inc = 92;
                case 136 -> inc = 88;
                case 137 -> inc = 41;
                case 138 -> inc = 70;
                case 139 -> inc = 245;
                case 140 -> inc = 91;
                case 141 -> inc = 182;
                case 142 -> inc = 254;
                case 143 -> inc = 26;
                case 144 -> inc = 225;
                case 145 -> inc = 89;
                case 146 -> inc = 97;
                case 147 -> inc = 110;
                case 148 -> inc = 149;
                case 149 -> inc = 48;
                case 150 -> inc = 85;
                case 151 -> inc = 134;
                case 152 -> inc = 133;
                case 153 -> inc = 223;
                case 154 -> inc = 252;
                case 155 -> inc = 148;
                case 156 -> inc = 227;
                case 157 -> inc = 237;
                case 158 -> inc = 154;
                case 159 -> inc = 84;
                case 160 -> inc = 100;
                case 161 -> inc = 93;
                case 162 -> inc = 36;
                case 163 -> inc = 247;
                case 164 -> inc = 236;
                case 165 -> inc = 194;
                case 166 -> inc = 246;
                case 167 -> inc = 60;
                case 168 -> inc = 190;
                case 169 -> inc = 196;
                case 170 -> inc = 127;
                case 171 -> inc = 87;
                case 172 -> inc = 82;
                case 173 -> inc = 174;
                case 174 -> inc = 63;
                case 175 -> inc = 152;
                case 176 -> inc = 103;
                case 177 -> inc = 118;
                case 178 -> inc = 50;
                case 179 -> inc = 4;
                case 180 -> inc = 114;
                case 181 -> inc = 95;
                case 182 -> inc = 202;
                case 183 -> inc = 158;
                case 184 -> inc = 215;
                case 185 -> inc = 115;
                case 186 -> inc = 144;
                case 187 -> inc = 217;
                case 188 -> inc = 94;
                case 189 -> inc = 151;
                case 190 -> inc = 1;
                case 191 -> inc = 23;
                case 192 -> inc = 130;
                case 193 -> inc = 106;
                case 194 -> inc = 98;
                case 195 -> inc = 146;
                case 196 -> inc = 80;
                case 197 -> inc = 139;
                case 198 -> inc = 195;
                case 199 -> inc = 165;
                case 200 -> inc = 228;
                case 201 -> inc = 185;
                case 202 -> inc = 232;
                case 203 -> inc = 73;
                case 204 -> inc = 199;
                case 205 -> inc = 15;
                case 206 -> inc = 74;
                case 207 -> inc = 187;
                case 208 -> inc = 208;
                case 209 -> inc = 111;
                case 210 -> inc = 137;
                case 211 -> inc = 33;
                case 212 -> inc = 45;
                case 213 -> inc = 179;
                case 214 -> inc = 205;
                case 215 -> inc = 150;
                case 216 -> inc = 206;
                case 217 -> inc = 3;
                case 218 -> inc = 176;
                case 219 -> inc = 230;
                case 220 -> inc = 67;
                case 221 -> inc = 164;
                case 222 -> inc = 248;
                case 223 -> inc = 65;
                case 224 -> inc = 216;
                case 225 -> inc = 0;
                case 226 -> inc = 168;
                case 227 -> inc = 5;
                case 228 -> inc = 51;
                case 229 -> inc = 34;
                case 230 -> inc = 141;
                case 231 -> inc = 19;
                case 232 -> inc = 66;
                case 233 -> inc = 177;
                case 234 -> inc = 120;
                case 235 -> inc = 35;
                case 236 -> inc = 198;
                case 237 -> inc = 13;
                case 238 -> inc = 239;
                case 239 -> inc = 243;
                case 240 -> inc = 24;
                case 241 -> inc = 14;
                case 242 -> inc = 253;
                case 243 -> inc = 142;
                case 244 -> inc = 170;
                case 245 -> inc = 136;
                case 246 -> inc = 21;
                case 247 -> inc = 113;
                case 248 -> inc = 157;
                case 249 -> inc = 212;
                case 250 -> inc = 224;
                case 251 -> inc = 20;
                case 252 -> inc = 58;
                case 253 -> inc = 122;
                case 254 -> inc = 52;
                default -> inc = 78;
            }
            int vLo = (seed & 0xFF) - inc;
            if (vLo < 0) vLo += 256;
            int vHi = ((seed & 0xFFFF) >>> 8) - inc;
            if (vHi < 0) vHi += 256;
            for (int i = 0; i < arr.length; i++) {
                if (i % 2 == 0) {
                    arr[i] ^= vLo;
                    vLo = ((vLo >>> 3 | vLo << 5) ^ arr[i]) & 0xFF;
                } else {
                    arr[i] ^= vHi;
                    vHi = ((vHi >>> 3 | vHi << 5) ^ arr[i]) & 0xFF;
                }
            }
            decodedCache[id] = new String(arr).intern();
        }
        return decodedCache[id];
    }

    private static Channel channelOf(PlayerChannelGuard target, long key) {
        CallLinkage cl = CallLinkage.cells.get(0);
        if (cl == null) {
            try {
                cl = CallLinkage.store(0, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", channelOfType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(0, null, ie);
            }
        }
        try {
            return (Channel) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodHandle bootstrapHandle() {
        CallLinkage cl = CallLinkage.cells.get(1);
        if (cl == null) {
            try {
                cl = CallLinkage.store(1, MethodHandles.lookup().findStatic(StringDecryptor.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException roe) {
                cl = CallLinkage.store(1, null, CallLinkage.failure(roe));
            } catch (LinkageError ie) {
                cl = CallLinkage.store(1, null, ie);
            }
        }
        return (MethodHandle) cl.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(CallSite.class, new Class<?>[]{MethodHandles.Lookup.class, String.class, MethodType.class});
    }

    private static MethodType channelOfType() {
        return MethodType.methodType(Channel.class, new Class<?>[]{PlayerChannelGuard.class, long.class});
    }

    private static String format(String pattern, Object[] args, long key) {
        CallLinkage cl = CallLinkage.cells.get(2);
        if (cl == null) {
            try {
                cl = CallLinkage.store(2, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", formatType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(2, null, ie);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(pattern, args, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType formatType() {
        return MethodType.methodType(String.class, new Class<?>[]{String.class, Object[].class, long.class});
    }

    private static String nameOf(Player target, long key) {
        CallLinkage cl = CallLinkage.cells.get(3);
        if (cl == null) {
            try {
                cl = CallLinkage.store(3, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", nameOfType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(3, null, ie);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType nameOfType() {
        return MethodType.methodType(String.class, new Class<?>[]{Player.class, long.class});
    }

    private static Player playerOf(PlayerChannelGuard target, long key) {
        CallLinkage cl = CallLinkage.cells.get(4);
        if (cl == null) {
            try {
                cl = CallLinkage.store(4, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", playerOfType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(4, null, ie);
            }
        }
        try {
            return (Player) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType playerOfType() {
        return MethodType.methodType(Player.class, new Class<?>[]{PlayerChannelGuard.class, long.class});
    }

    private static String builderToString(StringBuilder target, long key) {
        CallLinkage cl = CallLinkage.cells.get(5);
        if (cl == null) {
            try {
                cl = CallLinkage.store(5, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", builderToStringType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(5, null, ie);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType builderToStringType() {
        return MethodType.methodType(String.class, new Class<?>[]{StringBuilder.class, long.class});
    }

    private static StringBuilder appendText(StringBuilder target, String value, long key) {
        CallLinkage cl = CallLinkage.cells.get(6);
        if (cl == null) {
            try {
                cl = CallLinkage.store(6, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", appendType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(6, null, ie);
            }
        }
        try {
            return (StringBuilder) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, value, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType appendType() {
        return MethodType.methodType(StringBuilder.class, new Class<?>[]{StringBuilder.class, String.class, long.class});
    }

    private static StringBuilder appendValue(StringBuilder target, String value, long key) {
        CallLinkage cl = CallLinkage.cells.get(7);
        if (cl == null) {
            try {
                cl = CallLinkage.store(7, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", appendType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(7, null, ie);
            }
        }
        try {
            return (StringBuilder) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, value, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static StringBuilder appendLiteral(StringBuilder target, String value, long key) {
        CallLinkage cl = CallLinkage.cells.get(8);
        if (cl == null) {
            try {
                cl = CallLinkage.store(8, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", appendType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(8, null, ie);
            }
        }
        try {
            return (StringBuilder) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, value, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static void forEachTarget(Stream source, Consumer consumer, long key) {
        CallLinkage cl = CallLinkage.cells.get(9);
        if (cl == null) {
            try {
                cl = CallLinkage.store(9, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", forEachTargetType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(9, null, ie);
            }
        }
        try {
            ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(source, consumer, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType forEachTargetType() {
        return MethodType.methodType(void.class, new Class<?>[]{Stream.class, Consumer.class, long.class});
    }

    private static Stream filterPlayers(Stream source, Predicate predicate, long key) {
        CallLinkage cl = CallLinkage.cells.get(10);
        if (cl == null) {
            try {
                cl = CallLinkage.store(10, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", filterPlayersType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(10, null, ie);
            }
        }
        try {
            return (Stream) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(source, predicate, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType filterPlayersType() {
        return MethodType.methodType(Stream.class, new Class<?>[]{Stream.class, Predicate.class, long.class});
    }

    private static Stream streamOf(Collection target, long key) {
        CallLinkage cl = CallLinkage.cells.get(11);
        if (cl == null) {
            try {
                cl = CallLinkage.store(11, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", streamOfType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(11, null, ie);
            }
        }
        try {
            return (Stream) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType streamOfType() {
        return MethodType.methodType(Stream.class, new Class<?>[]{Collection.class, long.class});
    }

    private static Collection onlinePlayers(long key) {
        CallLinkage cl = CallLinkage.cells.get(12);
        if (cl == null) {
            try {
                cl = CallLinkage.store(12, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", onlinePlayersType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(12, null, ie);
            }
        }
        try {
            return (Collection) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType onlinePlayersType() {
        return MethodType.methodType(Collection.class, new Class<?>[]{long.class});
    }

    private static boolean hasPermission(Player target, String value, long key) {
        CallLinkage cl = CallLinkage.cells.get(13);
        if (cl == null) {
            try {
                cl = CallLinkage.store(13, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", hasPermissionType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(13, null, ie);
            }
        }
        try {
            return (boolean) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, value, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType hasPermissionType() {
        return MethodType.methodType(boolean.class, new Class<?>[]{Player.class, String.class, long.class});
    }

    private static boolean isOperator(Player target, long key) {
        CallLinkage cl = CallLinkage.cells.get(14);
        if (cl == null) {
            try {
                cl = CallLinkage.store(14, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", isOperatorType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(14, null, ie);
            }
        }
        try {
            return (boolean) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType isOperatorType() {
        return MethodType.methodType(boolean.class, new Class<?>[]{Player.class, long.class});
    }

    private static void sendAlert(Notifier target, String value, Player option, long key) {
        CallLinkage cl = CallLinkage.cells.get(15);
        if (cl == null) {
            try {
                cl = CallLinkage.store(15, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sendAlertType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(15, null, ie);
            }
        }
        try {
            ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, value, option, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType sendAlertType() {
        return MethodType.methodType(void.class, new Class<?>[]{Notifier.class, String.class, Player.class, long.class});
    }

    private static Notifier handlerOf(AntiCrash target, long key) {
        CallLinkage cl = CallLinkage.cells.get(16);
        if (cl == null) {
            try {
                cl = CallLinkage.store(16, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", handlerOfType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(16, null, ie);
            }
        }
        try {
            return (Notifier) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType handlerOfType() {
        return MethodType.methodType(Notifier.class, new Class<?>[]{AntiCrash.class, long.class});
    }

    private static AntiCrash instance(long key) {
        CallLinkage cl = CallLinkage.cells.get(17);
        if (cl == null) {
            try {
                cl = CallLinkage.store(17, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", instanceType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(17, null, ie);
            }
        }
        try {
            return (AntiCrash) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType instanceType() {
        return MethodType.methodType(AntiCrash.class, new Class<?>[]{long.class});
    }

    private static void broadcast(Notifier target, String value, long key) {
        CallLinkage cl = CallLinkage.cells.get(18);
        if (cl == null) {
            try {
                cl = CallLinkage.store(18, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", broadcastType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(18, null, ie);
            }
        }
        try {
            ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, value, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType broadcastType() {
        return MethodType.methodType(void.class, new Class<?>[]{Notifier.class, String.class, long.class});
    }

    private static Notifier currentHandler(AntiCrash target, long key) {
        CallLinkage cl = CallLinkage.cells.get(19);
        if (cl == null) {
            try {
                cl = CallLinkage.store(19, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", handlerOfType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(19, null, ie);
            }
        }
        try {
            return (Notifier) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static AntiCrash currentInstance(long key) {
        CallLinkage cl = CallLinkage.cells.get(20);
        if (cl == null) {
            try {
                cl = CallLinkage.store(20, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", instanceType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(20, null, ie);
            }
        }
        try {
            return (AntiCrash) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static Channel flushChannel(Channel target, long key) {
        CallLinkage cl = CallLinkage.cells.get(21);
        if (cl == null) {
            try {
                cl = CallLinkage.store(21, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", flushChannelType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(21, null, ie);
            }
        }
        try {
            return (Channel) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType flushChannelType() {
        return MethodType.methodType(Channel.class, new Class<?>[]{Channel.class, long.class});
    }

    private static ChannelFuture closeChannel(Channel target, long key) {
        CallLinkage cl = CallLinkage.cells.get(22);
        if (cl == null) {
            try {
                cl = CallLinkage.store(22, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", closeChannelType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(22, null, ie);
            }
        }
        try {
            return (ChannelFuture) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType closeChannelType() {
        return MethodType.methodType(ChannelFuture.class, new Class<?>[]{Channel.class, long.class});
    }

    private static int effectIdOf(PotionEffectType target, long key) {
        CallLinkage cl = CallLinkage.cells.get(23);
        if (cl == null) {
            try {
                cl = CallLinkage.store(23, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", effectIdType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(23, null, ie);
            }
        }
        try {
            return (int) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType effectIdType() {
        return MethodType.methodType(int.class, new Class<?>[]{PotionEffectType.class, long.class});
    }

    private static boolean hasEffect(Player target, PotionEffectType value, long key) {
        CallLinkage cl = CallLinkage.cells.get(24);
        if (cl == null) {
            try {
                cl = CallLinkage.store(24, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", hasEffectType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(24, null, ie);
            }
        }
        try {
            return (boolean) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, value, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType hasEffectType() {
        return MethodType.methodType(boolean.class, new Class<?>[]{Player.class, PotionEffectType.class, long.class});
    }

    private static Iterator iteratorOf(Collection target, long key) {
        CallLinkage cl = CallLinkage.cells.get(25);
        if (cl == null) {
            try {
                cl = CallLinkage.store(25, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", iteratorOfType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(25, null, ie);
            }
        }
        try {
            return (Iterator) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType iteratorOfType() {
        return MethodType.methodType(Iterator.class, new Class<?>[]{Collection.class, long.class});
    }

    private static Collection activeEffects(Player target, long key) {
        CallLinkage cl = CallLinkage.cells.get(26);
        if (cl == null) {
            try {
                cl = CallLinkage.store(26, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", activeEffectsType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(26, null, ie);
            }
        }
        try {
            return (Collection) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType activeEffectsType() {
        return MethodType.methodType(Collection.class, new Class<?>[]{Player.class, long.class});
    }

    private static boolean hasNext(Iterator target, long key) {
        CallLinkage cl = CallLinkage.cells.get(27);
        if (cl == null) {
            try {
                cl = CallLinkage.store(27, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", hasNextType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(27, null, ie);
            }
        }
        try {
            return (boolean) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType hasNextType() {
        return MethodType.methodType(boolean.class, new Class<?>[]{Iterator.class, long.class});
    }

    private static int effectIdCheck(PotionEffectType target, long key) {
        CallLinkage cl = CallLinkage.cells.get(28);
        if (cl == null) {
            try {
                cl = CallLinkage.store(28, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", effectIdType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(28, null, ie);
            }
        }
        try {
            return (int) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static PotionEffectType effectTypeOf(PotionEffect target, long key) {
        CallLinkage cl = CallLinkage.cells.get(29);
        if (cl == null) {
            try {
                cl = CallLinkage.store(29, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", effectTypeOfType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(29, null, ie);
            }
        }
        try {
            return (PotionEffectType) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType effectTypeOfType() {
        return MethodType.methodType(PotionEffectType.class, new Class<?>[]{PotionEffect.class, long.class});
    }

    private static Object nextElement(Iterator target, long key) {
        CallLinkage cl = CallLinkage.cells.get(30);
        if (cl == null) {
            try {
                cl = CallLinkage.store(30, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", nextElementType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(30, null, ie);
            }
        }
        try {
            return (Object) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType nextElementType() {
        return MethodType.methodType(Object.class, new Class<?>[]{Iterator.class, long.class});
    }

    private static int amplifierOf(PotionEffect target, long key) {
        CallLinkage cl = CallLinkage.cells.get(31);
        if (cl == null) {
            try {
                cl = CallLinkage.store(31, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", amplifierOfType()), null);
            } catch (LinkageError ie) {
                cl = CallLinkage.store(31, null, ie);
            }
        }
        try {
            return (int) ((java.lang.invoke.CallSite) cl.get()).getTarget().invokeExact(target, key);
        } catch (Throwable t) {
            throw CallLinkage.rethrow(t);
        }
    }

    private static MethodType amplifierOfType() {
        return MethodType.methodType(int.class, new Class<?>[]{PotionEffect.class, long.class});
    }

    // Each packed blob holds XOR-masked chunks: the first is 12 chars long,
    // every later chunk is preceded by a char giving its length.
    static {
        String[] decoded = new String[8];
        int count = 0;
        for (String s : new String[]{"\u0005[\u00dc\u00e1&\u00f4\n6\u00cfp\u00b9y\u001a\u00a7\u0094\u008b\u009d\"\"\u00f9\u00fe\u0081)\u0012@\r\u0010%\u008a\u0095\u00e3\u00e1\u0095s.T\u00d3\u00c7J\u000frj\u001f\u00f1\u00d2\u001e\u0090\u00c7R\u000c)\u00b0\u0010\u00c1\u008b\u0008e11\u0001\u001e\u00a7,\u00db\u0001*", "\u001f\u00aee,\u007f\u009a\u00b3\u00df\u0013\u0006\u00c6\u009c\u0007\u0014\u00ad\u0016;\u00ddc\u00fe\u0001\u009f"}) {
            int len = s.length();
            int block = 12;
            int pos = -1;
            while (true) {
                pos++;
                char[] chunk = s.substring(pos, pos + block).toCharArray();
                int j = 0;
                do {
                    int mask;
                    switch (j % 7) {
                        case 0 -> mask = 6;
                        case 1 -> mask = 15;
                        case 2 -> mask = 24;
                        case 3 -> mask = 5;
                        case 4 -> mask = 26;
                        case 5 -> mask = 6;
                        default -> mask = 41;
                    }
                    chunk[j] ^= mask;
                    j++;
                } while (j < chunk.length);
                decoded[count++] = new String(chunk).intern();
                pos += block;
                if (pos >= len) {
                    break;
                }
                block = s.charAt(pos);
            }
        }
        encodedStrings = decoded;
        decodedCache = new String[8];
    }
}
