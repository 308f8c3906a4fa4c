/*
 * Fills an int table during class initialisation that turns result ordinals into the case numbers
 * AntiCrashDecoder's switch reads: 1 for the result from passResult and 2 for the one from
 * dropResult. All other slots stay 0. The table field is sized by the length of the array from
 * allResults, and the stores go into the arrays returned by firstLookup and secondLookup. Every
 * value comes from a call site linked on first use through the bootstrap handle and kept in this
 * class's own LinkageCache. Its eight cells are separate from the decoder's, even where the
 * indexes coincide.
 */
package io.dradenia.anticrash;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Maps {@link DecodeResult} ordinals to the switch cases used by
 * {@link AntiCrashDecoder}.
 */
class DecoderTables {
  /**
   * Field initialisers and static blocks run in text order, so this line links allResults into
   * cell 0 and the bootstrap handle into cell 1 before the stores below. If allResults fails,
   * class initialisation fails with it.
   */
  static final int[] ordinalLookup = new int[allResults(39098734269992376L).length];

  static {
    // Marks PASS with case 1. The trailing constants for the table and the ordinal match the
    // ones the decoder passes when it reads its table.
    try {
      // The array expression is evaluated before the index, so firstLookup runs before passResult
      // and firstOrdinal. A NoSuchFieldError from any of them, fresh or cached, skips only this
      // store and leaves the slot at 0, which the decoder sends to default.
      firstLookup(40859209763231986L)[firstOrdinal(passResult(22447616861920407L), 36217685930068003L)] = 1;
    } catch (NoSuchFieldError ignored) {
    }

    // Marks DROP with case 2. A missing result is tolerated the same way.
    try {
      // Other LinkageErrors are not caught and fail class initialisation. If both results had the
      // same ordinal, this later store would leave 2 in that slot.
      secondLookup(40859209763231986L)[secondOrdinal(dropResult(37796155486563684L), 36217685930068003L)] = 2;
    } catch (NoSuchFieldError ignored) {
    }
  }

  private static DecodeResult[] allResults(long key) {
    LinkageCache cache = LinkageCache.cells.get(0);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(0, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "\u00fc", allResultsType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(0, null, error);
      }
    }
    try {
      return (DecodeResult[]) ((CallSite) cache.get()).getTarget().invokeExact(key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  /**
   * Cell 1 here holds the bootstrap MethodHandle, found the same way as in the decoder. A failure
   * is cached and handed to every helper that links afterwards.
   */
  private static MethodHandle bootstrapHandle() {
    LinkageCache cache = LinkageCache.cells.get(1);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(1, MethodHandles.lookup().findStatic(StringDecryptor.class, "a", bootstrapType()), null);
      } catch (java.lang.ReflectiveOperationException error) {
        cache = LinkageCache.keep(1, null, LinkageCache.failure(error));
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(1, null, error);
      }
    }
    return (MethodHandle) cache.get();
  }

  private static MethodType bootstrapType() {
    java.lang.Class<?>[] args = {MethodHandles.Lookup.class, java.lang.String.class, MethodType.class};
    return MethodType.methodType(CallSite.class, args);
  }

  private static MethodType allResultsType() {
    java.lang.Class<?>[] args = {long.class};
    return MethodType.methodType(DecodeResult[].class, args);
  }

