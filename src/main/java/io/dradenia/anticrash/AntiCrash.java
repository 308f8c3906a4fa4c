/*
 * Bukkit plugin entry class that, on enable, passes itself and a new Notifier to dynamically
 * linked call sites, and reads them back the same way. The fields handler and instance are never
 * touched directly here. Each accessor takes a CallSite from a fixed cell of the nested
 * CallSiteLinker, links it on first use through the bootstrap handle StringDecryptor.a, and then
 * calls its target exactly with a long key. The setters that onEnable calls pass the same keys as
 * the matching getters. A link failure is cached, so later calls on that cell rethrow it.
 */
package io.dradenia.anticrash;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.bukkit.plugin.java.JavaPlugin;

public final class AntiCrash extends JavaPlugin {
    private Notifier handler;
    private static AntiCrash instance;

    public Notifier getHandler() {
      return linkGetHandler(this, 41063410836754822L);
}
@Override
    public void onEnable() {
      linkSetInstance(this, 30588784390575333L);
      // Snapshot of initCount, taken before the Notifier is built. A nonzero value makes onEnable
      // increment Flags.Counter.count once.
      int flag = AntiCrash.initCount;
      linkSetHandler(this, new Notifier(this), 41063410836754822L);
      if (flag != 0) {
        Flags.Counter.count++;
      }
}
public static AntiCrash getInstance() {
    return linkGetInstance(30588784390575333L);
}
/**
 * Cell 0 is linked with a fresh lookup, the name and getHandlerType. A LinkageError, including a
 * BootstrapMethodError from site(), is stored in place of the site, so every later call rethrows
 * it from get().
 */
private static Notifier linkGetHandler(AntiCrash owner, long key) {
  CallSiteLinker linked = CallSiteLinker.cells.get(0);
  if (linked == null) {
    try { linked = CallSiteLinker.keep(0, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", getHandlerType()), null); }
    catch (LinkageError error) { linked = CallSiteLinker.keep(0, null, error); }
  }
  try {
    // The cast and the argument types must match getHandlerType exactly for invokeExact. site() has
    // already compared the target type, so a mismatch fails at link time.
    return (Notifier) ((CallSite) linked.get()).getTarget().invokeExact(owner, key);
  } catch (Throwable thrown) { CallSiteLinker.<RuntimeException>pass(thrown); throw new InternalError(); }
}
/**
 * Cell 1 holds the bootstrap handle shared by cells 0, 2, 3 and 4. If findStatic fails, failure()
 * turns the exception into a cached LinkageError, so linking any of the other cells rethrows it.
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
/**
 * The usual invokedynamic bootstrap shape, with no extra static arguments. findStatic needs
 * StringDecryptor.a to match it exactly.
 */
private static MethodType bootstrapType() {
  Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class};
  return MethodType.methodType(CallSite.class, parameters);
}
private static MethodType getHandlerType() {
  Class<?>[] parameters = {AntiCrash.class, long.class};
  return MethodType.methodType(Notifier.class, parameters);
}
private static void linkSetInstance(AntiCrash owner, long key) {
  CallSiteLinker linked = CallSiteLinker.cells.get(2);
  if (linked == null) {
    try { linked = CallSiteLinker.keep(2, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "S", setInstanceType()), null); }
    catch (LinkageError error) { linked = CallSiteLinker.keep(2, null, error); }
  }
  try {
    ((CallSite) linked.get()).getTarget().invokeExact(owner, key);
  } catch (Throwable thrown) { CallSiteLinker.<RuntimeException>pass(thrown); throw new InternalError(); }
}
private static MethodType setInstanceType() {
  Class<?>[] parameters = {AntiCrash.class, long.class};
  return MethodType.methodType(void.class, parameters);
}
private static void linkSetHandler(AntiCrash owner, Notifier value, long key) {
  CallSiteLinker linked = CallSiteLinker.cells.get(3);
  if (linked == null) {
    try { linked = CallSiteLinker.keep(3, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "x", setHandlerType()), null); }
    catch (LinkageError error) { linked = CallSiteLinker.keep(3, null, error); }
  }
  try {
    ((CallSite) linked.get()).getTarget().invokeExact(owner, value, key);
  } catch (Throwable thrown) { CallSiteLinker.<RuntimeException>pass(thrown); throw new InternalError(); }
}
private static MethodType setHandlerType() {
  Class<?>[] parameters = {AntiCrash.class, Notifier.class, long.class};
  return MethodType.methodType(void.class, parameters);
}
/**
 * The target type has no receiver, only the key, matching the static instance field.
 */
private static AntiCrash linkGetInstance(long key) {
  CallSiteLinker linked = CallSiteLinker.cells.get(4);
  if (linked == null) {
    try { linked = CallSiteLinker.keep(4, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "H", getInstanceType()), null); }
    catch (LinkageError error) { linked = CallSiteLinker.keep(4, null, error); }
  }
  try {
    return (AntiCrash) ((CallSite) linked.get()).getTarget().invokeExact(key);
  } catch (Throwable thrown) { CallSiteLinker.<RuntimeException>pass(thrown); throw new InternalError(); }
}
private static MethodType getInstanceType() {
  Class<?>[] parameters = {long.class};
  return MethodType.methodType(AntiCrash.class, parameters);
}
public static int initCount = 0;
// Lazily links the invokedynamic call sites and caches the result or the linkage error per cell.
private static final class CallSiteLinker {
  /**
   * Fixed cells: 0 getHandler, 1 bootstrap handle, 2 instance setter, 3 handler setter, 4
   * getInstance.
   */
  static final AtomicReferenceArray<CallSiteLinker> cells = new AtomicReferenceArray<CallSiteLinker>(5);

  final Object value;
  final LinkageError error;

  CallSiteLinker(Object value, LinkageError error) {
    this.value = value;
    this.error = error;
  }

  /**
   * The first store wins. A thread that loses the race drops its own result and returns the stored
   * one, so all callers share one site or one error per cell.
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
   * arguments[2] is the expected MethodType. A result that is not a CallSite, or whose target type
   * differs, raises a runtime exception that is wrapped in BootstrapMethodError. Because that is a
   * LinkageError, callers cache it.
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

  /**
   * Needs a bootstrap of two or more parameters with Lookup first. identity on the arguments[2]
   * class casts the bootstrap's result to that class.
   */
  static Object constant(MethodHandle bootstrap, Object... arguments) {
    try {
      if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
      return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
    } catch (Error error) { throw error; }
    catch (Throwable thrown) { throw new BootstrapMethodError(thrown); }
  }

  /**
   * Example: a NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause is that
   * exception. A cause that is already a LinkageError is returned as it is. An unlisted exception
   * type yields IncompatibleClassChangeError.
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

  /**
   * T is erased, so the unchecked cast lets any Throwable escape a method that declares no checked
   * exceptions.
   */
  static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T { throw (T) thrown; }
}
}
