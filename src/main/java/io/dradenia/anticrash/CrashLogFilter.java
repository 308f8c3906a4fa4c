/*
 * Holds a ContentMatcher and attaches an AntiCrashLogFilter to a log4j core Logger. The handler
 * field access, the logger lookup and the add-filter call all go through call sites that are
 * linked on first use. The constructor stores the matcher through cell 2. installFilter takes a
 * logger from cell 3 with only a key, casts it to the core Logger and passes it with a new filter
 * to cell 4. The nested CallSiteLinker keeps its own five cells, apart from AntiCrash's, but uses
 * the same StringDecryptor.a bootstrap.
 */
package io.dradenia.anticrash;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.Logger;

public class CrashLogFilter {
    private ContentMatcher handler;
public ContentMatcher getHandler() {
      // Passes the same key as the constructor's call to linkSetHandler.
      return linkGetHandler(this, 46415402598545129L);
}
/**
 * initCount is read before the matcher is stored. If Flags.Counter.count is nonzero, initCount
 * becomes that snapshot plus one. Example: with count nonzero, the first construction sets
 * initCount to 1 and a second sets it to 2. With count zero, initCount is left as it was.
 */
public CrashLogFilter(ContentMatcher matcher) {
      int flag = CrashLogFilter.initCount;
      linkSetHandler(this, matcher, 46415402598545129L);
      int count = flag;
      try {
        if (Flags.Counter.count != 0) {
          count++;
          CrashLogFilter.initCount = count;
        }
        return;
      } catch (ControlFlowException e) {
        throw e;
      }
}
public void installFilter() {
      int flag = CrashLogFilter.initCount;
      // The cast to the core Logger is needed because addFilterType declares core Logger. A logger
      // of another class fails here, before any filter is built.
      Logger logger = (Logger) linkLogger(43444480679137476L);
      int current = flag;
      // Each call builds a new AntiCrashLogFilter and hands it to cell 4 with the logger.
      linkAddFilter(logger, new AntiCrashLogFilter(), 40515479795405923L);
      // Uses initCount as read on entry. After a constructor has raised it above zero, every
      // installFilter call increments Flags.Counter.count.
      if (current != 0) {
        Flags.Counter.count++;
      }
}
/**
 * Same lazy linking as the other accessors, but on this class's cell 0. A failure cached here does
 * not affect AntiCrash's cell 0.
 */
private static ContentMatcher linkGetHandler(CrashLogFilter owner, long key) {
  CallSiteLinker linked = CallSiteLinker.cells.get(0);
  if (linked == null) {
    try { linked = CallSiteLinker.keep(0, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", getHandlerType()), null); }
    catch (LinkageError error) { linked = CallSiteLinker.keep(0, null, error); }
  }
  try {
    return (ContentMatcher) ((CallSite) linked.get()).getTarget().invokeExact(owner, key);
  } catch (Throwable thrown) { CallSiteLinker.<RuntimeException>pass(thrown); throw new InternalError(); }
}
/**
 * A findStatic failure here is mapped by failure() and cached in cell 1. Linking cells 0, 2, 3 or
 * 4 then rethrows the same error.
 */
private static MethodHandle bootstrapHandle() {
  CallSiteLinker linked = CallSiteLinker.cells.get(1);
  if (linked == null) {
    try { linked = CallSiteLinker.keep(1, MethodHandles.lookup().findStatic(StringDecryptor.class, "a", bootstrapType()), null); }
    catch (ReflectiveOperationException error) { linked = CallSiteLinker.keep(1, null, CallSiteLinker.failure(error)); }
    catch (LinkageError error) { linked = CallSiteLinker.keep(1, null, error); }
  }
  return (MethodHandle) linked.get();
}
private static MethodType bootstrapType() {
  Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class};
  return MethodType.methodType(CallSite.class, parameters);
}
private static MethodType getHandlerType() {
  Class<?>[] parameters = {CrashLogFilter.class, long.class};
  return MethodType.methodType(ContentMatcher.class, parameters);
}
private static void linkSetHandler(CrashLogFilter owner, ContentMatcher value, long key) {
  CallSiteLinker linked = CallSiteLinker.cells.get(2);
  if (linked == null) {
    try { linked = CallSiteLinker.keep(2, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "x", setHandlerType()), null); }
    catch (LinkageError error) { linked = CallSiteLinker.keep(2, null, error); }
  }
  try {
    ((CallSite) linked.get()).getTarget().invokeExact(owner, value, key);
  } catch (Throwable thrown) { CallSiteLinker.<RuntimeException>pass(thrown); throw new InternalError(); }
}
private static MethodType setHandlerType() {
  Class<?>[] parameters = {CrashLogFilter.class, ContentMatcher.class, long.class};
  return MethodType.methodType(void.class, parameters);
}
/**
 * The return type is the log4j API Logger, not the core one, so the cast and loggerType must both
 * name the API type for invokeExact.
 */
private static org.apache.logging.log4j.Logger linkLogger(long key) {
  CallSiteLinker linked = CallSiteLinker.cells.get(3);
  if (linked == null) {
    try { linked = CallSiteLinker.keep(3, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "\u00fc", loggerType()), null); }
    catch (LinkageError error) { linked = CallSiteLinker.keep(3, null, error); }
  }
  try {
    return (org.apache.logging.log4j.Logger) ((CallSite) linked.get()).getTarget().invokeExact(key);
  } catch (Throwable thrown) { CallSiteLinker.<RuntimeException>pass(thrown); throw new InternalError(); }
}
private static MethodType loggerType() {
  Class<?>[] parameters = {long.class};
  return MethodType.methodType(org.apache.logging.log4j.Logger.class, parameters);
}
/**
 * owner is typed as the core Logger and value as Filter, matching addFilterType exactly. A wider
 * static type at the call would fail invokeExact.
 */
