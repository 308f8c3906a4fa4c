/*
 * Holds an array of longs and moves it to and from binary data streams as a Packet. Every header
 * lookup, array access and stream read or write goes through a private static helper that links a
 * CallSite once, caches it in its own slot of CallSiteLinkage.cells, and invokes its target with
 * invokeExact plus a fixed long key. read takes a length and then that many elements, and hands
 * over the finished array only after all of them arrived; write emits the length and then each
 * element in index order. Linking is lazy, so each helper's first call pays the linking cost and
 * any linkage failure is remembered for later calls.
 */
package io.dradenia.anticrash;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * 长整形数组包
 * @see Packet
 */
@SuppressWarnings({"all"})
public class LongArrayTag implements Packet{
   private long[] values = null;
   
   @Override
   public DataType getHeader() {
      // The DataType comes from the "H" call site in slot 0; LongTag passes a different key to its
      // own helper of the same shape.
      return callGetHeader(16702143249297079L);
   }
   
   @Override
   public void read(DataInput input) throws IOException {
      // The length comes from the "s" call site typed (DataInput,long)int; anything it throws, a
      // checked IOException included, propagates unchanged through CallSiteLinkage.pass.
      int length = readLength(input, 29265357498890639L);
      // Only negative lengths are rejected here; a length of zero gives an empty array and the
      // loop performs no reads.
      if (length < 0) {
         throw new IOException("Negative array length: " + length);
      }

      // The first allocation is capped at 4096 so a very large length from a corrupt stream costs
      // memory only as elements actually arrive; a stream that ends early fails inside readElement
      // before the buffer has grown far.
      long[] buffer = new long[Math.min(length, 4096)];
      for(int i = 0; i < length; ++i) {
         // The buffer doubles, capped at length, so the final array is exactly length long and
         // needs no trimming; for example, length 10000 goes 4096, then 8192 at i=4096, then 10000
         // at i=8192. Multiplying as a long keeps the doubling from overflowing int before the
         // min.
         if (i == buffer.length) {
            buffer = Arrays.copyOf(buffer, (int)Math.min((long)length, buffer.length * 2L));
         }
         buffer[i] = readElement(input, 17409495357285724L);
      }

      // This is reached only after every element was read, so a read that fails midway never hands
      // a partly filled buffer to the "x" call site.
      storeValues(this, buffer, 45125064474407831L);
   }

   @Override
   public void write(DataOutput output) throws IOException {
      // The length prefix goes out first, matching the order read expects, and comes from the
      // array returned through slot 8.
      writeLength(output, loadValuesForWriteLength(this, 45125064474407831L).length, 16004437067627598L);

      // The array is fetched again through a separate call site in slot 9, and each element is
      // written in index order through the (DataOutput,long,long)void "s" site.
      long[] current = loadValuesForWrite(this, 45125064474407831L);
      int length = current.length;

      for(int i = 0; i < length; ++i) {
         writeElement(output, current[i], 22351605384144430L);
      }
   }
   
   public long[] getValues() {
      // Returns whatever array the "Ä" call site in slot 11 yields, using the same key as every
      // other access to the values.
      return loadValuesForGetter(this, 45125064474407831L);
   }
   
   // A call with no arguments receives an empty varargs array from Java, so new LongArrayTag()
   // starts with zero elements rather than null.
   public LongArrayTag(long... values) {
      assignValues(this, values, 45125064474407831L);
   }

