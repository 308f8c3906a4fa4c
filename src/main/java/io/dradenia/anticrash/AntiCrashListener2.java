package io.dradenia.anticrash;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class AntiCrashListener2
  implements Listener
{
  private HashMap<Player, PlayerState> sessions;
  
  public static int flag;
  private static final String name;
  
  // Decodes the handler name with a rotating XOR key
  static
  {
    char[] chars = "H?[Jz\u0014$Z9pG|\u0005*M4]".toCharArray();
    int index = 0;
    do
    {
      int key;
      switch (index % 7)
      {
      case 0: 
        key = 41;
        break;
      case 1: 
        key = 81;
        break;
      case 2: 
        key = 47;
        break;
      case 3: 
        key = 35;
        break;
      case 4: 
        key = 25;
        break;
      case 5: 
        key = 102;
        break;
      default: 
        key = 69;
      }
      chars[index] = ((char)(chars[index] ^ key));
      index++;
    }
    while (index < chars.length);
    name = new String(chars).intern();
  }
  
  public AntiCrashListener2()
  {
    setSessions(this, newSessionMap(20791795971931309L), 30248009176449887L);
  }
  
  @EventHandler
  public void onTeleport(PlayerTeleportEvent e)
  {
    HashMap<Player, PlayerState> states = getSessionsForTeleport(this, 30248009176449887L);
    PlayerState state = (PlayerState)mapGet(states, teleportPlayer(e, 20366088382406204L), 34761202524663729L);
    setMoves(state, 0, 25394368127445743L);
  }
  
  @EventHandler
  public void onQuit(PlayerQuitEvent e)
  {
    int current = flag;
    HashMap<Player, PlayerState> states = getSessionsForQuit(this, 30248009176449887L);
    Player player = quitPlayer(e, 44207978279494049L);
    if (current == 0)
    {
      if (!mapContainsKey(states, player, 34309099655299852L)) {
        return;
      }
      states = getSessionsForQuitAgain(this, 30248009176449887L);
      player = quitPlayerAgain(e, 44207978279494049L);
    }
    mapRemove(states, player, 20957922024566757L);
  }
  
  @EventHandler
  public void onRespawn(PlayerRespawnEvent e)
  {
    HashMap<Player, PlayerState> states = getSessionsForRespawn(this, 30248009176449887L);
    PlayerState state = (PlayerState)mapLookup(states, respawnPlayer(e, 33327387168636500L), 34761202524663729L);
    setMovesOnRespawn(state, 0, 25394368127445743L);
  }
  
  @EventHandler
  public void onJoin(PlayerJoinEvent e)
  {
    PlayerChannelGuard guard = createGuard(joinPlayer(e, 28025086442673270L), 33436590960332833L);
    PlayerState state = new PlayerState(guard);
    setMovesOnJoin(state, -2, 25394368127445743L);
    addHandler(guard, name, state, 33542744776747898L);
    HashMap<Player, PlayerState> states = getSessionsForJoin(this, 30248009176449887L);
    mapPut(states, guardPlayer(guard, 23485862806634679L), state, 30387647181477695L);
  }
  
  private static void setSessions(AntiCrashListener2 recv, HashMap map, long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(0);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(0, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", setSessionsType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(0, null, failure);
      }
    }
    try
    {
      ((CallSite)cached.get()).getTarget().invokeExact(recv, map, key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static MethodHandle bootstrapHandle()
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(1);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(1, MethodHandles.lookup().findStatic(StringDecryptor.class, "a", bootstrapType()), null);
      }
      catch (ReflectiveOperationException failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(1, null, AntiCrashListener2.CallSiteCache.failure(failure));
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(1, null, failure);
      }
    }
    return (MethodHandle)cached.get();
  }
  
  private static MethodType bootstrapType()
  {
    Class<?>[] argumentTypes = { MethodHandles.Lookup.class, String.class, MethodType.class };
    return MethodType.methodType(CallSite.class, argumentTypes);
  }
  
  private static MethodType setSessionsType()
  {
    Class<?>[] types = { AntiCrashListener2.class, HashMap.class, long.class };
    return MethodType.methodType(void.class, types);
  }
  
  private static HashMap newSessionMap(long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(2);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(2, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", newSessionMapType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(2, null, failure);
      }
    }
    try
    {
      return (HashMap)((CallSite)cached.get()).getTarget().invokeExact(key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static MethodType newSessionMapType()
  {
    Class<?>[] types = { long.class };
    return MethodType.methodType(HashMap.class, types);
  }
  
  private static void setMoves(PlayerState state, int moves, long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(3);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(3, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", setMovesType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(3, null, failure);
      }
    }
    try
    {
      ((CallSite)cached.get()).getTarget().invokeExact(state, moves, key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static MethodType setMovesType()
  {
    Class<?>[] types = { PlayerState.class, int.class, long.class };
    return MethodType.methodType(void.class, types);
  }
  
  private static Object mapGet(HashMap map, Object player, long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(4);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(4, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", mapLookupType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(4, null, failure);
      }
    }
    try
    {
      return (Object)((CallSite)cached.get()).getTarget().invokeExact(map, player, key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static MethodType mapLookupType()
  {
    Class<?>[] types = { HashMap.class, Object.class, long.class };
    return MethodType.methodType(Object.class, types);
  }
  
  private static HashMap getSessionsForTeleport(AntiCrashListener2 recv, long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(5);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(5, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", getSessionsType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(5, null, failure);
      }
    }
    try
    {
      return (HashMap)((CallSite)cached.get()).getTarget().invokeExact(recv, key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static MethodType getSessionsType()
  {
    Class<?>[] types = { AntiCrashListener2.class, long.class };
    return MethodType.methodType(HashMap.class, types);
  }
  
  private static Player teleportPlayer(PlayerTeleportEvent e, long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(6);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(6, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", teleportPlayerType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(6, null, failure);
      }
    }
    try
    {
      return (Player)((CallSite)cached.get()).getTarget().invokeExact(e, key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static MethodType teleportPlayerType()
  {
    Class<?>[] types = { PlayerTeleportEvent.class, long.class };
    return MethodType.methodType(Player.class, types);
  }
  
  private static HashMap getSessionsForQuit(AntiCrashListener2 recv, long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(7);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(7, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", getSessionsType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(7, null, failure);
      }
    }
    try
    {
      return (HashMap)((CallSite)cached.get()).getTarget().invokeExact(recv, key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static Player quitPlayer(PlayerQuitEvent e, long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(8);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(8, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", quitPlayerType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(8, null, failure);
      }
    }
    try
    {
      return (Player)((CallSite)cached.get()).getTarget().invokeExact(e, key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static MethodType quitPlayerType()
  {
    Class<?>[] types = { PlayerQuitEvent.class, long.class };
    return MethodType.methodType(Player.class, types);
  }
  
  private static boolean mapContainsKey(HashMap map, Object player, long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(9);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(9, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", containsKeyType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(9, null, failure);
      }
    }
    try
    {
      return (boolean)((CallSite)cached.get()).getTarget().invokeExact(map, player, key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static MethodType containsKeyType()
  {
    Class<?>[] types = { HashMap.class, Object.class, long.class };
    return MethodType.methodType(boolean.class, types);
  }
  
  private static HashMap getSessionsForQuitAgain(AntiCrashListener2 recv, long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(10);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(10, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", getSessionsType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(10, null, failure);
      }
    }
    try
    {
      return (HashMap)((CallSite)cached.get()).getTarget().invokeExact(recv, key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static Player quitPlayerAgain(PlayerQuitEvent e, long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(11);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(11, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", quitPlayerType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(11, null, failure);
      }
    }
    try
    {
      return (Player)((CallSite)cached.get()).getTarget().invokeExact(e, key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static Object mapRemove(HashMap map, Object player, long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(12);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(12, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", mapLookupType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(12, null, failure);
      }
    }
    try
    {
      return (Object)((CallSite)cached.get()).getTarget().invokeExact(map, player, key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static void setMovesOnRespawn(PlayerState state, int moves, long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(13);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(13, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", setMovesType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(13, null, failure);
      }
    }
    try
    {
      ((CallSite)cached.get()).getTarget().invokeExact(state, moves, key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static Object mapLookup(HashMap map, Object player, long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(14);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(14, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", mapLookupType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(14, null, failure);
      }
    }
    try
    {
      return (Object)((CallSite)cached.get()).getTarget().invokeExact(map, player, key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static HashMap getSessionsForRespawn(AntiCrashListener2 recv, long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(15);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(15, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", getSessionsType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(15, null, failure);
      }
    }
    try
    {
      return (HashMap)((CallSite)cached.get()).getTarget().invokeExact(recv, key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static Player respawnPlayer(PlayerRespawnEvent e, long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(16);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(16, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", respawnPlayerType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(16, null, failure);
      }
    }
    try
    {
      return (Player)((CallSite)cached.get()).getTarget().invokeExact(e, key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static MethodType respawnPlayerType()
  {
    Class<?>[] types = { PlayerRespawnEvent.class, long.class };
    return MethodType.methodType(Player.class, types);
  }
  
  private static PlayerChannelGuard createGuard(Player player, long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(17);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(17, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", createGuardType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(17, null, failure);
      }
    }
    try
    {
      return (PlayerChannelGuard)((CallSite)cached.get()).getTarget().invokeExact(player, key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static MethodType createGuardType()
  {
    Class<?>[] types = { Player.class, long.class };
    return MethodType.methodType(PlayerChannelGuard.class, types);
  }
  
  private static Player joinPlayer(PlayerJoinEvent e, long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(18);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(18, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", joinPlayerType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(18, null, failure);
      }
    }
    try
    {
      return (Player)((CallSite)cached.get()).getTarget().invokeExact(e, key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static MethodType joinPlayerType()
  {
    Class<?>[] types = { PlayerJoinEvent.class, long.class };
    return MethodType.methodType(Player.class, types);
  }
  
  private static void setMovesOnJoin(PlayerState state, int moves, long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(19);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(19, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", setMovesType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(19, null, failure);
      }
    }
    try
    {
      ((CallSite)cached.get()).getTarget().invokeExact(state, moves, key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static void addHandler(PlayerChannelGuard guard, String name, AntiCrashDecoder decoder, long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(20);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(20, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", addHandlerType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(20, null, failure);
      }
    }
    try
    {
      ((CallSite)cached.get()).getTarget().invokeExact(guard, name, decoder, key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static MethodType addHandlerType()
  {
    Class<?>[] types = { PlayerChannelGuard.class, String.class, AntiCrashDecoder.class, long.class };
    return MethodType.methodType(void.class, types);
  }
  
  private static Object mapPut(HashMap map, Object player, Object value, long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(21);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(21, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", mapPutType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(21, null, failure);
      }
    }
    try
    {
      return (Object)((CallSite)cached.get()).getTarget().invokeExact(map, player, value, key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static MethodType mapPutType()
  {
    Class<?>[] types = { HashMap.class, Object.class, Object.class, long.class };
    return MethodType.methodType(Object.class, types);
  }
  
  private static HashMap getSessionsForJoin(AntiCrashListener2 recv, long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(22);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(22, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", getSessionsType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(22, null, failure);
      }
    }
    try
    {
      return (HashMap)((CallSite)cached.get()).getTarget().invokeExact(recv, key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static Player guardPlayer(PlayerChannelGuard guard, long key)
  {
    AntiCrashListener2.CallSiteCache cached = AntiCrashListener2.CallSiteCache.cells.get(23);
    if (cached == null) {
      try
      {
        cached = AntiCrashListener2.CallSiteCache.keep(23, AntiCrashListener2.CallSiteCache.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", guardPlayerType()), null);
      }
      catch (LinkageError failure)
      {
        cached = AntiCrashListener2.CallSiteCache.keep(23, null, failure);
      }
    }
    try
    {
      return (Player)((CallSite)cached.get()).getTarget().invokeExact(guard, key);
    }
    catch (Throwable thrown)
    {
      throw AntiCrashListener2.CallSiteCache.pass(thrown);
    }
  }
  
  private static MethodType guardPlayerType()
  {
    Class<?>[] types = { PlayerChannelGuard.class, long.class };
    return MethodType.methodType(Player.class, types);
  }
  
  private static final class CallSiteCache
  {
    static final AtomicReferenceArray<CallSiteCache> cells = new AtomicReferenceArray<>(24);
    final Object value;
    final LinkageError error;
    
    CallSiteCache(Object value, LinkageError error)
    {
      this.value = value;
      this.error = error;
    }
    
    static CallSiteCache keep(int cell, Object value, LinkageError error)
    {
      cells.compareAndSet(cell, null, new CallSiteCache(value, error));
      return cells.get(cell);
    }
    
    Object get()
    {
      if (this.error != null) {
        throw this.error;
      }
      return this.value;
    }
    
    static Object bootstrapSite(MethodHandle bootstrap, Object... raw)
    {
      Object spawned;
      try
      {
        spawned = bootstrap.invokeWithArguments(raw);
        if (!(spawned instanceof CallSite)) {
          throw new ClassCastException();
        }
        if (!((CallSite)spawned).getTarget().type().equals(raw[2])) {
          throw new WrongMethodTypeException();
        }
      }
      catch (Error made)
      {
        throw made;
      }
      catch (Throwable made)
      {
        throw new BootstrapMethodError(made);
      }
      return spawned;
    }
    
    static Object constant(MethodHandle bootstrap, Object... raw)
    {
      Object spawned;
      try
      {
        if ((bootstrap.type().parameterCount() < 2) || (bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)) {
          throw new BootstrapMethodError();
        }
        spawned = MethodHandles.identity((Class<?>)raw[2]).invoke(bootstrap.invokeWithArguments(raw));
      }
      catch (Error made)
      {
        throw made;
      }
      catch (Throwable made)
      {
        throw new BootstrapMethodError(made);
      }
      return spawned;
    }
    
    static LinkageError failure(ReflectiveOperationException reflective)
    {
      if ((reflective.getCause() instanceof LinkageError)) {
        return (LinkageError)reflective.getCause();
      }
      LinkageError made = new IncompatibleClassChangeError(reflective.getMessage());
      if ((reflective instanceof IllegalAccessException)) {
        made = new IllegalAccessError(reflective.getMessage());
      }
      if ((reflective instanceof NoSuchMethodException)) {
        made = new NoSuchMethodError(reflective.getMessage());
      }
      if ((reflective instanceof NoSuchFieldException)) {
        made = new NoSuchFieldError(reflective.getMessage());
      }
      made.initCause(reflective.getCause() == null ? reflective : reflective.getCause());
      return made;
    }
    
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException pass(Throwable throwable)
      throws T
    {
      throw (T)throwable;
    }
  }
}