private static void linkAddFilter(Logger owner, Filter value, long key) {
  CallSiteLinker linked = CallSiteLinker.cells.get(4);
  if (linked == null) {
    try { linked = CallSiteLinker.keep(4, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "s", addFilterType()), null); }
    catch (LinkageError error) { linked = CallSiteLinker.keep(4, null, error); }
  }
  try {
    ((CallSite) linked.get()).getTarget().invokeExact(owner, value, key);
  } catch (Throwable thrown) { CallSiteLinker.<RuntimeException>pass(thrown); throw new InternalError(); }
}
private static MethodType addFilterType() {
  Class<?>[] parameters = {Logger.class, Filter.class, long.class};
  return MethodType.methodType(void.class, parameters);
}
// Lazily links the invokedynamic call sites and caches the result or the linkage error per cell.
private static final class CallSiteLinker {
  /**
   * Fixed cells: 0 handler getter, 1 bootstrap handle, 2 handler setter, 3 logger lookup, 4
   * add-filter.
   */
  static final AtomicReferenceArray<CallSiteLinker> cells = new AtomicReferenceArray<CallSiteLinker>(5);

  final Object value;
  final LinkageError error;

  CallSiteLinker(Object value, LinkageError error) {
    this.value = value;
    this.error = error;
  }

  /**
   * compareAndSet from null means a concurrent caller gets the stored entry, not its own.
   */
  static CallSiteLinker keep(int cell, Object value, LinkageError error) {
    cells.compareAndSet(cell, null, new CallSiteLinker(value, error));
    return cells.get(cell);
  }

  Object get() {
    if (this.error != null) throw this.error;
    return this.value;
  }

  /**
   * Checked exceptions and the type-check failures are wrapped as BootstrapMethodError. Errors
   * pass through unchanged.
   */
  static Object site(MethodHandle bootstrap, Object... arguments) {
    try {
      Object linked = bootstrap.invokeWithArguments(arguments);
      if (!(linked instanceof CallSite)) throw new ClassCastException();
      if (!((CallSite) linked).getTarget().type().equals(arguments[2])) throw new WrongMethodTypeException();
      return linked;
    } catch (Error error) { throw error; }
    catch (Throwable thrown) { throw new BootstrapMethodError(thrown); }
  }

  static Object constant(MethodHandle bootstrap, Object... arguments) {
    try {
      if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
      return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
    } catch (Error error) { throw error; }
    catch (Throwable thrown) { throw new BootstrapMethodError(thrown); }
  }

  /**
   * An IllegalAccessException becomes an IllegalAccessError whose cause is the exception's own
   * cause if it has one.
   */
  static LinkageError failure(ReflectiveOperationException thrown) {
    if (thrown.getCause() instanceof LinkageError) return (LinkageError) thrown.getCause();

    LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());

    if (thrown instanceof IllegalAccessException) error = new IllegalAccessError(thrown.getMessage());
    if (thrown instanceof NoSuchMethodException) error = new NoSuchMethodError(thrown.getMessage());
    if (thrown instanceof NoSuchFieldException) error = new NoSuchFieldError(thrown.getMessage());

    error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
    return error;
  }

  static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T { throw (T) thrown; }
}
/**
 * Raised only by the constructor, and only while Flags.Counter.count is nonzero.
 */
public static int initCount = 0;
}
