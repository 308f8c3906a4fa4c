/*
 * Links every call site to one shared handler, dispatch, which resolves the site's member on its
 * first call and caches it. The bootstrap a binds the site's type into a handle that packs all
 * arguments into an array. dispatch then takes off the trailing long key, looks up an
 * "Owner.member" name in MEMBERS, loads the owner with Class.forName, and has link build a method
 * handle by reflection. That handle is stored in LINKED under the key and the call type, so later
 * calls skip reflection. resolveMethod and invocationArguments serve callers that use
 * java.lang.reflect instead of a site.
 */
package io.dradenia.anticrash;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The bootstrap of every call site. A site's target reads the trailing key when it is called and
 * runs the member the key names: a field read or write, a static or virtual call, or a
 * constructor, as the member and the site's type say.
 */
public final class StringDecryptor {
    /**
     * One key names one member in every file. A class without a package is one of this plug-in's.
     */
    private static final Map<Long, String> MEMBERS = Map.ofEntries(
            Map.entry(30588784390575333L, "AntiCrash.instance"),
            Map.entry(41063410836754822L, "AntiCrash.handler"),
            Map.entry(46415402598545129L, "CrashLogFilter.handler"),
            Map.entry(32525585136492237L, "ContentMatcher.INSTANCE"),
            Map.entry(36439411179935774L, "ContentMatcher.matches"),
            Map.entry(46933352238362554L, "AntiCrashLogFilter.checkArgs"),
            Map.entry(43444480679137476L, "org.apache.logging.log4j.LogManager.getRootLogger"),
            Map.entry(40515479795405923L, "org.apache.logging.log4j.core.Logger.addFilter"),
            Map.entry(17936181453759123L, "org.apache.logging.log4j.core.LogEvent.getMessage"),
            Map.entry(14619829386130801L, "org.apache.logging.log4j.message.Message.getFormattedMessage"),
            Map.entry(18521311656702511L, "org.apache.logging.log4j.core.Filter$Result.NEUTRAL"),
            Map.entry(32315847975390169L, "org.apache.logging.log4j.core.Filter$Result.DENY"),
            Map.entry(16512693742115608L, "AntiCrashListener.$assertionsOff"),
            Map.entry(31142378674381072L, "java.lang.Class.desiredAssertionStatus"),
            Map.entry(23334218174656187L, "java.lang.String.split"),
            Map.entry(16447234306455221L, "java.lang.String.contains"),
            Map.entry(22235624672311203L, "java.lang.String.toLowerCase"),
            Map.entry(47286559606743065L, "java.lang.String.trim"),
            Map.entry(44759961379950539L, "java.lang.String.equalsIgnoreCase"),
            Map.entry(28838983586230719L, "java.lang.String.endsWith"),
            Map.entry(35921150199042014L, "org.bukkit.Location.getY"),
            Map.entry(43240643886924586L, "org.bukkit.Location.setY"),
            Map.entry(39658156741620795L, "org.bukkit.Location.clone"),
            Map.entry(26204700107578374L, "org.bukkit.Location.getBlock"),
            Map.entry(36152048336316940L, "org.bukkit.Location.add"),
            Map.entry(45709173019298817L, "org.bukkit.Location.getWorld"),
            Map.entry(17826828068635639L, "org.bukkit.Location.distance"),
            Map.entry(21687596430601520L, "org.bukkit.World.getMaxHeight"),
            Map.entry(45259026711459553L, "org.bukkit.Material.NETHER_PORTAL"),
            Map.entry(37417346967970338L, "org.bukkit.Material.name"),
            Map.entry(38349692206854026L, "org.bukkit.block.Block.getLocation"),
            Map.entry(24039503844755758L, "org.bukkit.block.Block.getType"),
            Map.entry(32101467851378522L, "org.bukkit.block.data.type.Dispenser.getFacing"),
            Map.entry(43945932847384821L, "org.bukkit.block.BlockFace.UP"),
            Map.entry(37493001992999414L, "org.bukkit.block.BlockFace.DOWN"),
            Map.entry(33571126645184486L, "org.bukkit.entity.Player.hasPermission"),
            Map.entry(32719781609631024L, "org.bukkit.entity.Player.getLocation"),
            Map.entry(30539093462361501L, "org.bukkit.entity.Item.getLocation"),
            Map.entry(32078382255951850L, "org.bukkit.entity.Item.remove"),
            Map.entry(34028459253992444L, "org.bukkit.event.player.PlayerBedEnterEvent.getBed"),
            Map.entry(38936167790425969L, "org.bukkit.event.player.PlayerBedEnterEvent.setCancelled"),
            Map.entry(43569020629783591L, "org.bukkit.event.player.PlayerCommandPreprocessEvent.getMessage"),
            Map.entry(19835580717188567L, "org.bukkit.event.player.PlayerCommandPreprocessEvent.getPlayer"),
            Map.entry(27825289293032160L, "org.bukkit.event.player.PlayerCommandPreprocessEvent.setCancelled"),
            Map.entry(47349135613239472L, "org.bukkit.event.block.BlockDispenseEvent.getBlock"),
            Map.entry(36966831106178175L, "org.bukkit.event.block.BlockDispenseEvent.setCancelled"),
            Map.entry(41433842461604546L, "org.bukkit.event.player.PlayerPickupItemEvent.getPlayer"),
            Map.entry(20501812351059931L, "org.bukkit.event.player.PlayerPickupItemEvent.getItem"),
            Map.entry(35602712074305366L, "org.bukkit.event.player.PlayerPickupItemEvent.setCancelled"),
            Map.entry(15301749627082007L, "AntiCrash.getHandler"),
            Map.entry(44961688183847632L, "AntiCrash.getInstance"),
            Map.entry(27342011130221133L, "Notifier.sendAlert"),
            Map.entry(20246568937669748L, "Notifier.broadcast"),
            Map.entry(15341181192062459L, "ChannelAccess.getChannel"),
            Map.entry(21618670278829577L, "ChannelAccess.packagePrefix"),
            Map.entry(22647209936030004L, "ChannelAccess.mappedPackagePrefix"),
            Map.entry(16292460188325904L, "ChannelAccess.craftHandleMethod"),
            Map.entry(29928752388062516L, "ChannelAccess.playerConnectionField"),
            Map.entry(24658536355669964L, "ChannelAccess.networkManagerField"),
            Map.entry(15857861766797756L, "ChannelAccess.channelField"),
            Map.entry(29561447785226044L, "PlayerChannelGuard.channel"),
            Map.entry(43099343684621917L, "PlayerChannelGuard.player"),
            Map.entry(25827877463214741L, "PlayerChannelGuard.handlerNames"),
            Map.entry(23982768694815138L, "PlayerChannelGuard.getChannel"),
            Map.entry(23485862806634679L, "PlayerChannelGuard.getPlayer"),
            Map.entry(18091369536771707L, "java.lang.Class.getName"),
            Map.entry(15086541216015793L, "java.lang.Class.forName"),
            Map.entry(19167954150220531L, "java.lang.Class.getMethod"),
            Map.entry(21438078669835551L, "java.lang.Class.getDeclaredField"),
            Map.entry(29377718966886212L, "java.lang.String.replace"),
            Map.entry(38386391645016931L, "java.lang.String.format"),
            Map.entry(32232956583508498L, "java.lang.StringBuilder.insert"),
            Map.entry(28900703307813776L, "java.lang.reflect.Field.get"),
            Map.entry(15055030083027787L, "java.lang.reflect.Method.invoke"),
            Map.entry(28222849761653767L, "java.lang.Throwable.printStackTrace"),
            Map.entry(37231278281177856L, "java.util.List.remove"),
            Map.entry(41203749010145995L, "java.util.List.forEach"),
            Map.entry(31229606448638431L, "java.util.List.clear"),
            Map.entry(39356275526132272L, "java.util.Collection.stream"),
            Map.entry(41350209117495173L, "java.util.Collection.iterator"),
            Map.entry(33165118961349495L, "java.util.stream.Stream.filter"),
            Map.entry(24114980970946318L, "java.util.stream.Stream.forEach"),
            Map.entry(22744485256711671L, "io.netty.channel.Channel.pipeline"),
            Map.entry(29543181330283170L, "io.netty.channel.Channel.flush"),
            Map.entry(43748342604426212L, "io.netty.channel.Channel.close"),
            Map.entry(23231912370509141L, "io.netty.channel.ChannelPipeline.get"),
            Map.entry(22990129227644592L, "io.netty.channel.ChannelPipeline.addAfter"),
            Map.entry(22109889158264606L, "io.netty.channel.ChannelPipeline.remove"),
            Map.entry(47641107201993142L, "org.bukkit.Bukkit.getServer"),
            Map.entry(27553300723663339L, "org.bukkit.Bukkit.getOnlinePlayers"),
            Map.entry(14653650395977988L, "org.bukkit.entity.Player.getName"),
            Map.entry(24948539265889803L, "org.bukkit.entity.Player.isOp"),
            Map.entry(20458088401774756L, "org.bukkit.entity.Player.hasPotionEffect"),
            Map.entry(38991683666152712L, "org.bukkit.entity.Player.getActivePotionEffects"),
            Map.entry(33371123467134575L, "org.bukkit.potion.PotionEffectType.getId"),
            Map.entry(48106718956476871L, "org.bukkit.potion.PotionEffect.getType"),
            Map.entry(22707720456448911L, "org.bukkit.potion.PotionEffect.getAmplifier"),
            Map.entry(40996958098159255L, "AntiCrashDecoder.delegate"),
            Map.entry(30248009176449887L, "AntiCrashListener2.sessions"),
            Map.entry(25394368127445743L, "PlayerState.moves"),
            Map.entry(29073203832947845L, "PlayerState.readVarInt"),
            Map.entry(19427573047423219L, "PlayerState.writeVarInt"),
            Map.entry(33436590960332833L, "PlayerChannelGuard.create"),
            Map.entry(33542744776747898L, "PlayerChannelGuard.addHandler"),
            Map.entry(17597233703162508L, "AntiCrashDecoder.decodeFrame"),
            Map.entry(19888662915032931L, "AntiCrashDecoder.onDecodeError"),
            Map.entry(40859209763231986L, "DecoderTables.ordinalLookup"),
            Map.entry(39098734269992376L, "DecodeResult.values"),
            Map.entry(22447616861920407L, "DecodeResult.PASS"),
            Map.entry(37796155486563684L, "DecodeResult.DROP"),
            Map.entry(36217685930068003L, "DecodeResult.ordinal"),
            Map.entry(20791795971931309L, "java.util.HashMap.<init>"),
            Map.entry(34761202524663729L, "java.util.HashMap.get"),
            Map.entry(34309099655299852L, "java.util.HashMap.containsKey"),
            Map.entry(20957922024566757L, "java.util.HashMap.remove"),
            Map.entry(30387647181477695L, "java.util.HashMap.put"),
            Map.entry(16765478080314888L, "io.netty.buffer.ByteBuf.isReadable"),
            Map.entry(41627611677040930L, "io.netty.buffer.ByteBuf.slice"),
            Map.entry(43896737182741393L, "io.netty.buffer.ByteBuf.retain"),
            Map.entry(15737986128184682L, "io.netty.buffer.ByteBuf.readableBytes"),
            Map.entry(17987599725248207L, "io.netty.buffer.ByteBuf.readSlice"),
            Map.entry(22817064558745137L, "io.netty.buffer.ByteBuf.clear"),
            Map.entry(40630621394624268L, "io.netty.buffer.Unpooled.buffer"),
            Map.entry(28025086442673270L, "org.bukkit.event.player.PlayerJoinEvent.getPlayer"),
            Map.entry(20366088382406204L, "org.bukkit.event.player.PlayerTeleportEvent.getPlayer"),
            Map.entry(33327387168636500L, "org.bukkit.event.player.PlayerRespawnEvent.getPlayer"),
            Map.entry(44207978279494049L, "org.bukkit.event.player.PlayerQuitEvent.getPlayer"),
            Map.entry(41569237674956638L, "DataType.END"),
            Map.entry(34062063227577564L, "DataType.BYTE"),
            Map.entry(43554265447227387L, "DataType.SHORT"),
            Map.entry(20165739167703434L, "DataType.INT"),
            Map.entry(42512289771597490L, "DataType.LONG"),
            Map.entry(26112990628060785L, "DataType.FLOAT"),
            Map.entry(14966410252163528L, "DataType.DOUBLE"),
            Map.entry(29156025579031142L, "DataType.BYTE_ARRAY"),
            Map.entry(39430923257164304L, "DataType.STRING"),
            Map.entry(27063583503461801L, "DataType.LIST"),
            Map.entry(19086917036380200L, "DataType.COMPOUND"),
            Map.entry(40777462506767936L, "DataType.INT_ARRAY"),
            Map.entry(16702143249297079L, "DataType.LONG_ARRAY"),
            Map.entry(35503419548128639L, "DataType.getId"),
            Map.entry(25502328136752495L, "DataType.fromId"),
            Map.entry(33720847847358115L, "DataType.createTag"),
            Map.entry(39335060814351724L, "Packet.getHeader"),
            Map.entry(34883903735491638L, "Packet.write"),
            Map.entry(26306842445202482L, "Packet.read"),
            Map.entry(24779879847969110L, "BytePacket.value"),
            Map.entry(44997886589932113L, "ShortPacket.code"),
            Map.entry(30705136378879537L, "IntTag.value"),
            Map.entry(16615869637847424L, "LongTag.value"),
            Map.entry(19604060695589462L, "FloatValue.value"),
            Map.entry(42883716198879969L, "DoubleValue.value"),
            Map.entry(24726361201638380L, "ByteArrayPacket.bytes"),
            Map.entry(17006309693056905L, "StringPacket.text"),
            Map.entry(35345115760405464L, "IntArrayTag.values"),
            Map.entry(45125064474407831L, "LongArrayTag.values"),
            Map.entry(45041834152912953L, "ListTag.children"),
            Map.entry(23786997955777571L, "ListTag.kind"),
            Map.entry(26955639858923503L, "ListTag.getKind"),
            Map.entry(47936269952765191L, "CompoundTag.tags"),
            Map.entry(30673697334433739L, "java.io.DataInput.readByte"),
            Map.entry(47059509844137399L, "java.io.DataInput.readShort"),
            Map.entry(29265357498890639L, "java.io.DataInput.readInt"),
            Map.entry(17409495357285724L, "java.io.DataInput.readLong"),
            Map.entry(18457916280003702L, "java.io.DataInput.readFloat"),
            Map.entry(16545655422625887L, "java.io.DataInput.readDouble"),
            Map.entry(34597051485280737L, "java.io.DataInput.readFully"),
            Map.entry(18777733922963101L, "java.io.DataInput.readUTF"),
            Map.entry(40070099405320668L, "java.io.DataOutput.writeByte"),
            Map.entry(17554461680636163L, "java.io.DataOutput.writeShort"),
            Map.entry(16004437067627598L, "java.io.DataOutput.writeInt"),
            Map.entry(22351605384144430L, "java.io.DataOutput.writeLong"),
            Map.entry(22566542804700018L, "java.io.DataOutput.writeFloat"),
            Map.entry(21983999338307264L, "java.io.DataOutput.writeDouble"),
            Map.entry(30048714196898999L, "java.io.DataOutput.write"),
            Map.entry(35628980360687620L, "java.io.DataOutput.write"),
            Map.entry(26774046185103005L, "java.io.DataOutput.writeUTF"),
            Map.entry(18380334653504083L, "java.lang.Number.intValue"),
            Map.entry(31831364938439915L, "java.lang.Number.longValue"),
            Map.entry(36054328810159967L, "java.lang.Number.floatValue"),
            Map.entry(25231486224851884L, "java.lang.Number.doubleValue"),
            Map.entry(42124946189524622L, "java.lang.Number.shortValue"),
            Map.entry(42818784343718838L, "java.lang.Number.byteValue"),
            Map.entry(24529559632676752L, "java.lang.Object.getClass"),
            Map.entry(36932618449432465L, "java.lang.Class.getSimpleName"),
            Map.entry(26325703185750287L, "java.lang.StringBuilder.append"),
            Map.entry(19257645308131453L, "java.lang.StringBuilder.append"),
            Map.entry(42769938882596266L, "java.lang.StringBuilder.toString"),
            Map.entry(23631662450430657L, "java.util.concurrent.atomic.AtomicInteger.incrementAndGet"),
            Map.entry(28704401720900190L, "java.util.concurrent.atomic.AtomicInteger.get"),
            Map.entry(28108273133672556L, "java.util.Arrays.asList"),
            Map.entry(46951560916402029L, "java.util.List.isEmpty"),
            Map.entry(35084649866771855L, "java.util.List.get"),
            Map.entry(19328342530180604L, "java.util.List.size"),
            Map.entry(26833155716543410L, "java.util.List.iterator"),
            Map.entry(15591380243755458L, "java.util.List.addAll"),
            Map.entry(34914083775651662L, "java.util.List.add"),
            Map.entry(35734052979810508L, "java.util.Iterator.hasNext"),
            Map.entry(20696707293738650L, "java.util.Iterator.next"),
            Map.entry(30181269052209455L, "java.util.Map.put"),
            Map.entry(36364488985155774L, "java.util.Map.containsKey"),
            Map.entry(41925282355856387L, "java.util.Map.get"),
            Map.entry(24228442509572165L, "java.util.Map.entrySet"),
            Map.entry(24469724754529489L, "java.util.Map.size"),
            Map.entry(48261723968203746L, "java.util.Map.forEach"),
            Map.entry(46157301107518323L, "java.util.Map.remove"),
            Map.entry(43680159094856663L, "java.util.Set.iterator"),
            Map.entry(24861909311033920L, "java.util.Map$Entry.getValue"),
            Map.entry(44052819871400347L, "java.util.Map$Entry.getKey"));

