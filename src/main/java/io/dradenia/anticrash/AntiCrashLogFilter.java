/*
 * A Log4j Filter whose filter callbacks and match and mismatch results are all produced by dynamic
 * call sites that are linked on first use and then cached. filter(LogEvent) takes the event's
 * message and turns it into text. The Logger overloads pass the formatted message text, the raw
 * object or the parameter array, each wrapped as an Object[], to a call site of one shared shape
 * together with a long key. checkArgs scans arguments for the first String that a content matcher
 * accepts. Each call site is linked once through a bootstrap method found on StringDecryptor and
 * stored in its own CallSiteLinkage cell, and a failed link is stored and thrown again on every
 * later call.
 */
package io.dradenia.anticrash;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import flow.Counter;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.core.AbstractLifeCycle;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.message.Message;

public class AntiCrashLogFilter extends AbstractLifeCycle implements Filter {
    /**
     * Static, so one value is shared by every instance. filter(LogEvent) and checkArgs read it,
     * and filter(LogEvent) writes it back when Counter.count is nonzero.
     */
    public static int state;

    @Override
    public Result filter(LogEvent event) {
        // The field is read once into a local, and the increment below is applied to this copy and
        // then written back.
        int state = AntiCrashLogFilter.state;
        Message msg = getMessage(event, 17936181453759123L);
        String text = formatMessage(msg, 14619829386130801L);
        // The text goes in a one-element array, so every filter overload reaches a target of the
        // same type, (AntiCrashLogFilter, Object[], long)Result.
        Result result = filterArgs(this, new Object[]{text}, 46933352238362554L);
        if (Counter.count != 0) {
            state++;
            AntiCrashLogFilter.state = state;
        }
        return result;
    }

    @Override
    public Result filter(Logger logger, Level level, Marker marker, Message msg, Throwable t) {
        // The message is formatted through its own call site in cell 6, separate from the one
        // filter(LogEvent) uses, although both take the same key and type.
        String text = formatLoggerMessage(msg, 14619829386130801L);
        return filterMessage(this, new Object[]{text}, 46933352238362554L);
    }

    @Override
    public Result filter(Logger logger, Level level, Marker marker, Object msg, Throwable t) {
        // The message object, which may be null or any type, is passed as is without being turned
        // into text.
        return filterObject(this, new Object[]{msg}, 46933352238362554L);
    }

    @Override
    public Result filter(Logger logger, Level level, Marker marker, String msg, Object... params) {
        // The parameter array is handed over directly. For the fixed-count forms it is the array
        // they have just built.
        return filterVarargs(this, params, 46933352238362554L);
    }

    // The fixed-count forms check their parameters as the varargs form does.
    @Override
    public Result filter(Logger logger, Level level, Marker marker, String msg, Object p0) {
        // An Object[] argument makes the varargs overload the most specific match over the
        // one-parameter form, so this call does not recurse into itself.
        return filter(logger, level, marker, msg, new Object[] {p0});
    }

    @Override
    public Result filter(Logger logger, Level level, Marker marker, String msg, Object p0, Object p1) {
        return filter(logger, level, marker, msg, new Object[] {p0, p1});
    }

    @Override
    public Result filter(Logger logger, Level level, Marker marker, String msg, Object p0, Object p1, Object p2) {
        return filter(logger, level, marker, msg, new Object[] {p0, p1, p2});
    }

    @Override
    public Result filter(Logger logger, Level level, Marker marker, String msg, Object p0, Object p1, Object p2, Object p3) {
        return filter(logger, level, marker, msg, new Object[] {p0, p1, p2, p3});
    }

    @Override
    public Result filter(Logger logger, Level level, Marker marker, String msg, Object p0, Object p1, Object p2, Object p3, Object p4) {
        return filter(logger, level, marker, msg, new Object[] {p0, p1, p2, p3, p4});
    }

    @Override
    public Result filter(Logger logger, Level level, Marker marker, String msg, Object p0, Object p1, Object p2, Object p3, Object p4, Object p5) {
        return filter(logger, level, marker, msg, new Object[] {p0, p1, p2, p3, p4, p5});
    }

    @Override
    public Result filter(Logger logger, Level level, Marker marker, String msg, Object p0, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6) {
        return filter(logger, level, marker, msg, new Object[] {p0, p1, p2, p3, p4, p5, p6});
    }

    @Override
    public Result filter(Logger logger, Level level, Marker marker, String msg, Object p0, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7) {
        return filter(logger, level, marker, msg, new Object[] {p0, p1, p2, p3, p4, p5, p6, p7});
    }

    @Override
    public Result filter(Logger logger, Level level, Marker marker, String msg, Object p0, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7, Object p8) {
        return filter(logger, level, marker, msg, new Object[] {p0, p1, p2, p3, p4, p5, p6, p7, p8});
    }

    @Override
    public Result filter(Logger logger, Level level, Marker marker, String msg, Object p0, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7, Object p8, Object p9) {
        return filter(logger, level, marker, msg, new Object[] {p0, p1, p2, p3, p4, p5, p6, p7, p8, p9});
    }

