package io.dradenia.anticrash;

import io.netty.channel.Channel;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.bukkit.Server;
import org.bukkit.entity.Player;

/**
 * Reflective accessor for a player's Netty channel.
 */
public final class ChannelAccess {

    private static Field channelField;
    private static Method craftHandleMethod;
    private static Field networkManagerField;
    private static Field playerConnectionField;
    private static String packagePrefix;
    private static String mappedPackagePrefix;

    static {
        try {
            // Decodes the packed constant strings used below.
            String[] strings = new String[11];
            int count = 0;
            String packed = "\u0014<\u0017K\u0009NS\u001f<\u000c]\u001a\u0011b\u000eTd\u0016+\u0015f\u001a\u0010\u00035\u0002z\rRt\u001c7\rf\u000bT^\u001c7\u0011]\u0009\u000fb\u0011EE06\rm\rCC\u001a6\r\r]\u001c\rw\u0001TN#5\u0002z\rR\u0013]<\rw\u0001TN]\u001a\u0011b\u000eTg\u001f8\u001af\u001a\u000e\u001d<\u0017t\u0007R\\>8\rb\u000fEE\u000f]\u0017\u0006w\u001fOE\u0018\u0014\u0002m\u0009GR\u0001\u0014\u001d<\u0017-\u0005IY\u0016:\u0011b\u000eT\u0019\u0000<\u0011u\rR";
            int packedLength = "\u0014<\u0017K\u0009NS\u001f<\u000c]\u001a\u0011b\u000eTd\u0016+\u0015f\u001a\u0010\u00035\u0002z\rRt\u001c7\rf\u000bT^\u001c7\u0011]\u0009\u000fb\u0011EE06\rm\rCC\u001a6\r\r]\u001c\rw\u0001TN#5\u0002z\rR\u0013]<\rw\u0001TN]\u001a\u0011b\u000eTg\u001f8\u001af\u001a\u000e\u001d<\u0017t\u0007R\\>8\rb\u000fEE\u000f]\u0017\u0006w\u001fOE\u0018\u0014\u0002m\u0009GR\u0001\u0014\u001d<\u0017-\u0005IY\u0016:\u0011b\u000eT\u0019\u0000<\u0011u\rR"
                    .length();
            char chunkLength = '\t';
            int offset = -1;
            boolean secondBlock = false;
            while (true) {
                String chunk = packed.substring(++offset, offset + chunkLength);
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int key;
                    switch (index % 7) {
                        case 0:
                            key = 115;
                            break;
                        case 1:
                            key = 89;
                            break;
                        case 2:
                            key = 99;
                            break;
                        case 3:
                            key = 3;
                            break;
                        case 4:
                            key = 104;
                            break;
                        case 5:
                            key = 32;
                            break;
                        default:
                            key = 55;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ key);
                    index++;
                } while (index < chars.length);
                strings[count++] = new String(chars).intern();
                if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue;
                }
                if (secondBlock) {
                    break;
                }
                packed = "\u001c+\u0004-\nU\\\u00180\u0017-\u000bRV\u0015-\u0001v\u0003K^\u0007\u0007\u00101\u0002m\u0006E[";
                packedLength = "\u001c+\u0004-\nU\\\u00180\u0017-\u000bRV\u0015-\u0001v\u0003K^\u0007\u0007\u00101\u0002m\u0006E["
                        .length();
                chunkLength = '\u0016';
                offset = -1;
                secondBlock = true;
            }