    /**
     * Keyed by the member's key together with the call type without the key, so one name reached
     * through sites of different shapes, such as the two write entries, gets a separate handle for
     * each shape. ConcurrentHashMap lets sites on different threads read and fill it without a
     * lock.
     */
    private static final Map<List<Object>, MethodHandle> LINKED = new ConcurrentHashMap<>();
    /**
     * A handle to dispatch(MethodType, Object[]) returning Object; it is resolved once here and
     * then bound to each site's type by a.
     */
    private static final MethodHandle DISPATCH;

    static {
        // If dispatch cannot be found, class initialisation fails, and by JVM rules every later
        // bootstrap through this class then fails with NoClassDefFoundError.
        try {
            DISPATCH = MethodHandles.lookup().findStatic(StringDecryptor.class, "dispatch",
                    MethodType.methodType(Object.class, MethodType.class, Object[].class));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Everything here is static; the private constructor keeps the class from being instantiated.
     */
    private StringDecryptor() {
    }

    /**
     * The name is ignored and the target never changes, because the member is chosen later by the
     * key at call time. For a site of type (Player, long)Location, the handle boxes both arguments
     * into an Object[] whose last element is a Long, calls dispatch with the bound type, and
     * asType casts the Object result back to Location; for a void site the result is dropped.
     */
    public static CallSite a(MethodHandles.Lookup caller, String name, MethodType type) {
        return new ConstantCallSite(DISPATCH.bindTo(type).asCollector(Object[].class, type.parameterCount()).asType(type));
    }

    /**
     * The arguments of a reflective call to a member that takes none.
     */
    public static Object[] invocationArguments() {
        // Returns a new empty array on each call, which suits Method.invoke on a method that has
        // no parameters.
        return new Object[0];
    }

    /**
     * The method a key names, for a reflective call.
     */
    public static Method resolveMethod(long key) {
        // An unknown key throws NoSuchFieldError here, even though a method was asked for.
        String name = memberName(key);
        // The member is the text after the last dot, so "java.lang.Class.getName" gives "getName"
        // and the owner part gives java.lang.Class.
        String member = name.substring(name.lastIndexOf('.') + 1);
        // Only public methods, inherited ones included, are scanned, and they match by name alone,
        // so parameter types play no part in which one is returned.
        for (Method method : owner(name).getMethods()) {
            if (method.getName().equals(member)) {
                return method;
            }
        }
        // No public method of that name on the owner gives NoSuchMethodError.
        throw new NoSuchMethodError(name);
    }

    /**
     * Runs on every call of every site: one map lookup on the hot path, with reflection only on
     * the first call for each key and shape.
     */
    private static Object dispatch(MethodType type, Object[] arguments) throws Throwable {
        // The collector always puts the site's trailing long last, boxed as a Long; the other
        // elements are the member's own arguments.
        long key = (Long) arguments[arguments.length - 1];
        // Drops that last parameter, so (Player, long)Location becomes (Player)Location, the shape
        // the linked member must accept.
        MethodType call = type.dropParameterTypes(type.parameterCount() - 1, type.parameterCount());
        // List.of compares by value, so two sites with the same key and shape share one cached
        // handle.
        List<Object> site = List.of(key, call);
        MethodHandle target = LINKED.get(site);
        if (target == null) {
            // Linking may start a class whose initialisation calls sites itself, so it runs outside the map.
            target = link(key, call);
            // If two threads link the same site at once, putIfAbsent keeps the first handle
            // stored, while each thread still completes its own call with the handle it built.
            LINKED.putIfAbsent(site, target);
        }
        // Passes every argument except the key. The handles are fixed arity, so a varargs member
        // such as String.format receives its array as one argument rather than collecting it
        // again.
        return target.invokeWithArguments(Arrays.copyOf(arguments, arguments.length - 1));
    }

    /**
     * Every path from a key to a member goes through here, so an unknown key fails the same way
     * wherever it is used.
     */
    private static String memberName(long key) {
        String name = MEMBERS.get(key);
        if (name == null) {
            // An Error rather than an Exception, so handlers that catch only Exception do not stop
            // it.
            throw new NoSuchFieldError("no member for key " + key);
        }
        return name;
    }

    /**
     * Class.forName also initialises the class it loads, which is why dispatch links outside the
     * map.
     */
    private static Class<?> owner(String name) {
        String owner = name.substring(0, name.lastIndexOf('.'));
        try {
            // A name with no dot in its owner belongs to this package: "PlayerState.moves" loads
            // io.dradenia.anticrash.PlayerState, while "org.bukkit.Location.getY" loads
            // org.bukkit.Location. Nested owners such as Filter$Result already use the binary name
            // that forName expects.
            return Class.forName(owner.contains(".") ? owner : "io.dradenia.anticrash." + owner);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as NoClassDefFoundError that keeps the
            // ClassNotFoundException as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError(owner).initCause(e);
        }
    }

    /**
     * Tries, in this order, a constructor, a static method, an instance method and then a field,
     * returning a handle whose type is exactly the call type.
     */
    private static MethodHandle link(long key, MethodType call) {
        String name = memberName(key);
        Class<?> owner = owner(name);
        String member = name.substring(name.lastIndexOf('.') + 1);
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        try {
            // For "java.util.HashMap.<init>" with call type ()HashMap, the no-argument declared
            // constructor is picked, and the handle returns the new object.
            if (member.equals("<init>")) {
                return lookup.unreflectConstructor(open(pick(owner.getDeclaredConstructors(), call.parameterArray()))).asFixedArity().asType(call);
            }
            // Public methods cover inherited interface methods; adding each superclass's declared
            // methods brings in private and protected ones. Duplicates do no harm, because pick
            // keeps the first that fits.
            List<Method> methods = new ArrayList<>(Arrays.asList(owner.getMethods()));
            for (Class<?> type = owner; type != null; type = type.getSuperclass()) {
                methods.addAll(Arrays.asList(type.getDeclaredMethods()));
            }
            // Bridge methods are dropped so that a covariant override resolves to the real method
            // rather than its synthetic copy.
            methods.removeIf(method -> !method.getName().equals(member) || method.isBridge());
            Class<?>[] arguments = call.parameterArray();
            // A static method must take every argument of the site.
            Method method = pick(methods.stream().filter(m -> Modifier.isStatic(m.getModifiers())).toArray(Method[]::new), arguments);
            // Otherwise the first argument is the receiver: Location.distance at (Location,
            // Location)double finds no static distance and matches the instance method on its
            // remaining (Location). A site with no arguments cannot name an instance method.
            if (method == null && arguments.length > 0) {
                method = pick(methods.stream().filter(m -> !Modifier.isStatic(m.getModifiers())).toArray(Method[]::new),
                        Arrays.copyOfRange(arguments, 1, arguments.length));
            }
            if (method != null) {
                // A handle unreflected from an instance method takes its receiver first, which
                // matches the call type. asFixedArity stops varargs collection, and asType adapts
                // boxing and the return type.
                return lookup.unreflect(open(method)).asFixedArity().asType(call);
            }
            // Reached only when no method fits. The search walks from the owner up through its
            // superclasses, and the nearest class declaring the name wins, private fields
            // included.
            Field field = null;
            for (Class<?> type = owner; field == null && type != null; type = type.getSuperclass()) {
                field = Arrays.stream(type.getDeclaredFields()).filter(f -> f.getName().equals(member)).findFirst().orElse(null);
            }
            if (field == null) {
                throw new NoSuchFieldError(name);
            }
            // Instance fields take the receiver as their first argument, static fields none.
            int receivers = Modifier.isStatic(field.getModifiers()) ? 0 : 1;
            // Opened before unreflecting so this lookup can reach private fields; trySetAccessible
            // returns false instead of throwing, and the unreflect call below then fails.
            open(field);
            // Any argument beyond the receivers means a write: PlayerState.moves at
            // (PlayerState)int gives a getter and at (PlayerState, int)void a setter, while
            // DataType.END at ()DataType gives a static getter.
            return (call.parameterCount() > receivers ? lookup.unreflectSetter(field) : lookup.unreflectGetter(field)).asType(call);
        } catch (IllegalAccessException e) {
            // Access failures from any branch are rethrown as IllegalAccessError carrying the name
            // and the original cause.
            throw (IllegalAccessError) new IllegalAccessError(name).initCause(e);
        }
    }

    /**
     * The first member whose parameters take the site's arguments, or the first whose types are
     * the site's own. Public members come first.
     */
    private static <T extends Executable> T pick(T[] candidates, Class<?>[] arguments) {
        // Returns null when no candidate fits.
        T found = null;
        for (T candidate : candidates) {
            Class<?>[] parameters = candidate.getParameterTypes();
            // The count must match exactly; no varargs spreading or default arguments are tried.
            if (parameters.length != arguments.length) {
                continue;
            }
            boolean fits = true;
            for (int i = 0; i < parameters.length; i++) {
                // A primitive parameter needs the identical primitive, so an int argument does not
                // fit a long parameter. A reference parameter takes the argument's boxed type, so
                // an int argument fits Object, Number or Integer.
                fits &= parameters[i].isPrimitive() ? parameters[i] == arguments[i] : parameters[i].isAssignableFrom(MethodType.methodType(arguments[i]).wrap().returnType());
            }
            // The first fitting candidate stays unless it is not an exact match and a later one
            // is; among several exact matches the first is kept.
            if (fits && (found == null || !Arrays.equals(found.getParameterTypes(), arguments) && Arrays.equals(parameters, arguments))) {
                found = candidate;
            }
        }
        return found;
    }

    /**
     * The boolean from trySetAccessible is not checked; the member is returned either way so calls
     * can be chained.
     */
    private static <T extends AccessibleObject> T open(T member) {
        member.trySetAccessible();
        return member;
    }
}