   // Every helper below follows one pattern: read its fixed slot, link on first use, cache either
   // the CallSite or the LinkageError, then invoke the target. If two threads link at once, keep
   // lets only the first record win and both continue with that stored record.
   private static DataType callGetHeader(long key) {
      CallSiteLinkage linkage = CallSiteLinkage.cells.get(0);
      if (linkage == null) {
         try {
            // bootstrapHandle is resolved first; if it fails, its LinkageError surfaces here and
            // is cached in slot 0 as well, so this helper keeps rethrowing it without retrying.
            linkage = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "H", headerType()), null);
         } catch (LinkageError error) {
            linkage = CallSiteLinkage.keep(0, null, error);
         }
      }
      try {
         // invokeExact needs the call's static types to match headerType exactly, which is why the
         // result is cast to DataType right at the call; site has already checked the target
         // against that same MethodType.
         return (DataType)((CallSite)linkage.get()).getTarget().invokeExact(key);
      } catch (Throwable error) {
         throw CallSiteLinkage.pass(error);
      }
   }

   // Slot 1 is shared by every helper: the bootstrap is looked up once as the static "a" on
   // StringDecryptor with the signature (Lookup,String,MethodType)CallSite.
   private static MethodHandle bootstrapHandle() {
      CallSiteLinkage linkage = CallSiteLinkage.cells.get(1);
      if (linkage == null) {
         try {
            linkage = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(StringDecryptor.class, "a", bootstrapType()), null);
         } catch (ReflectiveOperationException error) {
            // Reflective failures are turned into the matching LinkageError by failure so they can
            // be cached and rethrown like the others; for example, a NoSuchMethodException becomes
            // a NoSuchMethodError.
            linkage = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
         } catch (LinkageError error) {
            linkage = CallSiteLinkage.keep(1, null, error);
         }
      }
      return (MethodHandle)linkage.get();
   }

   private static MethodType bootstrapType() {
      Class<?>[] params = new Class[]{MethodHandles.Lookup.class, String.class, MethodType.class};
      return MethodType.methodType(CallSite.class, params);
   }

   private static MethodType headerType() {
      Class<?>[] params = new Class[]{long.class};
      return MethodType.methodType(DataType.class, params);
   }

   // Slots 2 and 12 link the same name and type but stay apart, so read and the constructor each
   // link and cache their own call site.
   private static void storeValues(LongArrayTag instance, long[] value, long key) {
      CallSiteLinkage linkage = CallSiteLinkage.cells.get(2);
      if (linkage == null) {
         try {
            linkage = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "x", setValuesType()), null);
         } catch (LinkageError error) {
            linkage = CallSiteLinkage.keep(2, null, error);
         }
      }
      // A void target is invoked as a plain statement so invokeExact sees a void return, matching
      // setValuesType.
      try {
         ((CallSite)linkage.get()).getTarget().invokeExact(instance, value, key);
      } catch (Throwable error) {
         throw CallSiteLinkage.pass(error);
      }
   }

   private static MethodType setValuesType() {
      Class<?>[] params = new Class[]{LongArrayTag.class, long[].class, long.class};
      return MethodType.methodType(void.class, params);
   }

   private static int readLength(DataInput input, long key) {
      CallSiteLinkage linkage = CallSiteLinkage.cells.get(3);
      if (linkage == null) {
         try {
            linkage = CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "s", readLengthType()), null);
         } catch (LinkageError error) {
            linkage = CallSiteLinkage.keep(3, null, error);
         }
      }
      try {
         return (int)((CallSite)linkage.get()).getTarget().invokeExact(input, key);
      } catch (Throwable error) {
         throw CallSiteLinkage.pass(error);
      }
   }

   private static MethodType readLengthType() {
      Class<?>[] params = new Class[]{DataInput.class, long.class};
      return MethodType.methodType(int.class, params);
   }

   private static long[] loadValuesForLength(LongArrayTag instance, long key) {
      CallSiteLinkage linkage = CallSiteLinkage.cells.get(4);
      if (linkage == null) {
         try {
            linkage = CallSiteLinkage.keep(4, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Ä", valuesType()), null);
         } catch (LinkageError error) {
            linkage = CallSiteLinkage.keep(4, null, error);
         }
      }
      try {
         return (long[])((CallSite)linkage.get()).getTarget().invokeExact(instance, key);
      } catch (Throwable error) {
         throw CallSiteLinkage.pass(error);
      }
   }

   private static MethodType valuesType() {
      Class<?>[] params = new Class[]{LongArrayTag.class, long.class};
      return MethodType.methodType(long[].class, params);
   }

   private static long[] loadValuesForRead(LongArrayTag instance, long key) {
      CallSiteLinkage linkage = CallSiteLinkage.cells.get(5);
      if (linkage == null) {
         try {
            linkage = CallSiteLinkage.keep(5, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Ä", valuesType()), null);
         } catch (LinkageError error) {
            linkage = CallSiteLinkage.keep(5, null, error);
         }
      }
      try {
         return (long[])((CallSite)linkage.get()).getTarget().invokeExact(instance, key);
      } catch (Throwable error) {
         throw CallSiteLinkage.pass(error);
      }
   }

   // This is kept apart from readLength (slot 6 against slot 3) because both use the name "s" but
   // return long here and int there; site checks each target against its own MethodType.
   private static long readElement(DataInput input, long key) {
      CallSiteLinkage linkage = CallSiteLinkage.cells.get(6);
      if (linkage == null) {
         try {
            linkage = CallSiteLinkage.keep(6, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "s", readElementType()), null);
         } catch (LinkageError error) {
            linkage = CallSiteLinkage.keep(6, null, error);
         }
      }
      try {
         return (long)((CallSite)linkage.get()).getTarget().invokeExact(input, key);
      } catch (Throwable error) {
         throw CallSiteLinkage.pass(error);
      }
   }

   private static MethodType readElementType() {
      Class<?>[] params = new Class[]{DataInput.class, long.class};
      return MethodType.methodType(long.class, params);
   }

   // The length is written as an int; the type (DataOutput,int,long)void differs from
   // writeElement's (DataOutput,long,long)void, so the two cannot share a slot.
   private static void writeLength(DataOutput output, int length, long key) {
      CallSiteLinkage linkage = CallSiteLinkage.cells.get(7);
      if (linkage == null) {
         try {
            linkage = CallSiteLinkage.keep(7, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "s", writeLengthType()), null);
         } catch (LinkageError error) {
            linkage = CallSiteLinkage.keep(7, null, error);
         }
      }
      try {
         ((CallSite)linkage.get()).getTarget().invokeExact(output, length, key);
      } catch (Throwable error) {
         throw CallSiteLinkage.pass(error);
      }
   }

   private static MethodType writeLengthType() {
      Class<?>[] params = new Class[]{DataOutput.class, int.class, long.class};
      return MethodType.methodType(void.class, params);
   }

   private static long[] loadValuesForWriteLength(LongArrayTag instance, long key) {
      CallSiteLinkage linkage = CallSiteLinkage.cells.get(8);
      if (linkage == null) {
         try {
            linkage = CallSiteLinkage.keep(8, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Ä", valuesType()), null);
         } catch (LinkageError error) {
            linkage = CallSiteLinkage.keep(8, null, error);
         }
      }
      try {
         return (long[])((CallSite)linkage.get()).getTarget().invokeExact(instance, key);
      } catch (Throwable error) {
         throw CallSiteLinkage.pass(error);
      }
   }

   private static long[] loadValuesForWrite(LongArrayTag instance, long key) {
      CallSiteLinkage linkage = CallSiteLinkage.cells.get(9);
      if (linkage == null) {
         try {
            linkage = CallSiteLinkage.keep(9, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Ä", valuesType()), null);
         } catch (LinkageError error) {
            linkage = CallSiteLinkage.keep(9, null, error);
         }
      }
      try {
         return (long[])((CallSite)linkage.get()).getTarget().invokeExact(instance, key);
      } catch (Throwable error) {
         throw CallSiteLinkage.pass(error);
      }
   }

   private static void writeElement(DataOutput output, long value, long key) {
      CallSiteLinkage linkage = CallSiteLinkage.cells.get(10);
      if (linkage == null) {
         try {
            linkage = CallSiteLinkage.keep(10, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "s", writeElementType()), null);
         } catch (LinkageError error) {
            linkage = CallSiteLinkage.keep(10, null, error);
         }
      }
      try {
         ((CallSite)linkage.get()).getTarget().invokeExact(output, value, key);
      } catch (Throwable error) {
         throw CallSiteLinkage.pass(error);
      }
   }

   private static MethodType writeElementType() {
      Class<?>[] params = new Class[]{DataOutput.class, long.class, long.class};
      return MethodType.methodType(void.class, params);
   }

   private static long[] loadValuesForGetter(LongArrayTag instance, long key) {
      CallSiteLinkage linkage = CallSiteLinkage.cells.get(11);
      if (linkage == null) {
         try {
            linkage = CallSiteLinkage.keep(11, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Ä", valuesType()), null);
         } catch (LinkageError error) {
            linkage = CallSiteLinkage.keep(11, null, error);
         }
      }
      try {
         return (long[])((CallSite)linkage.get()).getTarget().invokeExact(instance, key);
      } catch (Throwable error) {
         throw CallSiteLinkage.pass(error);
      }
   }

   private static void assignValues(LongArrayTag instance, long[] value, long key) {
      CallSiteLinkage linkage = CallSiteLinkage.cells.get(12);
      if (linkage == null) {
         try {
            linkage = CallSiteLinkage.keep(12, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "x", setValuesType()), null);
         } catch (LinkageError error) {
            linkage = CallSiteLinkage.keep(12, null, error);
         }
      }
      try {
         ((CallSite)linkage.get()).getTarget().invokeExact(instance, value, key);
      } catch (Throwable error) {
         throw CallSiteLinkage.pass(error);
      }
   }

   /**
    * 缓存每个调用点的链接结果或链接错误
    */
   private static final class CallSiteLinkage {
      /**
       * Thirteen slots, one for each helper index 0 through 12; each slot must serve one
       * MethodType, or invokeExact on the cached target throws WrongMethodTypeException. A new
       * helper needs a new index and a larger array.
       */
      static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(13);
      final Object value;
      final LinkageError error;

      CallSiteLinkage(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      /**
       * compareAndSet installs a record only while the slot is still null, and the slot is then
       * read again, so a thread that lost the race returns the winner's record instead of its own;
       * once filled, a slot never changes.
       */
      static CallSiteLinkage keep(int key, Object value, LinkageError error) {
         cells.compareAndSet(key, null, new CallSiteLinkage(value, error));
         return cells.get(key);
      }

      /**
       * A cached failure is rethrown on every call, so a helper that failed to link keeps failing
       * the same way without a second attempt.
       */
      Object get() {
         if (this.error != null) {
            throw this.error;
         }
         return this.value;
      }

      /**
       * args must be lookup, name and MethodType in that order, since args[2] is compared with the
       * returned target's type. A result that is not a CallSite, or has a mismatched type, is
       * rejected here; Errors pass through and other throwables become BootstrapMethodError.
       */
      static Object site(MethodHandle bootstrap, Object... args) {
         try {
            Object result = bootstrap.invokeWithArguments(args);
            if (!(result instanceof CallSite)) {
               throw new ClassCastException();
            }
            if (!((CallSite)result).getTarget().type().equals(args[2])) {
               throw new WrongMethodTypeException();
            }
            return result;
         } catch (Error error) {
            throw error;
         } catch (Throwable error) {
            throw new BootstrapMethodError(error);
         }
      }

      /**
       * This needs a bootstrap whose first parameter, of at least two, is a Lookup; its result
       * goes through an identity handle for the class in args[2], which converts it to that type
       * or throws.
       */
      static Object constant(MethodHandle bootstrap, Object... args) {
         try {
            if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
               throw new BootstrapMethodError();
            }
            return MethodHandles.identity((Class<?>)args[2]).invoke(bootstrap.invokeWithArguments(args));
         } catch (Error error) {
            throw error;
         } catch (Throwable error) {
            throw new BootstrapMethodError(error);
         }
      }

      /**
       * A LinkageError already carried as the cause is returned as is. Otherwise the default
       * IncompatibleClassChangeError is replaced by the specific error for the three named
       * exception kinds, which are distinct types, so at most one replacement applies. The new
       * error's cause is the original cause, or the exception itself when it has none.
       */
      static LinkageError failure(ReflectiveOperationException error) {
         if (error.getCause() instanceof LinkageError) {
            return (LinkageError)error.getCause();
         }
         LinkageError converted = new IncompatibleClassChangeError(error.getMessage());
         if (error instanceof IllegalAccessException) {
            converted = new IllegalAccessError(error.getMessage());
         }
         if (error instanceof NoSuchMethodException) {
            converted = new NoSuchMethodError(error.getMessage());
         }
         if (error instanceof NoSuchFieldException) {
            converted = new NoSuchFieldError(error.getMessage());
         }
         converted.initCause(error.getCause() == null ? error : error.getCause());
         return converted;
      }

      /**
       * Rethrows any Throwable, checked ones included, without declaring them, because the cast to
       * a type variable is erased. It never returns; its RuntimeException type only lets callers
       * write throw pass(e) so the compiler sees that branch end.
       */
      static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
         throw (T)error;
      }
   }
}
