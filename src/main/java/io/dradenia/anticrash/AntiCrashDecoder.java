/*
 * Base Netty ByteToMessageDecoder whose decode routes every buffer and list operation through
 * private helpers, each calling a call site that is linked on first use through a bootstrap handle
 * from StringDecryptor.a and then kept in its own LinkageCache slot. decode uses the input as is
 * when the static unlocked flag is set, or checks it with hasEnoughBytes and slices it otherwise.
 * It then reads an int from the frame, writes it into a buffer from allocBuf, and passes both to
 * the linked invokeDecodeFrame call. The DecodeResult's ordinal is mapped through an int table to
 * case 1, which appends a slice of the input to out, or case 2, which may drain out and clears
 * three buffers. Exceptions go to onDecodeError, while errors propagate unchanged.
 */
package io.dradenia.anticrash;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Base frame decoder.  Subclasses decode a single frame and report errors;
 * all calls into other classes go through lazily linked call sites.
 */
public abstract class AntiCrashDecoder extends ByteToMessageDecoder {
  /**
   * Handed to the linked bindDelegate call in the constructor; no code in this class assigns or
   * reads the field directly.
   */
  protected PlayerChannelGuard delegate;
  /**
   * Public and mutable. decode copies it into a local once per call, so the size check, the
   * slicing choice and the drain condition in case 2 all see the same value even if the field
   * changes during the call.
   */
  public static boolean unlocked;

  /**
   * The flag is read before bindDelegate runs, so whether the counter is bumped depends on its
   * value on entry. If binding throws, the throwable leaves unchanged through LinkageCache.pass
   * and the counter is not touched.
   */
  public AntiCrashDecoder(PlayerChannelGuard delegate) {
    super();
    boolean local_demo_enabled = AntiCrashDecoder.unlocked;
    bindDelegate(this, delegate, 40996958098159255L);
    if (local_demo_enabled) {
      int state = CounterHolder.Counter.count;
      CounterHolder.Counter.count = ++state;
    }
  }

  /**
   * Decodes one frame of the given length.  The result selects whether the
   * frame is passed on or dropped.
   */
  public abstract DecodeResult decodeFrame(int id, ByteBuf payload, ByteBuf header, ChannelHandlerContext ctx) throws Exception;

