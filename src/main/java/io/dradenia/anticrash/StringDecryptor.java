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
            Map.entry(41063410836754822L, "AntiCrash.handler"));

    private static final Map<List<Object>, MethodHandle> LINKED = new ConcurrentHashMap<>();
    private static final MethodHandle DISPATCH;

    static {
        try {
            DISPATCH = MethodHandles.lookup().findStatic(StringDecryptor.class, "dispatch",
                    MethodType.methodType(Object.class, MethodType.class, Object[].class));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private StringDecryptor() {
    }

    public static CallSite a(MethodHandles.Lookup caller, String name, MethodType type) {
        return new ConstantCallSite(DISPATCH.bindTo(type).asCollector(Object[].class, type.parameterCount()).asType(type));
    }

    /**
     * The arguments of a reflective call to a member that takes none.
     */
    public static Object[] invocationArguments() {
        return new Object[0];
    }

    /**
     * The method a key names, for a reflective call.
     */
    public static Method resolveMethod(long key) {
        String name = memberName(key);
        String member = name.substring(name.lastIndexOf('.') + 1);
        for (Method method : owner(name).getMethods()) {
            if (method.getName().equals(member)) {
                return method;
            }
        }
        throw new NoSuchMethodError(name);
    }

    private static Object dispatch(MethodType type, Object[] arguments) throws Throwable {
        long key = (Long) arguments[arguments.length - 1];
        MethodType call = type.dropParameterTypes(type.parameterCount() - 1, type.parameterCount());
        return LINKED.computeIfAbsent(List.of(key, call), k -> link(key, call))
                .invokeWithArguments(Arrays.copyOf(arguments, arguments.length - 1));
    }

    private static String memberName(long key) {
        String name = MEMBERS.get(key);
        if (name == null) {
            throw new NoSuchFieldError("no member for key " + key);
        }
        return name;
    }

    private static Class<?> owner(String name) {
        String owner = name.substring(0, name.lastIndexOf('.'));
        try {
            return Class.forName(owner.contains(".") ? owner : "io.dradenia.anticrash." + owner);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError(owner).initCause(e);
        }
    }

    private static MethodHandle link(long key, MethodType call) {
        String name = memberName(key);
        Class<?> owner = owner(name);
        String member = name.substring(name.lastIndexOf('.') + 1);
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        try {
            if (member.equals("<init>")) {
                return lookup.unreflectConstructor(open(pick(owner.getDeclaredConstructors(), call.parameterArray()))).asFixedArity().asType(call);
            }
            List<Method> methods = new ArrayList<>(Arrays.asList(owner.getMethods()));
            for (Class<?> type = owner; type != null; type = type.getSuperclass()) {
                methods.addAll(Arrays.asList(type.getDeclaredMethods()));
            }
            methods.removeIf(method -> !method.getName().equals(member) || method.isBridge());
            Class<?>[] arguments = call.parameterArray();
            Method method = pick(methods.stream().filter(m -> Modifier.isStatic(m.getModifiers())).toArray(Method[]::new), arguments);
            if (method == null && arguments.length > 0) {
                method = pick(methods.stream().filter(m -> !Modifier.isStatic(m.getModifiers())).toArray(Method[]::new),
                        Arrays.copyOfRange(arguments, 1, arguments.length));
            }
            if (method != null) {
                return lookup.unreflect(open(method)).asFixedArity().asType(call);
            }
            Field field = null;
            for (Class<?> type = owner; field == null && type != null; type = type.getSuperclass()) {
                field = Arrays.stream(type.getDeclaredFields()).filter(f -> f.getName().equals(member)).findFirst().orElse(null);
            }
            if (field == null) {
                throw new NoSuchFieldError(name);
            }
            int receivers = Modifier.isStatic(field.getModifiers()) ? 0 : 1;
            open(field);
            return (call.parameterCount() > receivers ? lookup.unreflectSetter(field) : lookup.unreflectGetter(field)).asType(call);
        } catch (IllegalAccessException e) {
            throw (IllegalAccessError) new IllegalAccessError(name).initCause(e);
        }
    }

    /**
     * The member whose parameters take the site's arguments, one whose types are the site's own
     * first.
     */
    private static <T extends Executable> T pick(T[] candidates, Class<?>[] arguments) {
        T found = null;
        for (T candidate : candidates) {
            Class<?>[] parameters = candidate.getParameterTypes();
            if (parameters.length != arguments.length) {
                continue;
            }
            boolean fits = true;
            for (int i = 0; i < parameters.length; i++) {
                fits &= parameters[i].isPrimitive() ? parameters[i] == arguments[i] : parameters[i].isAssignableFrom(MethodType.methodType(arguments[i]).wrap().returnType());
            }
            if (fits && (found == null || Arrays.equals(parameters, arguments))) {
                found = candidate;
            }
        }
        return found;
    }

    private static <T extends AccessibleObject> T open(T member) {
        member.trySetAccessible();
        return member;
    }
}