  /**
   * firstLookup and secondLookup link the same name and type into cells 2 and 5, and each is
   * called only from the static block.
   */
  private static int[] firstLookup(long key) {
    LinkageCache cache = LinkageCache.cells.get(2);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(2, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "H", lookupType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(2, null, error);
      }
    }
    try {
      return (int[]) ((CallSite) cache.get()).getTarget().invokeExact(key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  private static MethodType lookupType() {
    java.lang.Class<?>[] args = {long.class};
    return MethodType.methodType(int[].class, args);
  }

  /**
   * firstOrdinal and secondOrdinal share ordinalType but own cells 3 and 6; both pass the trailing
   * constant the decoder's ordinalOf uses.
   */
  private static int firstOrdinal(DecodeResult result, long key) {
    LinkageCache cache = LinkageCache.cells.get(3);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(3, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "s", ordinalType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(3, null, error);
      }
    }
    try {
      return (int) ((CallSite) cache.get()).getTarget().invokeExact(result, key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  private static MethodType ordinalType() {
    java.lang.Class<?>[] args = {DecodeResult.class, long.class};
    return MethodType.methodType(int.class, args);
  }

  /**
   * passResult and dropResult share resultType, (long) returning DecodeResult, and are linked in
   * cells 4 and 7.
   */
  private static DecodeResult passResult(long key) {
    LinkageCache cache = LinkageCache.cells.get(4);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(4, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "H", resultType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(4, null, error);
      }
    }
    try {
      return (DecodeResult) ((CallSite) cache.get()).getTarget().invokeExact(key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  private static MethodType resultType() {
    java.lang.Class<?>[] args = {long.class};
    return MethodType.methodType(DecodeResult.class, args);
  }

  private static int[] secondLookup(long key) {
    LinkageCache cache = LinkageCache.cells.get(5);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(5, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "H", lookupType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(5, null, error);
      }
    }
    try {
      return (int[]) ((CallSite) cache.get()).getTarget().invokeExact(key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  private static int secondOrdinal(DecodeResult result, long key) {
    LinkageCache cache = LinkageCache.cells.get(6);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(6, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "s", ordinalType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(6, null, error);
      }
    }
    try {
      return (int) ((CallSite) cache.get()).getTarget().invokeExact(result, key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  private static DecodeResult dropResult(long key) {
    LinkageCache cache = LinkageCache.cells.get(7);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(7, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "H", resultType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(7, null, error);
      }
    }
    try {
      return (DecodeResult) ((CallSite) cache.get()).getTarget().invokeExact(key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  // Per-call-site cache: each cell holds either the linked value or the error raised while linking it.
  private static final class LinkageCache {
    /**
     * Eight cells, 0 to 7, one per helper above. The first stored result wins and a stored error
     * is thrown again on every get.
     */
    static final AtomicReferenceArray<LinkageCache> cells = new AtomicReferenceArray(8);
    final Object value;
    final LinkageError error;

    LinkageCache(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    static LinkageCache keep(int index, Object value, LinkageError error) {
      cells.compareAndSet(index, null, new LinkageCache(value, error));
      return (LinkageCache) cells.get(index);
    }

    Object get() {
      if (this.error != null) {
        throw this.error;
      }
      return this.value;
    }

    /**
     * Errors pass through unchanged. Anything else, including this method's own type-check
     * failures, comes back as a BootstrapMethodError.
     */
    static Object site(MethodHandle bootstrap, Object... args) {
      try {
        Object result = bootstrap.invokeWithArguments(args);
        if (!(result instanceof CallSite)) {
          throw new ClassCastException();
        }
        if (!((CallSite) result).getTarget().type().equals(args[2])) {
          throw new WrongMethodTypeException();
        }
        return result;
      } catch (Error e) {
        throw e;
      } catch (Throwable t) {
        throw new BootstrapMethodError(t);
      }
    }

    static Object constant(MethodHandle bootstrap, Object... args) {
      try {
        if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        return MethodHandles.identity((java.lang.Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
      } catch (Error e) {
        throw e;
      } catch (Throwable t) {
        throw new BootstrapMethodError(t);
      }
    }

    /**
     * Converts a failed findStatic into the LinkageError form that the cells store.
     */
    static LinkageError failure(ReflectiveOperationException ex) {
      if (ex.getCause() instanceof LinkageError) {
        return (LinkageError) ex.getCause();
      }
      LinkageError error = new IncompatibleClassChangeError(ex.getMessage());
      if (ex instanceof IllegalAccessException) {
        error = new IllegalAccessError(ex.getMessage());
      }
      if (ex instanceof NoSuchMethodException) {
        error = new NoSuchMethodError(ex.getMessage());
      }
      if (ex instanceof NoSuchFieldException) {
        error = new NoSuchFieldError(ex.getMessage());
      }
      error.initCause(ex.getCause() == null ? ex : ex.getCause());
      return error;
    }

    /**
     * Rethrows the throwable unchanged and undeclared; callers write throw pass(t) so the compiler
     * sees that path end.
     */
    static <T extends java.lang.Throwable> RuntimeException pass(java.lang.Throwable t) throws T {
      throw (T) t;
    }
  }
}
