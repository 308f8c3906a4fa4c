package io.dradenia.anticrash;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class ListTag implements Packet {
   private DataType kind;
   private final List<Packet> children;

   public ListTag() {
      this.children = new ArrayList();
   }

   @Override
   public void write(DataOutput stream) throws IOException {
      boolean flag = FlowSwitch.on;
      if (!flag) {
         if (isEmptyBeforeWrite(childrenBeforeWrite(this, 45041834152912953L), 46951560916402029L)) {
            writeKindId(stream, 0, 40070099405320668L);
            writeSize(stream, 0, 16004437067627598L);
            return;
         }
         if (kindBeforeWrite(this, 23786997955777571L) == null) {
            setKindOnWrite(this, firstHeaderOnWrite((Packet)firstChildOnWrite(childrenForKindOnWrite(this, 45041834152912953L), 0, 35084649866771855L), 39335060814351724L), 23786997955777571L);
         }
         writeKindId(stream, kindIdOf(headerForId((Packet)childForId(childrenForId(this, 45041834152912953L), 0, 35084649866771855L), 39335060814351724L), 35503419548128639L), 40070099405320668L);
         writeSize(stream, listSize(childrenForSize(this, 45041834152912953L), 19328342530180604L), 16004437067627598L);
      }

      Iterator<Packet> it = listIterator(childrenForIterator(this, 45041834152912953L), 26833155716543410L);

      while (iteratorHasNext(it, 35734052979810508L)) {
         Packet child = (Packet)nextElement(it, 20696707293738650L);
         writePacket(child, stream, 34883903735491638L);
      }
   }

   public ListTag(Packet... defaultChildren) {
      boolean flag = FlowSwitch.on;
      this.children = new ArrayList();
      addAllChildren(childrenForAddAll(this, 45041834152912953L), asList(defaultChildren, 28108273133672556L), 15591380243755458L);
      setKindOnCreate(this, firstHeaderOnCreate((Packet)firstChildOnCreate(childrenOnCreate(this, 45041834152912953L), 0, 35084649866771855L), 39335060814351724L), 23786997955777571L);
      if (flag) {
         FlowCounter.Counter.count++;
      }
   }

   public ListTag addChild(Packet child) {
      boolean flag = FlowSwitch.on;
      boolean empty = isEmptyBeforeAdd(childrenBeforeAdd(this, 45041834152912953L), 46951560916402029L);
      if (flag) {
         return this;
      }
      if (!empty && headerOfAdded(child, 39335060814351724L) != firstHeaderOnAdd((Packet)firstChildOnAdd(childrenForFirstOnAdd(this, 45041834152912953L), 0, 35084649866771855L), 39335060814351724L)) {
         return this;
      }
      listAdd(childrenForAdd(this, 45041834152912953L), child, 34914083775651662L);
      return this;
   }

   public List<Packet> getChildren() {
      return childrenOf(this, 45041834152912953L);
   }

   @Override
   public DataType getHeader() {
      return listKind(27063583503461801L);
   }

   public ListTag(DataType kind) {
      this.children = new ArrayList();
      setKind(this, kind, 23786997955777571L);
   }

   @Override
   public void read(DataInput stream) throws IOException {
      boolean flag = FlowSwitch.on;
      byte type = readByte(stream, 30673697334433739L);
      int length = readInt(stream, 29265357498890639L);
      if (flag || kindBeforeRead(this, 23786997955777571L) == null) {
         setKindOnRead(this, kindFromId(type, 25502328136752495L), 23786997955777571L);
      }

      for (int i = 0; i < length; i++) {
         Packet child = packetFromId(type, 33720847847358115L);
         packetRead(child, stream, 26306842445202482L);
         if (headerOfRead(child, 39335060814351724L) == kindForRead(this, 23786997955777571L)) {
            listAddOnRead(childrenForRead(this, 45041834152912953L), child, 34914083775651662L);
         }
      }

      if (FlowCounter.Counter.count != 0) {
         FlowSwitch.on = !flag;
      }
   }

   public DataType getKind() {
      return kindOf(this, 23786997955777571L);
   }

   private static boolean isEmptyBeforeWrite(List<Packet> list, long key) {
      Linkage linked = Linkage.cells.get(0);
      if (linked == null) {
         try {
            linked = Linkage.store(0, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", listPredicateType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(0, null, error);
         }
      }
      try {
         return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(list, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodHandle bootstrapHandle() {
      Linkage linked = Linkage.cells.get(1);
      if (linked == null) {
         try {
            linked = Linkage.store(1, MethodHandles.lookup().findStatic(StringDecryptor.class, "a", bootstrapType()), null);
         } catch (ReflectiveOperationException error) {
            linked = Linkage.store(1, null, Linkage.failure(error));
         } catch (LinkageError error) {
            linked = Linkage.store(1, null, error);
         }
      }

      return (MethodHandle) linked.get();
   }

   private static MethodType bootstrapType() {
      return MethodType.methodType(CallSite.class, new Class[]{MethodHandles.Lookup.class, String.class, MethodType.class});
   }

   private static MethodType listPredicateType() {
      return MethodType.methodType(boolean.class, new Class[]{List.class, long.class});
   }

   private static List<Packet> childrenBeforeWrite(ListTag tag, long key) {
      Linkage linked = Linkage.cells.get(2);
      if (linked == null) {
         try {
            linked = Linkage.store(2, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", childrenType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(2, null, error);
         }
      }
      try {
         return (List<Packet>) ((CallSite) linked.get()).getTarget().invokeExact(tag, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType childrenType() {
      return MethodType.methodType(List.class, new Class[]{ListTag.class, long.class});
   }

   private static DataType kindBeforeWrite(ListTag tag, long key) {
      Linkage linked = Linkage.cells.get(3);
      if (linked == null) {
         try {
            linked = Linkage.store(3, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", kindGetterType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(3, null, error);
         }
      }
      try {
         return (DataType) ((CallSite) linked.get()).getTarget().invokeExact(tag, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType kindGetterType() {
      return MethodType.methodType(DataType.class, new Class[]{ListTag.class, long.class});
   }

   private static void setKindOnWrite(ListTag tag, DataType kind, long key) {
      Linkage linked = Linkage.cells.get(4);
      if (linked == null) {
         try {
            linked = Linkage.store(4, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "x", kindSetterType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(4, null, error);
         }
      }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(tag, kind, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType kindSetterType() {
      return MethodType.methodType(void.class, new Class[]{ListTag.class, DataType.class, long.class});
   }

   private static DataType firstHeaderOnWrite(Packet packet, long key) {
      Linkage linked = Linkage.cells.get(5);
      if (linked == null) {
         try {
            linked = Linkage.store(5, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", headerType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(5, null, error);
         }
      }
      try {
         return (DataType) ((CallSite) linked.get()).getTarget().invokeExact(packet, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType headerType() {
      return MethodType.methodType(DataType.class, new Class[]{Packet.class, long.class});
   }

   private static Object firstChildOnWrite(List<Packet> list, int index, long key) {
      Linkage linked = Linkage.cells.get(6);
      if (linked == null) {
         try {
            linked = Linkage.store(6, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", childAtType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(6, null, error);
         }
      }
      try {
         return (Object) ((CallSite) linked.get()).getTarget().invokeExact(list, index, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType childAtType() {
      return MethodType.methodType(Object.class, new Class[]{List.class, int.class, long.class});
   }

   private static List<Packet> childrenForKindOnWrite(ListTag tag, long key) {
      Linkage linked = Linkage.cells.get(7);
      if (linked == null) {
         try {
            linked = Linkage.store(7, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", childrenType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(7, null, error);
         }
      }
      try {
         return (List<Packet>) ((CallSite) linked.get()).getTarget().invokeExact(tag, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static void writeKindId(DataOutput stream, int value, long key) {
      Linkage linked = Linkage.cells.get(8);
      if (linked == null) {
         try {
            linked = Linkage.store(8, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", writeType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(8, null, error);
         }
      }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(stream, value, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType writeType() {
      return MethodType.methodType(void.class, new Class[]{DataOutput.class, int.class, long.class});
   }

   private static int kindIdOf(DataType kind, long key) {
      Linkage linked = Linkage.cells.get(9);
      if (linked == null) {
         try {
            linked = Linkage.store(9, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", kindIdType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(9, null, error);
         }
      }
      try {
         return (int) ((CallSite) linked.get()).getTarget().invokeExact(kind, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType kindIdType() {
      return MethodType.methodType(int.class, new Class[]{DataType.class, long.class});
   }

   private static DataType headerForId(Packet packet, long key) {
      Linkage linked = Linkage.cells.get(10);
      if (linked == null) {
         try {
            linked = Linkage.store(10, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", headerType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(10, null, error);
         }
      }
      try {
         return (DataType) ((CallSite) linked.get()).getTarget().invokeExact(packet, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static Object childForId(List<Packet> list, int index, long key) {
      Linkage linked = Linkage.cells.get(11);
      if (linked == null) {
         try {
            linked = Linkage.store(11, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", childAtType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(11, null, error);
         }
      }
      try {
         return (Object) ((CallSite) linked.get()).getTarget().invokeExact(list, index, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static List<Packet> childrenForId(ListTag tag, long key) {
      Linkage linked = Linkage.cells.get(12);
      if (linked == null) {
         try {
            linked = Linkage.store(12, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", childrenType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(12, null, error);
         }
      }
      try {
         return (List<Packet>) ((CallSite) linked.get()).getTarget().invokeExact(tag, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static void writeSize(DataOutput stream, int value, long key) {
      Linkage linked = Linkage.cells.get(13);
      if (linked == null) {
         try {
            linked = Linkage.store(13, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", writeType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(13, null, error);
         }
      }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(stream, value, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static int listSize(List<Packet> list, long key) {
      Linkage linked = Linkage.cells.get(14);
      if (linked == null) {
         try {
            linked = Linkage.store(14, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", listSizeType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(14, null, error);
         }
      }
      try {
         return (int) ((CallSite) linked.get()).getTarget().invokeExact(list, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType listSizeType() {
      return MethodType.methodType(int.class, new Class[]{List.class, long.class});
   }

   private static List<Packet> childrenForSize(ListTag tag, long key) {
      Linkage linked = Linkage.cells.get(15);
      if (linked == null) {
         try {
            linked = Linkage.store(15, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", childrenType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(15, null, error);
         }
      }
      try {
         return (List<Packet>) ((CallSite) linked.get()).getTarget().invokeExact(tag, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static Iterator<Packet> listIterator(List<Packet> list, long key) {
      Linkage linked = Linkage.cells.get(16);
      if (linked == null) {
         try {
            linked = Linkage.store(16, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", listIteratorType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(16, null, error);
         }
      }
      try {
         return (Iterator<Packet>) ((CallSite) linked.get()).getTarget().invokeExact(list, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType listIteratorType() {
      return MethodType.methodType(Iterator.class, new Class[]{List.class, long.class});
   }

   private static List<Packet> childrenForIterator(ListTag tag, long key) {
      Linkage linked = Linkage.cells.get(17);
      if (linked == null) {
         try {
            linked = Linkage.store(17, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", childrenType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(17, null, error);
         }
      }
      try {
         return (List<Packet>) ((CallSite) linked.get()).getTarget().invokeExact(tag, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static boolean iteratorHasNext(Iterator<Packet> iterator, long key) {
      Linkage linked = Linkage.cells.get(18);
      if (linked == null) {
         try {
            linked = Linkage.store(18, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", iteratorPredicateType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(18, null, error);
         }
      }
      try {
         return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(iterator, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType iteratorPredicateType() {
      return MethodType.methodType(boolean.class, new Class[]{Iterator.class, long.class});
   }

   private static void writePacket(Packet packet, DataOutput stream, long key) {
      Linkage linked = Linkage.cells.get(19);
      if (linked == null) {
         try {
            linked = Linkage.store(19, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", packetWriteType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(19, null, error);
         }
      }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(packet, stream, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType packetWriteType() {
      return MethodType.methodType(void.class, new Class[]{Packet.class, DataOutput.class, long.class});
   }

   private static Object nextElement(Iterator<Packet> iterator, long key) {
      Linkage linked = Linkage.cells.get(20);
      if (linked == null) {
         try {
            linked = Linkage.store(20, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", nextType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(20, null, error);
         }
      }
      try {
         return (Object) ((CallSite) linked.get()).getTarget().invokeExact(iterator, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType nextType() {
      return MethodType.methodType(Object.class, new Class[]{Iterator.class, long.class});
   }

   private static boolean addAllChildren(List<Packet> list, Collection<Packet> elements, long key) {
      Linkage linked = Linkage.cells.get(21);
      if (linked == null) {
         try {
            linked = Linkage.store(21, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", addAllType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(21, null, error);
         }
      }
      try {
         return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(list, elements, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType addAllType() {
      return MethodType.methodType(boolean.class, new Class[]{List.class, Collection.class, long.class});
   }

   private static List<Packet> childrenForAddAll(ListTag tag, long key) {
      Linkage linked = Linkage.cells.get(22);
      if (linked == null) {
         try {
            linked = Linkage.store(22, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", childrenType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(22, null, error);
         }
      }
      try {
         return (List<Packet>) ((CallSite) linked.get()).getTarget().invokeExact(tag, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static List<Packet> asList(Object[] array, long key) {
      Linkage linked = Linkage.cells.get(23);
      if (linked == null) {
         try {
            linked = Linkage.store(23, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "\u00fc", asListType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(23, null, error);
         }
      }
      try {
         return (List<Packet>) ((CallSite) linked.get()).getTarget().invokeExact(array, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType asListType() {
      return MethodType.methodType(List.class, new Class[]{Object[].class, long.class});
   }

   private static void setKindOnCreate(ListTag tag, DataType kind, long key) {
      Linkage linked = Linkage.cells.get(24);
      if (linked == null) {
         try {
            linked = Linkage.store(24, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "x", kindSetterType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(24, null, error);
         }
      }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(tag, kind, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static DataType firstHeaderOnCreate(Packet packet, long key) {
      Linkage linked = Linkage.cells.get(25);
      if (linked == null) {
         try {
            linked = Linkage.store(25, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", headerType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(25, null, error);
         }
      }
      try {
         return (DataType) ((CallSite) linked.get()).getTarget().invokeExact(packet, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static Object firstChildOnCreate(List<Packet> list, int index, long key) {
      Linkage linked = Linkage.cells.get(26);
      if (linked == null) {
         try {
            linked = Linkage.store(26, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", childAtType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(26, null, error);
         }
      }
      try {
         return (Object) ((CallSite) linked.get()).getTarget().invokeExact(list, index, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static List<Packet> childrenOnCreate(ListTag tag, long key) {
      Linkage linked = Linkage.cells.get(27);
      if (linked == null) {
         try {
            linked = Linkage.store(27, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", childrenType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(27, null, error);
         }
      }
      try {
         return (List<Packet>) ((CallSite) linked.get()).getTarget().invokeExact(tag, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static boolean isEmptyBeforeAdd(List<Packet> list, long key) {
      Linkage linked = Linkage.cells.get(28);
      if (linked == null) {
         try {
            linked = Linkage.store(28, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", listPredicateType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(28, null, error);
         }
      }
      try {
         return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(list, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static List<Packet> childrenBeforeAdd(ListTag tag, long key) {
      Linkage linked = Linkage.cells.get(29);
      if (linked == null) {
         try {
            linked = Linkage.store(29, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", childrenType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(29, null, error);
         }
      }
      try {
         return (List<Packet>) ((CallSite) linked.get()).getTarget().invokeExact(tag, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static DataType headerOfAdded(Packet packet, long key) {
      Linkage linked = Linkage.cells.get(30);
      if (linked == null) {
         try {
            linked = Linkage.store(30, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", headerType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(30, null, error);
         }
      }
      try {
         return (DataType) ((CallSite) linked.get()).getTarget().invokeExact(packet, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static DataType firstHeaderOnAdd(Packet packet, long key) {
      Linkage linked = Linkage.cells.get(31);
      if (linked == null) {
         try {
            linked = Linkage.store(31, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", headerType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(31, null, error);
         }
      }
      try {
         return (DataType) ((CallSite) linked.get()).getTarget().invokeExact(packet, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static Object firstChildOnAdd(List<Packet> list, int index, long key) {
      Linkage linked = Linkage.cells.get(32);
      if (linked == null) {
         try {
            linked = Linkage.store(32, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", childAtType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(32, null, error);
         }
      }
      try {
         return (Object) ((CallSite) linked.get()).getTarget().invokeExact(list, index, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static List<Packet> childrenForFirstOnAdd(ListTag tag, long key) {
      Linkage linked = Linkage.cells.get(33);
      if (linked == null) {
         try {
            linked = Linkage.store(33, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", childrenType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(33, null, error);
         }
      }
      try {
         return (List<Packet>) ((CallSite) linked.get()).getTarget().invokeExact(tag, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static boolean listAdd(List<Packet> list, Object element, long key) {
      Linkage linked = Linkage.cells.get(34);
      if (linked == null) {
         try {
            linked = Linkage.store(34, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", listAddType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(34, null, error);
         }
      }
      try {
         return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(list, element, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType listAddType() {
      return MethodType.methodType(boolean.class, new Class[]{List.class, Object.class, long.class});
   }

   private static List<Packet> childrenForAdd(ListTag tag, long key) {
      Linkage linked = Linkage.cells.get(35);
      if (linked == null) {
         try {
            linked = Linkage.store(35, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", childrenType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(35, null, error);
         }
      }
      try {
         return (List<Packet>) ((CallSite) linked.get()).getTarget().invokeExact(tag, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static List<Packet> childrenOf(ListTag tag, long key) {
      Linkage linked = Linkage.cells.get(36);
      if (linked == null) {
         try {
            linked = Linkage.store(36, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", childrenType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(36, null, error);
         }
      }
      try {
         return (List<Packet>) ((CallSite) linked.get()).getTarget().invokeExact(tag, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static DataType listKind(long key) {
      Linkage linked = Linkage.cells.get(37);
      if (linked == null) {
         try {
            linked = Linkage.store(37, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "H", kindByIdType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(37, null, error);
         }
      }
      try {
         return (DataType) ((CallSite) linked.get()).getTarget().invokeExact(key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType kindByIdType() {
      return MethodType.methodType(DataType.class, new Class[]{long.class});
   }

   private static void setKind(ListTag tag, DataType kind, long key) {
      Linkage linked = Linkage.cells.get(38);
      if (linked == null) {
         try {
            linked = Linkage.store(38, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "x", kindSetterType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(38, null, error);
         }
      }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(tag, kind, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static byte readByte(DataInput stream, long key) {
      Linkage linked = Linkage.cells.get(39);
      if (linked == null) {
         try {
            linked = Linkage.store(39, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", readByteType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(39, null, error);
         }
      }
      try {
         return (byte) ((CallSite) linked.get()).getTarget().invokeExact(stream, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType readByteType() {
      return MethodType.methodType(byte.class, new Class[]{DataInput.class, long.class});
   }

   private static int readInt(DataInput stream, long key) {
      Linkage linked = Linkage.cells.get(40);
      if (linked == null) {
         try {
            linked = Linkage.store(40, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", readIntType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(40, null, error);
         }
      }
      try {
         return (int) ((CallSite) linked.get()).getTarget().invokeExact(stream, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType readIntType() {
      return MethodType.methodType(int.class, new Class[]{DataInput.class, long.class});
   }

   private static DataType kindBeforeRead(ListTag tag, long key) {
      Linkage linked = Linkage.cells.get(41);
      if (linked == null) {
         try {
            linked = Linkage.store(41, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", kindGetterType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(41, null, error);
         }
      }
      try {
         return (DataType) ((CallSite) linked.get()).getTarget().invokeExact(tag, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static void setKindOnRead(ListTag tag, DataType kind, long key) {
      Linkage linked = Linkage.cells.get(42);
      if (linked == null) {
         try {
            linked = Linkage.store(42, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "x", kindSetterType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(42, null, error);
         }
      }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(tag, kind, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static DataType kindFromId(byte id, long key) {
      Linkage linked = Linkage.cells.get(43);
      if (linked == null) {
         try {
            linked = Linkage.store(43, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "\u00fc", kindByteType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(43, null, error);
         }
      }
      try {
         return (DataType) ((CallSite) linked.get()).getTarget().invokeExact(id, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType kindByteType() {
      return MethodType.methodType(DataType.class, new Class[]{byte.class, long.class});
   }

   private static Packet packetFromId(byte id, long key) {
      Linkage linked = Linkage.cells.get(44);
      if (linked == null) {
         try {
            linked = Linkage.store(44, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "\u00fc", packetByteType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(44, null, error);
         }
      }
      try {
         return (Packet) ((CallSite) linked.get()).getTarget().invokeExact(id, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType packetByteType() {
      return MethodType.methodType(Packet.class, new Class[]{byte.class, long.class});
   }

   private static DataType headerOfRead(Packet packet, long key) {
      Linkage linked = Linkage.cells.get(45);
      if (linked == null) {
         try {
            linked = Linkage.store(45, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", headerType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(45, null, error);
         }
      }
      try {
         return (DataType) ((CallSite) linked.get()).getTarget().invokeExact(packet, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static DataType kindForRead(ListTag tag, long key) {
      Linkage linked = Linkage.cells.get(46);
      if (linked == null) {
         try {
            linked = Linkage.store(46, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", kindGetterType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(46, null, error);
         }
      }
      try {
         return (DataType) ((CallSite) linked.get()).getTarget().invokeExact(tag, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static void packetRead(Packet packet, DataInput stream, long key) {
      Linkage linked = Linkage.cells.get(47);
      if (linked == null) {
         try {
            linked = Linkage.store(47, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", packetReadType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(47, null, error);
         }
      }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(packet, stream, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType packetReadType() {
      return MethodType.methodType(void.class, new Class[]{Packet.class, DataInput.class, long.class});
   }

   private static boolean listAddOnRead(List<Packet> list, Object element, long key) {
      Linkage linked = Linkage.cells.get(48);
      if (linked == null) {
         try {
            linked = Linkage.store(48, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "s", listAddType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(48, null, error);
         }
      }
      try {
         return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(list, element, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static List<Packet> childrenForRead(ListTag tag, long key) {
      Linkage linked = Linkage.cells.get(49);
      if (linked == null) {
         try {
            linked = Linkage.store(49, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", childrenType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(49, null, error);
         }
      }
      try {
         return (List<Packet>) ((CallSite) linked.get()).getTarget().invokeExact(tag, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static DataType kindOf(ListTag tag, long key) {
      Linkage linked = Linkage.cells.get(50);
      if (linked == null) {
         try {
            linked = Linkage.store(50, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "\u00c4", kindGetterType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(50, null, error);
         }
      }
      try {
         return (DataType) ((CallSite) linked.get()).getTarget().invokeExact(tag, key);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   // Caches each call site (or the error from linking it) in its own cell, so bootstrapping happens once per site.
   private static final class Linkage {
      static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(51);
      final Object value;
      final LinkageError error;

      Linkage(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      static Linkage store(int cell, Object value, LinkageError error) {
         cells.compareAndSet(cell, null, new Linkage(value, error));
         return cells.get(cell);
      }

      Object get() {
         if (this.error != null) {
            throw this.error;
         } else {
            return this.value;
         }
      }

      static Object link(MethodHandle bootstrap, Object... args) {
         try {
            Object callSite = bootstrap.invokeWithArguments(args);
            if (!(callSite instanceof CallSite)) {
               throw new ClassCastException();
            } else if (!((CallSite) callSite).getTarget().type().equals(args[2])) {
               throw new WrongMethodTypeException();
            } else {
               return callSite;
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      static Object constant(MethodHandle bootstrap, Object... args) {
         try {
            if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
               throw new BootstrapMethodError();
            }
            return MethodHandles.identity((Class<?>)args[2]).invoke(bootstrap.invokeWithArguments(args));
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      static LinkageError failure(ReflectiveOperationException exception) {
         if (exception.getCause() instanceof LinkageError) {
            return (LinkageError)exception.getCause();
         } else {
            LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) {
               error = new IllegalAccessError(exception.getMessage());
            }

            if (exception instanceof NoSuchMethodException) {
               error = new NoSuchMethodError(exception.getMessage());
            }

            if (exception instanceof NoSuchFieldException) {
               error = new NoSuchFieldError(exception.getMessage());
            }

            error.initCause(exception.getCause() == null ? exception : exception.getCause());
            return error;
         }
      }

      // Rethrows any throwable without wrapping it.
      static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
         T castValue = (T) thrown;
         throw castValue;
      }
   }
}