    @Override
    public Result getOnMismatch() {
        // Each call resolves the result through a call site instead of a stored field. The key is
        // the same one checkArgs uses for its default result, but the site is linked in a separate
        // cell.
        return onMismatchResult(18521311656702511L);
    }

    @Override
    public Result getOnMatch() {
        // Uses the same key as the match branch of checkArgs, but is linked in cell 0 rather than
        // cell 9.
        return onMatchResult(32315847975390169L);
    }

    // Returns the match result for the first string argument the content matcher accepts.
    public Result checkArgs(Object... args) {
        // The loop reuses current. After the type test it holds 1 for a String and 0 otherwise,
        // and after a skip it holds the next index, which the while condition checks against
        // length. For example, with {42, "x"} where "x" matches: index 0 is not a String, so index
        // and current become 1, then "x" is tested and the match result is returned. An empty
        // array goes straight to the default result.
        int state = AntiCrashLogFilter.state;
        int length = args.length;
        int current = 0;
        int index = current;
        while (current < length) {
            // A null element fails the instanceof test and is skipped like any other non-String.
            Object o = args[index];
            current = o instanceof String ? 1 : 0;
            if (state != 0) {
                continue;
            }
            // The matcher is fetched again through cell 8 for each String tested, rather than
            // being held across iterations.
            if (current == 0 || !matches(contentMatcher(32525585136492237L), (String) o, 36439411179935774L)) {
                index++;
                current = index;
                continue;
            }
            return matchResult(32315847975390169L);
        }
        Result result = defaultResult(18521311656702511L);
        if (state != 0) {
            Counter.count++;
        }
        return result;
    }