  /**
   * Called by ByteToMessageDecoder. Returning without reading from in and without adding to out
   * ends its current decode loop, so the early return below waits until more bytes arrive.
   */
  @Override
  protected final void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
    try {
      boolean local_unlocked = unlocked;
      ByteBuf frame;
      // When unlocked, the input buffer is used directly with no size check and no slice.
      if (local_unlocked) {
        frame = in;
      } else {
        // A false result leaves in untouched, and the same buffer comes back on the next read with
        // more bytes appended.
        if (!hasEnoughBytes(in, 16765478080314888L)) {
          return;
        }
        try {
          // An exception from the slice is reported once through onDecodeError and the call ends;
          // in is neither cleared nor added to out on this path.
          frame = sliceInput(in, 41627611677040930L);
        } catch (Exception e) {
          invokeOnDecodeError(this, e, 19888662915032931L);
          return;
        }
      }

      try {
        // temp reaches clearTemp only in case 2; case 1, the default case and the exception path
        // leave it as it is.
        ByteBuf temp = allocBuf(40630621394624268L);
        // frame is in itself when unlocked and the sliced buffer otherwise, so in the unlocked
        // case this call acts on the input directly.
        int payloadLength = readLength(frame, 29073203832947845L);
        writeLength(payloadLength, temp, 19427573047423219L);

        // Arguments are evaluated left to right, so sliceBuf runs on frame after readLength and
        // writeLength. It uses the same trailing constant as sliceInput but is linked in its own
        // cell, 8.
        DecodeResult result = invokeDecodeFrame(this, payloadLength, frame, sliceBuf(frame, 41627611677040930L), ctx, 17597233703162508L);
        // ordinalOf's int indexes the table from getOrdinalLookup. Slots never marked hold 0 and
        // fall to default, and an index past the end throws ArrayIndexOutOfBoundsException, which
        // the catch below reports. For example, a table {1, 2, 0} sends index 0 to case 1, index 1
        // to case 2 and index 2 to default.
        switch (getOrdinalLookup(40859209763231986L)[ordinalOf(result, 36217685930068003L)]) {
          case 1:
            // Evaluation order is retainInput on the input, then readableBytes on the input, then
            // readSlice of that many bytes from the retained input. The slice is the single element
            // added to out.
            addToList(out, readSlice(retainInput(in, 43896737182741393L), readableBytes(in, 15737986128184682L), 17987599725248207L), 34914083775651662L);
            return;
          case 2:
            // Out is drained when unlocked, or when isListEmpty reports false. Otherwise its
            // contents are kept.
            if (local_unlocked || !isListEmpty(out, 46951560916402029L)) {
              drainList(out, 31229606448638431L);
            }
            // The three clears share one key and run in the order frame, temp, input.
            clearFrame(frame, 22817064558745137L);
            clearTemp(temp, 22817064558745137L);
            clearInput(in, 22817064558745137L);
            return;
          // Nothing is added and no buffer is cleared on this path.
          default:
            return;
        }
      } catch (Exception e) {
        // Only Exception subclasses land here, checked ones included, because the helpers rethrow
        // them unchanged. Errors such as a cached LinkageError skip this catch and reach the outer
        // one.
        invokeOnDecodeError(this, e, 19888662915032931L);
      }
    } catch (java.lang.Throwable thrown) {
      // rethrow never returns; its RuntimeException return type only lets the call be written as a
      // throw, so the method compiles without a return.
      throw rethrow(thrown);
    }
  }

  /**
   * Called with any exception raised while decoding a frame.
   */
  public abstract void onDecodeError(Exception ex);

  /**
   * T is inferred as RuntimeException at the call and the erased cast does nothing at run time, so
   * any throwable, checked or not, leaves unchanged and undeclared.
   */
  private static <T extends java.lang.Throwable> RuntimeException rethrow(java.lang.Throwable throwable) throws T {
    throw (T) throwable;
  }

  /**
   * Each helper below follows this pattern. It reads its own cell and, if the cell is empty, links
   * through the bootstrap handle with a name and the MethodType from its type helper. It stores
   * the CallSite or the LinkageError, then calls the target with invokeExact. Arguments must match
   * that MethodType exactly, here (AntiCrashDecoder, PlayerChannelGuard, long) returning void.
   */
  private static void bindDelegate(AntiCrashDecoder decoder, PlayerChannelGuard guard, long key) {
    LinkageCache cache = LinkageCache.cells.get(0);
    // A null cell means not linked yet. Two threads may both link, but keep stores only the first
    // result and both continue with it.
    if (cache == null) {
      try {
        cache = LinkageCache.keep(0, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "x", bindDelegateType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(0, null, error);
      }
    }
    try {
      ((CallSite) cache.get()).getTarget().invokeExact(decoder, guard, key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  /**
   * Cell 1 holds a MethodHandle rather than a CallSite. A failed findStatic is cached as a
   * LinkageError, so every helper that links afterwards gets that error, and that helper caches it
   * in its own cell too.
   */
  private static MethodHandle bootstrapHandle() {
    LinkageCache cache = LinkageCache.cells.get(1);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(1, MethodHandles.lookup().findStatic(StringDecryptor.class, "a", bootstrapType()), null);
      } catch (java.lang.ReflectiveOperationException error) {
        // failure converts the reflective exception so the cell can hold it as a LinkageError.
        cache = LinkageCache.keep(1, null, LinkageCache.failure(error));
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(1, null, error);
      }
    }
    return (MethodHandle) cache.get();
  }

  /**
   * (Lookup, String, MethodType) returning CallSite is the shape site() invokes; the MethodType is
   * the third argument, which site() later compares against.
   */
  private static MethodType bootstrapType() {
    java.lang.Class<?>[] args = {MethodHandles.Lookup.class, java.lang.String.class, MethodType.class};
    return MethodType.methodType(CallSite.class, args);
  }

  private static MethodType bindDelegateType() {
    java.lang.Class<?>[] args = {AntiCrashDecoder.class, PlayerChannelGuard.class, long.class};
    return MethodType.methodType(void.class, args);
  }

  private static boolean hasEnoughBytes(ByteBuf frame, long key) {
    LinkageCache cache = LinkageCache.cells.get(2);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(2, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "s", bufToBooleanType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(2, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) cache.get()).getTarget().invokeExact(frame, key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  private static MethodType bufToBooleanType() {
    java.lang.Class<?>[] args = {ByteBuf.class, long.class};
    return MethodType.methodType(boolean.class, args);
  }

  private static ByteBuf sliceInput(ByteBuf frame, long key) {
    LinkageCache cache = LinkageCache.cells.get(3);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(3, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "s", bufToBufType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(3, null, error);
      }
    }
    try {
      return (ByteBuf) ((CallSite) cache.get()).getTarget().invokeExact(frame, key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  /**
   * Shared by sliceInput, sliceBuf, the three clear helpers and retainInput. Each of them is still
   * linked in its own cell despite sharing the type.
   */
  private static MethodType bufToBufType() {
    java.lang.Class<?>[] args = {ByteBuf.class, long.class};
    return MethodType.methodType(ByteBuf.class, args);
  }

  private static ByteBuf allocBuf(long key) {
    LinkageCache cache = LinkageCache.cells.get(4);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(4, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "\u00fc", newBufType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(4, null, error);
      }
    }
    try {
      return (ByteBuf) ((CallSite) cache.get()).getTarget().invokeExact(key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  private static MethodType newBufType() {
    java.lang.Class<?>[] args = {long.class};
    return MethodType.methodType(ByteBuf.class, args);
  }

  private static void writeLength(int length, ByteBuf temp, long key) {
    LinkageCache cache = LinkageCache.cells.get(5);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(5, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "\u00fc", writeLengthType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(5, null, error);
      }
    }
    try {
      ((CallSite) cache.get()).getTarget().invokeExact(length, temp, key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  private static MethodType writeLengthType() {
    java.lang.Class<?>[] args = {int.class, ByteBuf.class, long.class};
    return MethodType.methodType(void.class, args);
  }

  private static int readLength(ByteBuf frame, long key) {
    LinkageCache cache = LinkageCache.cells.get(6);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(6, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "\u00fc", bufToIntType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(6, null, error);
      }
    }
    try {
      return (int) ((CallSite) cache.get()).getTarget().invokeExact(frame, key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  /**
   * Shared by readLength and readableBytes, which are linked in cells 6 and 19.
   */
  private static MethodType bufToIntType() {
    java.lang.Class<?>[] args = {ByteBuf.class, long.class};
    return MethodType.methodType(int.class, args);
  }

  private static DecodeResult invokeDecodeFrame(AntiCrashDecoder decoder, int length, ByteBuf frame, ByteBuf in, ChannelHandlerContext ctx, long key) {
    LinkageCache cache = LinkageCache.cells.get(7);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(7, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "s", decodeFrameType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(7, null, error);
      }
    }
    try {
      return (DecodeResult) ((CallSite) cache.get()).getTarget().invokeExact(decoder, length, frame, in, ctx, key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  private static MethodType decodeFrameType() {
    java.lang.Class<?>[] args = {AntiCrashDecoder.class, int.class, ByteBuf.class, ByteBuf.class, ChannelHandlerContext.class, long.class};
    return MethodType.methodType(DecodeResult.class, args);
  }

  private static ByteBuf sliceBuf(ByteBuf frame, long key) {
    LinkageCache cache = LinkageCache.cells.get(8);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(8, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "s", bufToBufType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(8, null, error);
      }
    }
    try {
      return (ByteBuf) ((CallSite) cache.get()).getTarget().invokeExact(frame, key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  /**
   * Passes the same trailing constant that DecoderTables passes to its lookup helpers.
   */
  private static int[] getOrdinalLookup(long key) {
    LinkageCache cache = LinkageCache.cells.get(9);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(9, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "H", ordinalLookupType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(9, null, error);
      }
    }
    try {
      return (int[]) ((CallSite) cache.get()).getTarget().invokeExact(key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  private static MethodType ordinalLookupType() {
    java.lang.Class<?>[] args = {long.class};
    return MethodType.methodType(int[].class, args);
  }

  private static int ordinalOf(DecodeResult result, long key) {
    LinkageCache cache = LinkageCache.cells.get(10);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(10, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "s", ordinalType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(10, null, error);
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

  private static boolean isListEmpty(List<Object> out, long key) {
    LinkageCache cache = LinkageCache.cells.get(11);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(11, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "s", listToBooleanType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(11, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) cache.get()).getTarget().invokeExact(out, key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  private static MethodType listToBooleanType() {
    java.lang.Class<?>[] args = {List.class, long.class};
    return MethodType.methodType(boolean.class, args);
  }

  private static void drainList(List<Object> out, long key) {
    LinkageCache cache = LinkageCache.cells.get(12);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(12, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "s", listToVoidType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(12, null, error);
      }
    }
    try {
      ((CallSite) cache.get()).getTarget().invokeExact(out, key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  private static MethodType listToVoidType() {
    java.lang.Class<?>[] args = {List.class, long.class};
    return MethodType.methodType(void.class, args);
  }

  /**
   * decode ignores the returned ByteBuf. The three clear helpers differ only in their cells, 13,
   * 14 and 15.
   */
  private static ByteBuf clearFrame(ByteBuf frame, long key) {
    LinkageCache cache = LinkageCache.cells.get(13);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(13, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "s", bufToBufType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(13, null, error);
      }
    }
    try {
      return (ByteBuf) ((CallSite) cache.get()).getTarget().invokeExact(frame, key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  private static ByteBuf clearTemp(ByteBuf temp, long key) {
    LinkageCache cache = LinkageCache.cells.get(14);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(14, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "s", bufToBufType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(14, null, error);
      }
    }
    try {
      return (ByteBuf) ((CallSite) cache.get()).getTarget().invokeExact(temp, key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  private static ByteBuf clearInput(ByteBuf in, long key) {
    LinkageCache cache = LinkageCache.cells.get(15);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(15, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "s", bufToBufType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(15, null, error);
      }
    }
    try {
      return (ByteBuf) ((CallSite) cache.get()).getTarget().invokeExact(in, key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  /**
   * The boolean result is discarded by case 1 in decode.
   */
  private static boolean addToList(List<Object> out, Object record, long key) {
    LinkageCache cache = LinkageCache.cells.get(16);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(16, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "s", addToListType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(16, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) cache.get()).getTarget().invokeExact(out, record, key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  private static MethodType addToListType() {
    java.lang.Class<?>[] args = {List.class, Object.class, long.class};
    return MethodType.methodType(boolean.class, args);
  }

  private static ByteBuf readSlice(ByteBuf frame, int length, long key) {
    LinkageCache cache = LinkageCache.cells.get(17);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(17, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "s", readSliceType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(17, null, error);
      }
    }
    try {
      return (ByteBuf) ((CallSite) cache.get()).getTarget().invokeExact(frame, length, key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  private static MethodType readSliceType() {
    java.lang.Class<?>[] args = {ByteBuf.class, int.class, long.class};
    return MethodType.methodType(ByteBuf.class, args);
  }

  private static ByteBuf retainInput(ByteBuf frame, long key) {
    LinkageCache cache = LinkageCache.cells.get(18);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(18, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "s", bufToBufType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(18, null, error);
      }
    }
    try {
      return (ByteBuf) ((CallSite) cache.get()).getTarget().invokeExact(frame, key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  private static int readableBytes(ByteBuf frame, long key) {
    LinkageCache cache = LinkageCache.cells.get(19);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(19, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "s", bufToIntType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(19, null, error);
      }
    }
    try {
      return (int) ((CallSite) cache.get()).getTarget().invokeExact(frame, key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  private static void invokeOnDecodeError(AntiCrashDecoder decoder, Exception exception, long key) {
    LinkageCache cache = LinkageCache.cells.get(20);
    if (cache == null) {
      try {
        cache = LinkageCache.keep(20, LinkageCache.site(bootstrapHandle(), MethodHandles.lookup(), "s", decodeErrorType()), null);
      } catch (java.lang.LinkageError error) {
        cache = LinkageCache.keep(20, null, error);
      }
    }
    try {
      ((CallSite) cache.get()).getTarget().invokeExact(decoder, exception, key);
    } catch (java.lang.Throwable thrown) {
      throw LinkageCache.pass(thrown);
    }
  }

  private static MethodType decodeErrorType() {
    java.lang.Class<?>[] args = {AntiCrashDecoder.class, Exception.class, long.class};
    return MethodType.methodType(void.class, args);
  }

  // Per-call-site cache: each cell holds either the linked value or the error raised while linking it.
  private static final class LinkageCache {
    /**
     * Has 21 slots, indexed 0 to 20, one per helper. A new helper needs a free index and a larger
     * array. Reusing an index would return another helper's CallSite, whose type would then fail
     * invokeExact.
     */
    static final AtomicReferenceArray<LinkageCache> cells = new AtomicReferenceArray(21);
    final Object value;
    final LinkageError error;

    LinkageCache(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    /**
     * compareAndSet from null makes the first stored result final. A caller that loses the race
     * drops its own object and returns the winner's, so a cell's value and error do not change
     * once set.
     */
    static LinkageCache keep(int index, Object value, LinkageError error) {
      cells.compareAndSet(index, null, new LinkageCache(value, error));
      return (LinkageCache) cells.get(index);
    }

    /**
     * A cached error is thrown again on each call, as the same instance, so a failed link is not
     * retried.
     */
    Object get() {
      if (this.error != null) {
        throw this.error;
      }
      return this.value;
    }

    /**
     * args is (Lookup, name, MethodType), and args[2] is the expected type. The ClassCastException
     * or WrongMethodTypeException thrown here is not an Error, so the catch below wraps it in
     * BootstrapMethodError, which callers then cache as a LinkageError.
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
     * A LinkageError cause is returned as is. Otherwise the matching error type is chosen, with
     * IncompatibleClassChangeError as the default. For example, a NoSuchMethodException with no
     * cause becomes a NoSuchMethodError whose cause is that exception.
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
     * Same unchecked rethrow as rethrow above; callers write throw pass(t) so the compiler sees
     * that path end.
     */
    static <T extends java.lang.Throwable> RuntimeException pass(java.lang.Throwable t) throws T {
      throw (T) t;
    }
  }
}