            try {
                Server server = serverLookup(47641107201993142L);
                Object[] arguments = StringDecryptor.invocationArguments();
                Method method = StringDecryptor.resolveMethod(24529559632676752L);
                Class serverClass;
                try {
                    serverClass = (Class) method.invoke(server, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                setPackagePrefix(replaceString1(classNameOf(serverClass, 18091369536771707L), strings[1], "",
                        29377718966886212L), 21618670278829577L);
                setMappedPackagePrefix(replaceString2(getPackagePrefix1(21618670278829577L), strings[9], strings[8],
                        29377718966886212L), 22647209936030004L);
                Class playerClass = classForName1(builderToString1(appendString1(insertString1(new StringBuilder(), 0,
                        getPackagePrefix2(21618670278829577L), 32232956583508498L), strings[5],
                        26325703185750287L), 42769938882596266L), 15086541216015793L);
                Class handleClass = classForName2(builderToString2(appendString2(insertString2(new StringBuilder(), 0,
                        getMappedPackagePrefix1(22647209936030004L), 32232956583508498L), strings[4],
                        26325703185750287L), 42769938882596266L), 15086541216015793L);
                Class listenerClass = classForName3(builderToString3(appendString3(insertString3(new StringBuilder(), 0,
                        getMappedPackagePrefix2(22647209936030004L), 32232956583508498L), strings[3],
                        26325703185750287L), 42769938882596266L), 15086541216015793L);
                Class networkClass = classForName4(builderToString4(appendString4(insertString4(new StringBuilder(), 0,
                        getMappedPackagePrefix3(22647209936030004L), 32232956583508498L), strings[7],
                        26325703185750287L), 42769938882596266L), 15086541216015793L);
                setCraftHandleMethod(lookupMethod(playerClass, strings[0], new Class[0], 19167954150220531L),
                        16292460188325904L);
                String channelFieldName = strings[10];
                String networkFieldName = strings[6];
                setPlayerConnectionField(lookupField1(handleClass, strings[2], 21438078669835551L), 29928752388062516L);
                setNetworkManagerField(lookupField2(listenerClass, networkFieldName, 21438078669835551L), 24658536355669964L);
                setChannelField(lookupField3(networkClass, channelFieldName, 21438078669835551L), 15857861766797756L);
            } catch (Exception e) {
                reportException(e, 28222849761653767L);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the underlying Netty {@link Channel} for a player.
     */
    public static Channel getChannel(Player player) throws Exception {
        Object serverPlayer = invokeReflective(getCraftHandleMethod(16292460188325904L), player, new Object[0], 15055030083027787L);
        Object playerConnection = readField1(getPlayerConnectionField(29928752388062516L), serverPlayer, 28900703307813776L);
        Object networkManager = readField2(getNetworkManagerField(24658536355669964L), playerConnection, 28900703307813776L);
        return (Channel) readField3(getChannelField(15857861766797756L), networkManager, 28900703307813776L);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Each helper below links its own call site once and then dispatches through it.
    private static Server serverLookup(long key) {
                LinkageCell cell = LinkageCell.cells.get(0);
                if (cell == null) {
                   try { cell = LinkageCell.keep(0, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", serverLookupType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(0, null, linkageError); }
                }
                try { return (Server) ((CallSite) cell.get()).getTarget().invokeExact(key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static MethodHandle bootstrapHandle() {
                LinkageCell cell = LinkageCell.cells.get(1);
                if (cell == null) {
                   try { cell = LinkageCell.keep(1, MethodHandles.lookup().findStatic(StringDecryptor.class, "a", bootstrapType()), null); }
                   catch (ReflectiveOperationException reflectiveOperationException) { cell = LinkageCell.keep(1, null, LinkageCell.failure(reflectiveOperationException)); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(1, null, linkageError); }
                }
                return (MethodHandle) cell.get();
            }

    private static MethodType bootstrapType() {
                Class<?>[] parameters = new Class<?>[3];
                parameters[0] = MethodHandles.Lookup.class;
                parameters[1] = String.class;
                parameters[2] = MethodType.class;
                return MethodType.methodType(CallSite.class, parameters);
            }

    private static MethodType serverLookupType() {
                Class<?>[] parameters = new Class<?>[1];
                parameters[0] = long.class;
                return MethodType.methodType(Server.class, parameters);
            }

    private static void setPackagePrefix(String name, long key) {
                LinkageCell cell = LinkageCell.cells.get(2);
                if (cell == null) {
                   try { cell = LinkageCell.keep(2, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", setPrefixType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(2, null, linkageError); }
                }
                try { ((CallSite) cell.get()).getTarget().invokeExact(name, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static MethodType setPrefixType() {
                Class<?>[] parameters = new Class<?>[2];
                parameters[0] = String.class;
                parameters[1] = long.class;
                return MethodType.methodType(void.class, parameters);
            }

    private static String replaceString1(String first, CharSequence second, CharSequence third, long key) {
                LinkageCell cell = LinkageCell.cells.get(3);
                if (cell == null) {
                   try { cell = LinkageCell.keep(3, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", replaceStringType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(3, null, linkageError); }
                }
                try { return (String) ((CallSite) cell.get()).getTarget().invokeExact(first, second, third, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static MethodType replaceStringType() {
                Class<?>[] parameters = new Class<?>[4];
                parameters[0] = String.class;
                parameters[1] = CharSequence.class;
                parameters[2] = CharSequence.class;
                parameters[3] = long.class;
                return MethodType.methodType(String.class, parameters);
            }

    private static String classNameOf(Class clazz, long key) {
                LinkageCell cell = LinkageCell.cells.get(4);
                if (cell == null) {
                   try { cell = LinkageCell.keep(4, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", classNameOfType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(4, null, linkageError); }
                }
                try { return (String) ((CallSite) cell.get()).getTarget().invokeExact(clazz, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static MethodType classNameOfType() {
                Class<?>[] parameters = new Class<?>[2];
                parameters[0] = Class.class;
                parameters[1] = long.class;
                return MethodType.methodType(String.class, parameters);
            }

    private static void setMappedPackagePrefix(String name, long key) {
                LinkageCell cell = LinkageCell.cells.get(5);
                if (cell == null) {
                   try { cell = LinkageCell.keep(5, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", setPrefixType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(5, null, linkageError); }
                }
                try { ((CallSite) cell.get()).getTarget().invokeExact(name, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static String replaceString2(String first, CharSequence second, CharSequence third, long key) {
                LinkageCell cell = LinkageCell.cells.get(6);
                if (cell == null) {
                   try { cell = LinkageCell.keep(6, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", replaceStringType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(6, null, linkageError); }
                }
                try { return (String) ((CallSite) cell.get()).getTarget().invokeExact(first, second, third, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static String getPackagePrefix1(long key) {
                LinkageCell cell = LinkageCell.cells.get(7);
                if (cell == null) {
                   try { cell = LinkageCell.keep(7, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", getPrefixType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(7, null, linkageError); }
                }
                try { return (String) ((CallSite) cell.get()).getTarget().invokeExact(key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static MethodType getPrefixType() {
                Class<?>[] parameters = new Class<?>[1];
                parameters[0] = long.class;
                return MethodType.methodType(String.class, parameters);
            }

    private static Class classForName1(String name, long key) {
                LinkageCell cell = LinkageCell.cells.get(8);
                if (cell == null) {
                   try { cell = LinkageCell.keep(8, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", classForNameType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(8, null, linkageError); }
                }
                try { return (Class) ((CallSite) cell.get()).getTarget().invokeExact(name, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static MethodType classForNameType() {
                Class<?>[] parameters = new Class<?>[2];
                parameters[0] = String.class;
                parameters[1] = long.class;
                return MethodType.methodType(Class.class, parameters);
            }

    private static String builderToString1(StringBuilder builder, long key) {
                LinkageCell cell = LinkageCell.cells.get(9);
                if (cell == null) {
                   try { cell = LinkageCell.keep(9, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", builderToStringType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(9, null, linkageError); }
                }
                try { return (String) ((CallSite) cell.get()).getTarget().invokeExact(builder, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static MethodType builderToStringType() {
                Class<?>[] parameters = new Class<?>[2];
                parameters[0] = StringBuilder.class;
                parameters[1] = long.class;
                return MethodType.methodType(String.class, parameters);
            }

    private static StringBuilder appendString1(StringBuilder builder, String text, long key) {
                LinkageCell cell = LinkageCell.cells.get(10);
                if (cell == null) {
                   try { cell = LinkageCell.keep(10, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", appendStringType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(10, null, linkageError); }
                }
                try { return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, text, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static MethodType appendStringType() {
                Class<?>[] parameters = new Class<?>[3];
                parameters[0] = StringBuilder.class;
                parameters[1] = String.class;
                parameters[2] = long.class;
                return MethodType.methodType(StringBuilder.class, parameters);
            }

    private static StringBuilder insertString1(StringBuilder builder, int offset, String text, long key) {
                LinkageCell cell = LinkageCell.cells.get(11);
                if (cell == null) {
                   try { cell = LinkageCell.keep(11, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", insertStringType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(11, null, linkageError); }
                }
                try { return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, offset, text, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static MethodType insertStringType() {
                Class<?>[] parameters = new Class<?>[4];
                parameters[0] = StringBuilder.class;
                parameters[1] = int.class;
                parameters[2] = String.class;
                parameters[3] = long.class;
                return MethodType.methodType(StringBuilder.class, parameters);
            }

    private static String getPackagePrefix2(long key) {
                LinkageCell cell = LinkageCell.cells.get(12);
                if (cell == null) {
                   try { cell = LinkageCell.keep(12, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", getPrefixType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(12, null, linkageError); }
                }
                try { return (String) ((CallSite) cell.get()).getTarget().invokeExact(key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static Class classForName2(String name, long key) {
                LinkageCell cell = LinkageCell.cells.get(13);
                if (cell == null) {
                   try { cell = LinkageCell.keep(13, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", classForNameType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(13, null, linkageError); }
                }
                try { return (Class) ((CallSite) cell.get()).getTarget().invokeExact(name, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static String builderToString2(StringBuilder builder, long key) {
                LinkageCell cell = LinkageCell.cells.get(14);
                if (cell == null) {
                   try { cell = LinkageCell.keep(14, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", builderToStringType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(14, null, linkageError); }
                }
                try { return (String) ((CallSite) cell.get()).getTarget().invokeExact(builder, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static StringBuilder appendString2(StringBuilder builder, String text, long key) {
                LinkageCell cell = LinkageCell.cells.get(15);
                if (cell == null) {
                   try { cell = LinkageCell.keep(15, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", appendStringType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(15, null, linkageError); }
                }
                try { return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, text, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static StringBuilder insertString2(StringBuilder builder, int offset, String text, long key) {
                LinkageCell cell = LinkageCell.cells.get(16);
                if (cell == null) {
                   try { cell = LinkageCell.keep(16, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", insertStringType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(16, null, linkageError); }
                }
                try { return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, offset, text, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static String getMappedPackagePrefix1(long key) {
                LinkageCell cell = LinkageCell.cells.get(17);
                if (cell == null) {
                   try { cell = LinkageCell.keep(17, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", getPrefixType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(17, null, linkageError); }
                }
                try { return (String) ((CallSite) cell.get()).getTarget().invokeExact(key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static Class classForName3(String name, long key) {
                LinkageCell cell = LinkageCell.cells.get(18);
                if (cell == null) {
                   try { cell = LinkageCell.keep(18, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", classForNameType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(18, null, linkageError); }
                }
                try { return (Class) ((CallSite) cell.get()).getTarget().invokeExact(name, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static String builderToString3(StringBuilder builder, long key) {
                LinkageCell cell = LinkageCell.cells.get(19);
                if (cell == null) {
                   try { cell = LinkageCell.keep(19, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", builderToStringType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(19, null, linkageError); }
                }
                try { return (String) ((CallSite) cell.get()).getTarget().invokeExact(builder, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static StringBuilder appendString3(StringBuilder builder, String text, long key) {
                LinkageCell cell = LinkageCell.cells.get(20);
                if (cell == null) {
                   try { cell = LinkageCell.keep(20, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", appendStringType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(20, null, linkageError); }
                }
                try { return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, text, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static StringBuilder insertString3(StringBuilder builder, int offset, String text, long key) {
                LinkageCell cell = LinkageCell.cells.get(21);
                if (cell == null) {
                   try { cell = LinkageCell.keep(21, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", insertStringType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(21, null, linkageError); }
                }
                try { return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, offset, text, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static String getMappedPackagePrefix2(long key) {
                LinkageCell cell = LinkageCell.cells.get(22);
                if (cell == null) {
                   try { cell = LinkageCell.keep(22, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", getPrefixType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(22, null, linkageError); }
                }
                try { return (String) ((CallSite) cell.get()).getTarget().invokeExact(key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static Class classForName4(String name, long key) {
                LinkageCell cell = LinkageCell.cells.get(23);
                if (cell == null) {
                   try { cell = LinkageCell.keep(23, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", classForNameType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(23, null, linkageError); }
                }
                try { return (Class) ((CallSite) cell.get()).getTarget().invokeExact(name, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static String builderToString4(StringBuilder builder, long key) {
                LinkageCell cell = LinkageCell.cells.get(24);
                if (cell == null) {
                   try { cell = LinkageCell.keep(24, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", builderToStringType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(24, null, linkageError); }
                }
                try { return (String) ((CallSite) cell.get()).getTarget().invokeExact(builder, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static StringBuilder appendString4(StringBuilder builder, String text, long key) {
                LinkageCell cell = LinkageCell.cells.get(25);
                if (cell == null) {
                   try { cell = LinkageCell.keep(25, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", appendStringType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(25, null, linkageError); }
                }
                try { return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, text, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static StringBuilder insertString4(StringBuilder builder, int offset, String text, long key) {
                LinkageCell cell = LinkageCell.cells.get(26);
                if (cell == null) {
                   try { cell = LinkageCell.keep(26, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", insertStringType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(26, null, linkageError); }
                }
                try { return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, offset, text, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static String getMappedPackagePrefix3(long key) {
                LinkageCell cell = LinkageCell.cells.get(27);
                if (cell == null) {
                   try { cell = LinkageCell.keep(27, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", getPrefixType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(27, null, linkageError); }
                }
                try { return (String) ((CallSite) cell.get()).getTarget().invokeExact(key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static void setCraftHandleMethod(Method method, long key) {
                LinkageCell cell = LinkageCell.cells.get(28);
                if (cell == null) {
                   try { cell = LinkageCell.keep(28, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", setCraftHandleMethodType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(28, null, linkageError); }
                }
                try { ((CallSite) cell.get()).getTarget().invokeExact(method, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static MethodType setCraftHandleMethodType() {
                Class<?>[] parameters = new Class<?>[2];
                parameters[0] = Method.class;
                parameters[1] = long.class;
                return MethodType.methodType(void.class, parameters);
            }

    private static Method lookupMethod(Class clazz, String name, Class[] parameters, long key) {
                LinkageCell cell = LinkageCell.cells.get(29);
                if (cell == null) {
                   try { cell = LinkageCell.keep(29, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", lookupMethodType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(29, null, linkageError); }
                }
                try { return (Method) ((CallSite) cell.get()).getTarget().invokeExact(clazz, name, parameters, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static MethodType lookupMethodType() {
                Class<?>[] parameters = new Class<?>[4];
                parameters[0] = Class.class;
                parameters[1] = String.class;
                parameters[2] = Class[].class;
                parameters[3] = long.class;
                return MethodType.methodType(Method.class, parameters);
            }

    private static void setPlayerConnectionField(Field field, long key) {
                LinkageCell cell = LinkageCell.cells.get(30);
                if (cell == null) {
                   try { cell = LinkageCell.keep(30, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", setFieldType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(30, null, linkageError); }
                }
                try { ((CallSite) cell.get()).getTarget().invokeExact(field, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static MethodType setFieldType() {
                Class<?>[] parameters = new Class<?>[2];
                parameters[0] = Field.class;
                parameters[1] = long.class;
                return MethodType.methodType(void.class, parameters);
            }

    private static Field lookupField1(Class clazz, String name, long key) {
                LinkageCell cell = LinkageCell.cells.get(31);
                if (cell == null) {
                   try { cell = LinkageCell.keep(31, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", lookupFieldType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(31, null, linkageError); }
                }
                try { return (Field) ((CallSite) cell.get()).getTarget().invokeExact(clazz, name, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static MethodType lookupFieldType() {
                Class<?>[] parameters = new Class<?>[3];
                parameters[0] = Class.class;
                parameters[1] = String.class;
                parameters[2] = long.class;
                return MethodType.methodType(Field.class, parameters);
            }

    private static void setNetworkManagerField(Field field, long key) {
                LinkageCell cell = LinkageCell.cells.get(32);
                if (cell == null) {
                   try { cell = LinkageCell.keep(32, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", setFieldType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(32, null, linkageError); }
                }
                try { ((CallSite) cell.get()).getTarget().invokeExact(field, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static Field lookupField2(Class clazz, String name, long key) {
                LinkageCell cell = LinkageCell.cells.get(33);
                if (cell == null) {
                   try { cell = LinkageCell.keep(33, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", lookupFieldType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(33, null, linkageError); }
                }
                try { return (Field) ((CallSite) cell.get()).getTarget().invokeExact(clazz, name, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static void setChannelField(Field field, long key) {
                LinkageCell cell = LinkageCell.cells.get(34);
                if (cell == null) {
                   try { cell = LinkageCell.keep(34, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", setFieldType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(34, null, linkageError); }
                }
                try { ((CallSite) cell.get()).getTarget().invokeExact(field, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static Field lookupField3(Class clazz, String name, long key) {
                LinkageCell cell = LinkageCell.cells.get(35);
                if (cell == null) {
                   try { cell = LinkageCell.keep(35, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", lookupFieldType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(35, null, linkageError); }
                }
                try { return (Field) ((CallSite) cell.get()).getTarget().invokeExact(clazz, name, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static void reportException(Exception e, long key) {
                LinkageCell cell = LinkageCell.cells.get(36);
                if (cell == null) {
                   try { cell = LinkageCell.keep(36, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", reportExceptionType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(36, null, linkageError); }
                }
                try { ((CallSite) cell.get()).getTarget().invokeExact(e, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static MethodType reportExceptionType() {
                Class<?>[] parameters = new Class<?>[2];
                parameters[0] = Exception.class;
                parameters[1] = long.class;
                return MethodType.methodType(void.class, parameters);
            }

    private static Object invokeReflective(Method method, Object target, Object[] args, long key) {
                LinkageCell cell = LinkageCell.cells.get(37);
                if (cell == null) {
                   try { cell = LinkageCell.keep(37, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", invokeReflectiveType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(37, null, linkageError); }
                }
                try { return (Object) ((CallSite) cell.get()).getTarget().invokeExact(method, target, args, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static MethodType invokeReflectiveType() {
                Class<?>[] parameters = new Class<?>[4];
                parameters[0] = Method.class;
                parameters[1] = Object.class;
                parameters[2] = Object[].class;
                parameters[3] = long.class;
                return MethodType.methodType(Object.class, parameters);
            }

    private static Method getCraftHandleMethod(long key) {
                LinkageCell cell = LinkageCell.cells.get(38);
                if (cell == null) {
                   try { cell = LinkageCell.keep(38, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", getCraftHandleMethodType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(38, null, linkageError); }
                }
                try { return (Method) ((CallSite) cell.get()).getTarget().invokeExact(key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static MethodType getCraftHandleMethodType() {
                Class<?>[] parameters = new Class<?>[1];
                parameters[0] = long.class;
                return MethodType.methodType(Method.class, parameters);
            }

    private static Object readField1(Field field, Object target, long key) {
                LinkageCell cell = LinkageCell.cells.get(39);
                if (cell == null) {
                   try { cell = LinkageCell.keep(39, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", readFieldType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(39, null, linkageError); }
                }
                try { return (Object) ((CallSite) cell.get()).getTarget().invokeExact(field, target, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static MethodType readFieldType() {
                Class<?>[] parameters = new Class<?>[3];
                parameters[0] = Field.class;
                parameters[1] = Object.class;
                parameters[2] = long.class;
                return MethodType.methodType(Object.class, parameters);
            }

    private static Field getPlayerConnectionField(long key) {
                LinkageCell cell = LinkageCell.cells.get(40);
                if (cell == null) {
                   try { cell = LinkageCell.keep(40, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", getFieldType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(40, null, linkageError); }
                }
                try { return (Field) ((CallSite) cell.get()).getTarget().invokeExact(key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static MethodType getFieldType() {
                Class<?>[] parameters = new Class<?>[1];
                parameters[0] = long.class;
                return MethodType.methodType(Field.class, parameters);
            }

    private static Object readField2(Field field, Object target, long key) {
                LinkageCell cell = LinkageCell.cells.get(41);
                if (cell == null) {
                   try { cell = LinkageCell.keep(41, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", readFieldType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(41, null, linkageError); }
                }
                try { return (Object) ((CallSite) cell.get()).getTarget().invokeExact(field, target, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static Field getNetworkManagerField(long key) {
                LinkageCell cell = LinkageCell.cells.get(42);
                if (cell == null) {
                   try { cell = LinkageCell.keep(42, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", getFieldType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(42, null, linkageError); }
                }
                try { return (Field) ((CallSite) cell.get()).getTarget().invokeExact(key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static Object readField3(Field field, Object target, long key) {
                LinkageCell cell = LinkageCell.cells.get(43);
                if (cell == null) {
                   try { cell = LinkageCell.keep(43, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", readFieldType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(43, null, linkageError); }
                }
                try { return (Object) ((CallSite) cell.get()).getTarget().invokeExact(field, target, key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static Field getChannelField(long key) {
                LinkageCell cell = LinkageCell.cells.get(44);
                if (cell == null) {
                   try { cell = LinkageCell.keep(44, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", getFieldType()), null); }
                   catch (LinkageError linkageError) { cell = LinkageCell.keep(44, null, linkageError); }
                }
                try { return (Field) ((CallSite) cell.get()).getTarget().invokeExact(key); }
                catch (Throwable thrown) { throw LinkageCell.pass(thrown); }
            }

    private static final class LinkageCell {
                static final AtomicReferenceArray<LinkageCell> cells =
                        new AtomicReferenceArray<LinkageCell>(45);
                final Object value;
                final LinkageError error;
                LinkageCell(Object value, LinkageError error) { this.value = value; this.error = error; }
                static LinkageCell keep(int id, Object value, LinkageError error) {
                    cells.compareAndSet(id, null, new LinkageCell(value, error));
                    return cells.get(id);
                }
                Object get() {
                    if (error != null) throw error;
                    return value;
                }
                static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T { throw (T) thrown; }
                static CallSite site(MethodHandle handle, Object... argv) {
                    try {
                        Object result = handle.invokeWithArguments(argv);
                        if (!(result instanceof CallSite) || ((CallSite) result).getTarget().type().equals(argv[2]) == false)
                            throw ((Throwable) (!(result instanceof CallSite) ? new ClassCastException() : new WrongMethodTypeException()));
                        return (CallSite) result;
                    } catch (Error e) {
                        throw e;
                    } catch (Throwable t) {
                        throw new java.lang.BootstrapMethodError(t);
                    }
                }
                static Object constant(MethodHandle handle, Object... argv) {
                    try {
                        if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class)
                            throw ((Throwable) new java.lang.BootstrapMethodError());
                        return MethodHandles.identity((Class<?>) argv[2]).invoke(handle.invokeWithArguments(argv));
                    } catch (Error e) {
                        throw e;
                    } catch (Throwable t) {
                        throw new java.lang.BootstrapMethodError(t);
                    }
                }
                /** Maps a reflective lookup failure to the matching linkage error,
                 *  reusing a cause that already is a {@link LinkageError}. */
                static LinkageError failure(ReflectiveOperationException failure) {
                    if (failure.getCause() instanceof LinkageError) {
                        return (LinkageError) failure.getCause();
                    }
                    LinkageError error = new IncompatibleClassChangeError(failure.getMessage());
                    if (failure instanceof IllegalAccessException) {
                        error = new IllegalAccessError(failure.getMessage());
                    }
                    if (failure instanceof NoSuchMethodException) {
                        error = new NoSuchMethodError(failure.getMessage());
                    }
                    if (failure instanceof NoSuchFieldException) {
                        error = new NoSuchFieldError(failure.getMessage());
                    }
                    error.initCause(failure.getCause() == null ? failure : failure.getCause());
                    return error;
                }
            }

}