    private static Result onMatchResult(long key) {
        // Every call-site helper follows this pattern. It reads its own cell, links and stores a
        // site only while the cell is empty, and then invokes the cached site's current target.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
        if (linked == null) {
            try {
                // Two threads racing here may both run the bootstrap, but keep stores only the
                // first result, and both go on with that stored one.
                linked = CallSiteLinkage.keep(0, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "H", resultType()), null);
            } catch (LinkageError error) {
                // A failed link is stored too, so the next call throws the same error instead of
                // retrying.
                linked = CallSiteLinkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the call's static type to match resultType() exactly: a primitive
            // long argument and a cast to Result. A boxed key or a different cast throws
            // WrongMethodTypeException at run time.
            return (Result) ((CallSite) linked.get()).getTarget().invokeExact(key);
        } catch (Throwable thrown) {
            // Whatever the target or get() throws, including a stored LinkageError, leaves
            // unchanged and unwrapped.
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
        if (linked == null) {
            try {
                // Looks up the static method a on StringDecryptor with the three-argument
                // bootstrap signature. Every call-site helper shares this one handle, stored in
                // cell 1.
                linked = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(StringDecryptor.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // A reflective failure such as NoSuchMethodException is turned into a LinkageError
                // so it fits the stored error slot.
                linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(1, null, error);
            }
        }
        // Returns the handle or throws the stored error, so a failed lookup makes every later link
        // attempt fail the same way.
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // Lookup, name and MethodType are the leading arguments an invokedynamic bootstrap
        // receives, and linkSite passes exactly these three.
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(CallSite.class, parameters);
    }

    private static MethodType resultType() {
        Class<?>[] parameters = {long.class};
        return MethodType.methodType(Result.class, parameters);
    }

    private static Result filterArgs(AntiCrashLogFilter filter, Object[] args, long key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
        if (linked == null) {
            try {
                // filterMessage, filterObject and filterVarargs pass the same name and type to the
                // bootstrap. Each helper still keeps its own cell (2, 5, 11, 12), so each links
                // its own CallSite.
                linked = CallSiteLinkage.keep(2, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "s", filterCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(2, null, error);
            }
        }
        try {
            return (Result) ((CallSite) linked.get()).getTarget().invokeExact(filter, args, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Shared by the four filter helpers, and it must match the invokeExact argument list (filter,
     * args, key) exactly.
     */
    private static MethodType filterCallType() {
        Class<?>[] parameters = {AntiCrashLogFilter.class, Object[].class, long.class};
        return MethodType.methodType(Result.class, parameters);
    }

    private static String formatMessage(Message message, long key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(3, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "s", formatType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(message, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Shared by formatMessage and formatLoggerMessage.
     */
    private static MethodType formatType() {
        Class<?>[] parameters = {Message.class, long.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static Message getMessage(LogEvent event, long key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(4, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "s", messageType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(4, null, error);
            }
        }
        try {
            return (Message) ((CallSite) linked.get()).getTarget().invokeExact(event, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType messageType() {
        Class<?>[] parameters = {LogEvent.class, long.class};
        return MethodType.methodType(Message.class, parameters);
    }

    private static Result filterMessage(AntiCrashLogFilter filter, Object[] args, long key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(5, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "s", filterCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(5, null, error);
            }
        }
        try {
            return (Result) ((CallSite) linked.get()).getTarget().invokeExact(filter, args, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String formatLoggerMessage(Message message, long key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(6, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "s", formatType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(message, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static boolean matches(ContentMatcher matcher, String text, long key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(7, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "s", matchesType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(7, null, error);
            }
        }
        try {
            // The cast must be to primitive boolean to match matchesType(). A cast to Boolean
            // would fail the exact type check.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(matcher, text, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType matchesType() {
        Class<?>[] parameters = {ContentMatcher.class, String.class, long.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    private static ContentMatcher contentMatcher(long key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(8);
        if (linked == null) {
            try {
                // This is the only site linked under this name string. Its target takes just the
                // key and returns a ContentMatcher.
                linked = CallSiteLinkage.keep(8, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "\u00fc", matcherType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(8, null, error);
            }
        }
        try {
            return (ContentMatcher) ((CallSite) linked.get()).getTarget().invokeExact(key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType matcherType() {
        Class<?>[] parameters = {long.class};
        return MethodType.methodType(ContentMatcher.class, parameters);
    }

    private static Result matchResult(long key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(9);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(9, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "H", resultType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(9, null, error);
            }
        }
        try {
            return (Result) ((CallSite) linked.get()).getTarget().invokeExact(key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static Result defaultResult(long key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(10);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(10, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "H", resultType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(10, null, error);
            }
        }
        try {
            return (Result) ((CallSite) linked.get()).getTarget().invokeExact(key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static Result filterObject(AntiCrashLogFilter filter, Object[] args, long key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(11);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(11, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "s", filterCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(11, null, error);
            }
        }
        try {
            return (Result) ((CallSite) linked.get()).getTarget().invokeExact(filter, args, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static Result filterVarargs(AntiCrashLogFilter filter, Object[] args, long key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(12);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(12, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "s", filterCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(12, null, error);
            }
        }
        try {
            return (Result) ((CallSite) linked.get()).getTarget().invokeExact(filter, args, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static Result onMismatchResult(long key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(13);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(13, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "H", resultType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(13, null, error);
            }
        }
        try {
            return (Result) ((CallSite) linked.get()).getTarget().invokeExact(key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    // Lazily links and caches the dynamic call sites used by this filter.
    private static final class CallSiteLinkage {

        /**
         * Holds fourteen cells: cell 1 holds the bootstrap handle, and cells 0 and 2 to 13 hold
         * call sites. Each helper needs its own index because keep never replaces a filled cell.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(14);

        /**
         * Holds a linked CallSite or MethodHandle. It is set when error is null and null when
         * error is set.
         */
        final Object value;

        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
            // Comparing against null means the first stored linkage wins and later ones are
            // dropped. Reading the cell back hands every caller that winner.
            cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (this.error != null) {
                // The same error instance is thrown on each call.
                throw this.error;
            }
            return this.value;
        }

        static Object linkSite(MethodHandle bootstrap, Object... arguments) {
            try {
                // The array is spread into the bootstrap's parameters: lookup, name and requested
                // type.
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // arguments[2] is the requested MethodType. A target of any other type would only
                // fail later inside invokeExact, so it is rejected here at link time.
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error bridge) {
                throw bridge;
            } catch (Throwable bootstrapFailure) {
                throw new BootstrapMethodError(bootstrapFailure);
            }
        }

        static Object linkConstant(MethodHandle bootstrap, Object... arguments) {
            try {
                // Rejects a bootstrap that cannot take a Lookup first followed by at least one
                // more argument.
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // invoke, unlike invokeExact, adapts the bootstrap's result to the identity
                // handle's class in arguments[2], casting or unboxing it. If the value does not
                // fit, the failure becomes a BootstrapMethodError.
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error bridge) {
                throw bridge;
            } catch (Throwable bootstrapFailure) {
                throw new BootstrapMethodError(bootstrapFailure);
            }
        }

        static LinkageError failure(ReflectiveOperationException bootstrapReflectionFailure) {
            // If reflection already wrapped a LinkageError, that original error is returned as it
            // is.
            if (bootstrapReflectionFailure.getCause() instanceof LinkageError) {
                return (LinkageError) bootstrapReflectionFailure.getCause();
            }
            // IncompatibleClassChangeError is the default. The three exception types tested below
            // are distinct, so at most one of them replaces it.
            LinkageError error = new IncompatibleClassChangeError(bootstrapReflectionFailure.getMessage());
            if (bootstrapReflectionFailure instanceof IllegalAccessException) {
                error = new IllegalAccessError(bootstrapReflectionFailure.getMessage());
            }
            if (bootstrapReflectionFailure instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(bootstrapReflectionFailure.getMessage());
            }
            if (bootstrapReflectionFailure instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(bootstrapReflectionFailure.getMessage());
            }
            // The cause is the underlying cause when there is one and the exception itself
            // otherwise, so the stack trace keeps where the failure began.
            error.initCause(bootstrapReflectionFailure.getCause() == null
                    ? bootstrapReflectionFailure : bootstrapReflectionFailure.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable failure) throws T {
            // The cast to T is erased and never checked, so any Throwable, checked ones included,
            // is thrown unchanged. The RuntimeException return type lets callers write throw
            // pass(...), though the method never returns.
            throw (T) failure;
        }
    }
}
