package io.dradenia.anticrash;

import state.Counter;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelPipeline;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.Consumer;

import org.bukkit.entity.Player;

public class PlayerChannelGuard {
   private final Channel channel;
   private final List<String> handlerNames = new ArrayList<>();
   private final Player player;
   public static int depth;
   private static final String[] encryptedStrings;
   private static final String[] decryptedStrings;

   public static PlayerChannelGuard create(Player player) {
      try {
         Channel channel = getPlayerChannel(player, 15341181192062459L);
         return new PlayerChannelGuard(player, channel);
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   private PlayerChannelGuard(Player player, Channel channel) {
      this.player = player;
      this.channel = channel;
   }

   public void addHandler(String name, AntiCrashDecoder decoder) {
      int flag = depth;

      pipeline: {
         try {
            if (flag != 0) {
               break pipeline;
            }

            if (findHandler(pipelineOf(channelOf(this, 29561447785226044L), 22744485256711671L), decode(22271, 10832), 23231912370509141L) != null) {
               addAfter(pipelineOf2(channelOf2(this, 29561447785226044L), 22744485256711671L), decode(22270, 30597), name, decoder, 22990129227644592L);
            }
         } catch (Exception e) {
            throw new RuntimeException(e);
         }
      }

      listAdd(handlerList(this, 25827877463214741L), name, 34914083775651662L);
      if (flag != 0) {
         ++Counter.count;
      }

   }

   public void removeHandler(String name) {
      int flag = depth;

      pipeline: {
         try {
            ChannelHandler handler = findHandler2(pipelineOf3(channelOf4(this, 29561447785226044L), 22744485256711671L), name, 23231912370509141L);
            if (flag != 0) {
               break pipeline;
            }

            if (handler == null) {
               return;
            }

            removePipelineHandler(pipelineOf4(channelOf5(this, 29561447785226044L), 22744485256711671L), name, 22109889158264606L);
         } catch (RuntimeException e) {
            throw e;
         }
      }

      listRemove(handlerList2(this, 25827877463214741L), name, 37231278281177856L);
   }

   public void removeAllHandlers() {
      int flag = depth;
      forEachHandlerName(handlerList3(this, 25827877463214741L), (Consumer<String>) name -> {
         int innerFlag = depth;

         try {
            ChannelHandler handler = findHandler3(pipelineOf5(channelOf6(this, 29561447785226044L), 22744485256711671L),
                  name, 23231912370509141L);
            if (innerFlag != 0 || handler == null) {
               return;
            }

            removePipelineHandler2(pipelineOf6(channelOf7(this, 29561447785226044L), 22744485256711671L), name, 22109889158264606L);
         } catch (RuntimeException e) {
            throw e;
         }

      }, 41203749010145995L);
      clearList(handlerList4(this, 25827877463214741L), 31229606448638431L);

      try {
         if (Counter.count != 0) {
            depth = flag + 1;
         }
      } catch (RuntimeException e) {
         throw e;
      }
   }

   public Player getPlayer() {
      return playerOf(this, 43099343684621917L);
   }

   public Channel getChannel() {
      return channelOf3(this, 29561447785226044L);
   }

   // Decrypts the stored string for the given index once and caches it.
   private static String decode(int index, int seed) {
      int slot = (index ^ 0x56fe) & 0xffff;
      if (decryptedStrings[slot] == null) {
         char[] chars = encryptedStrings[slot].toCharArray();
         int key;
         switch (chars[0] & 0xff) {
            case 0:
               key = 235;
               break;
            case 1:
               key = 41;
               break;
            case 2:
               key = 77;
               break;
            case 3:
               key = 62;
               break;
            case 4:
               key = 43;
               break;
            case 5:
               key = 31;
               break;
            case 6:
               key = 48;
               break;
            case 7:
               key = 55;
               break;
            case 8:
               key = 222;
               break;
            case 9:
               key = 68;
               break;
            case 10:
               key = 9;
               break;
            case 11:
               key = 147;
               break;
            case 12:
               key = 230;
               break;
            case 13:
               key = 16;
               break;
            case 14:
               key = 251;
               break;
            case 15:
               key = 212;
               break;
            case 16:
               key = 209;
               break;
            case 17:
               key = 216;
               break;
            case 18:
               key = 19;
               break;
            case 19:
               key = 57;
               break;
            case 20:
               key = 86;
               break;
            case 21:
               key = 104;
               break;
            case 22:
               key = 60;
               break;
            case 23:
               key = 142;
               break;
            case 24:
               key = 44;
               break;
            case 25:
               key = 73;
               break;
            case 26:
               key = 243;
               break;
            case 27:
               key = 173;
               break;
            case 28:
               key = 198;
               break;
            case 29:
               key = 14;
               break;
            case 30:
               key = 174;
               break;
            case 31:
               key = 47;
               break;
            case 32:
               key = 71;
               break;
            case 33:
               key = 124;
               break;
            case 34:
               key = 2;
               break;
            case 35:
               key = 79;
               break;
            case 36:
               key = 95;
               break;
            case 37:
               key = 187;
               break;
            case 38:
               key = 234;
               break;
            case 39:
               key = 85;
               break;
            case 40:
               key = 160;
               break;
            case 41:
               key = 34;
               break;
            case 42:
               key = 193;
               break;
            case 43:
               key = 210;
               break;
            case 44:
               key = 164;
               break;
            case 45:
               key = 194;
               break;
            case 46:
               key = 113;
               break;
            case 47:
               key = 223;
               break;
            case 48:
               key = 195;
               break;
            case 49:
               key = 42;
               break;
            case 50:
               key = 108;
               break;
            case 51:
               key = 46;
               break;
            case 52:
               key = 179;
               break;
            case 53:
               key = 180;
               break;
            case 54:
               key = 97;
               break;
            case 55:
               key = 233;
               break;
            case 56:
               key = 167;
               break;
            case 57:
               key = 36;
               break;
            case 58:
               key = 70;
               break;
            case 59:
               key = 138;
               break;
            case 60:
               key = 1;
               break;
            case 61:
               key = 26;
               break;
            case 62:
               key = 39;
               break;
            case 63:
               key = 22;
               break;
            case 64:
               key = 30;
               break;
            case 65:
               key = 15;
               break;
            case 66:
               key = 204;
               break;
            case 67:
               key = 185;
               break;
            case 68:
               key = 127;
               break;
            case 69:
               key = 200;
               break;
            case 70:
               key = 115;
               break;
            case 71:
               key = 249;
               break;
            case 72:
               key = 111;
               break;
            case 73:
               key = 136;
               break;
            case 74:
               key = 28;
               break;
            case 75:
               key = 153;
               break;
            case 76:
               key = 201;
               break;
            case 77:
               key = 232;
               break;
            case 78:
               key = 92;
               break;
            case 79:
               key = 156;
               break;
            case 80:
               key = 24;
               break;
            case 81:
               key = 32;
               break;
            case 82:
               key = 192;
               break;
            case 83:
               key = 121;
               break;
            case 84:
               key = 255;
               break;
            case 85:
               key = 56;
               break;
            case 86:
               key = 102;
               break;
            case 87:
               key = 18;
               break;
            case 88:
               key = 253;
               break;
            case 89:
               key = 228;
               break;
            case 90:
               key = 3;
               break;
            case 91:
               key = 242;
               break;
            case 92:
               key = 247;
               break;
            case 93:
               key = 58;
               break;
            case 94:
               key = 203;
               break;
            case 95:
               key = 158;
               break;
            case 96:
               key = 38;
               break;
            case 97:
               key = 188;
               break;
            case 98:
               key = 248;
               break;
            case 99:
               key = 218;
               break;
            case 100:
               key = 132;
               break;
            case 101:
               key = 33;
               break;
            case 102:
               key = 128;
               break;
            case 103:
               key = 151;
               break;
            case 104:
               key = 186;
               break;
            case 105:
               key = 236;
               break;
            case 106:
               key = 25;
               break;
            case 107:
               key = 231;
               break;
            case 108:
               key = 52;
               break;
            case 109:
               key = 91;
               break;
            case 110:
               key = 12;
               break;
            case 111:
               key = 237;
               break;
            case 112:
               key = 106;
               break;
            case 113:
               key = 59;
               break;
            case 114:
               key = 144;
               break;
            case 115:
               key = 125;
               break;
            case 116:
               key = 140;
               break;
            case 117:
               key = 139;
               break;
            case 118:
               key = 246;
               break;
            case 119:
               key = 64;
               break;
            case 120:
               key = 8;
               break;
            case 121:
               key = 162;
               break;
            case 122:
               key = 163;
               break;
            case 123:
               key = 61;
               break;
            case 124:
               key = 126;
               break;
            case 125:
               key = 244;
               break;
            case 126:
               key = 226;
               break;
            case 127:
               key = 225;
               break;
            case 128:
               key = 161;
               break;
            case 129:
               key = 214;
               break;
            case 130:
               key = 170;
               break;
            case 131:
               key = 45;
               break;
            case 132:
               key = 178;
               break;
            case 133:
               key = 213;
               break;
            case 134:
               key = 129;
               break;
            case 135:
               key = 250;
               break;
            case 136:
               key = 197;
               break;
            case 137:
               key = 205;
               break;
            case 138:
               key = 133;
               break;
            case 139:
               key = 88;
               break;
            case 140:
               key = 72;
               break;
            case 141:
               key = 254;
               break;
            case 142:
               key = 169;
               break;
            case 143:
               key = 183;
               break;
            case 144:
               key = 74;
               break;
            case 145:
               key = 224;
               break;
            case 146:
               key = 83;
               break;
            case 147:
               key = 98;
               break;
            case 148:
               key = 157;
               break;
            case 149:
               key = 190;
               break;
            case 150:
               key = 99;
               break;
            case 151:
               key = 215;
               break;
            case 152:
               key = 17;
               break;
            case 153:
               key = 100;
               break;
            case 154:
               key = 175;
               break;
            case 155:
               key = 81;
               break;
            case 156:
               key = 110;
               break;
            case 157:
               key = 109;
               break;
            case 158:
               key = 149;
               break;
            case 159:
               key = 150;
               break;
            case 160:
               key = 119;
               break;
            case 161:
               key = 130;
               break;
            case 162:
               key = 208;
               break;
            case 163:
               key = 101;
               break;
            case 164:
               key = 176;
               break;
            case 165:
               key = 50;
               break;
            case 166:
               key = 7;
               break;
            case 167:
               key = 53;
               break;
            case 168:
               key = 82;
               break;
            case 169:
               key = 134;
               break;
            case 170:
               key = 80;
               break;
            case 171:
               key = 137;
               break;
            case 172:
               key = 239;
               break;
            case 173:
               key = 23;
               break;
            case 174:
               key = 93;
               break;
            case 175:
               key = 0;
               break;
            case 176:
               key = 252;
               break;
            case 177:
               key = 20;
               break;
            case 178:
               key = 122;
               break;
            case 179:
               key = 6;
               break;
            case 180:
               key = 155;
               break;
            case 181:
               key = 189;
               break;
            case 182:
               key = 65;
               break;
            case 183:
               key = 90;
               break;
            case 184:
               key = 240;
               break;
            case 185:
               key = 207;
               break;
            case 186:
               key = 105;
               break;
            case 187:
               key = 191;
               break;
            case 188:
               key = 66;
               break;
            case 189:
               key = 49;
               break;
            case 190:
               key = 135;
               break;
            case 191:
               key = 120;
               break;
            case 192:
               key = 37;
               break;
            case 193:
               key = 76;
               break;
            case 194:
               key = 181;
               break;
            case 195:
               key = 112;
               break;
            case 196:
               key = 221;
               break;
            case 197:
               key = 10;
               break;
            case 198:
               key = 241;
               break;
            case 199:
               key = 227;
               break;
            case 200:
               key = 177;
               break;
            case 201:
               key = 13;
               break;
            case 202:
               key = 63;
               break;
            case 203:
               key = 184;
               break;
            case 204:
               key = 54;
               break;
            case 205:
               key = 146;
               break;
            case 206:
               key = 145;
               break;
            case 207:
               key = 229;
               break;
            case 208:
               key = 40;
               break;
            case 209:
               key = 4;
               break;
            case 210:
               key = 117;
               break;
            case 211:
               key = 84;
               break;
            case 212:
               key = 21;
               break;
            case 213:
               key = 141;
               break;
            case 214:
               key = 220;
               break;
            case 215:
               key = 87;
               break;
            case 216:
               key = 67;
               break;
            case 217:
               key = 27;
               break;
            case 218:
               key = 143;
               break;
            case 219:
               key = 69;
               break;
            case 220:
               key = 219;
               break;
            case 221:
               key = 103;
               break;
            case 222:
               key = 211;
               break;
            case 223:
               key = 166;
               break;
            case 224:
               key = 196;
               break;
            case 225:
               key = 51;
               break;
            case 226:
               key = 202;
               break;
            case 227:
               key = 96;
               break;
            case 228:
               key = 35;
               break;
            case 229:
               key = 131;
               break;
            case 230:
               key = 206;
               break;
            case 231:
               key = 107;
               break;
            case 232:
               key = 11;
               break;
            case 233:
               key = 5;
               break;
            case 234:
               key = 154;
               break;
            case 235:
               key = 89;
               break;
            case 236:
               key = 182;
               break;
            case 237:
               key = 148;
               break;
            case 238:
               key = 94;
               break;
            case 239:
               key = 199;
               break;
            case 240:
               key = 118;
               break;
            case 241:
               key = 75;
               break;
            case 242:
               key = 165;
               break;
            case 243:
               key = 152;
               break;
            case 244:
               key = 172;
               break;
            case 245:
               key = 168;
               break;
            case 246:
               key = 78;
               break;
            case 247:
               key = 114;
               break;
            case 248:
               key = 29;
               break;
            case 249:
               key = 171;
               break;
            case 250:
               key = 217;
               break;
            case 251:
               key = 159;
               break;
            case 252:
               key = 116;
               break;
            case 253:
               key = 238;
               break;
            case 254:
               key = 123;
               break;
            default:
               key = 245;
               break;
         }

         int evenKey = (seed & 0xff) - key;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((seed & 0xffff) >>> 8) - key;
         if (oddKey < 0) {
            oddKey += 256;
         }

         for (int i = 0; i < chars.length; i++) {
            if (i % 2 == 0) {
               chars[i] = (char) (chars[i] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (chars[i] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }

         decryptedStrings[slot] = new String(chars).intern();
      }

      return decryptedStrings[slot];
   }

	private static Channel getPlayerChannel(Player player, long key) {
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage.keep(0, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						playerChannelType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(0, null, linkageError);
			}
		}
		try {
			return (Channel) ((CallSite) linked.get()).getTarget().invokeExact(
					player, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static MethodHandle bootstrapHandle(){
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage
						.keep(1, MethodHandles.lookup().
								findStatic(
										StringDecryptor.class,
										"a",
										bootstrapType()), null);
			} catch (ReflectiveOperationException
					reflectiveOperationException) {
				linked = Linkage.keep(1, null, Linkage.toError(reflectiveOperationException));
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(1, null, linkageError);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType bootstrapType() {
		Class[] classes = new Class[] {
	            MethodHandles.Lookup.class, String.class, MethodType.class };
	        return MethodType.methodType(CallSite.class, classes);
	}

	private static MethodType playerChannelType() {
		Class[] classes = new Class[] { Player.class, long.class };
		return MethodType.methodType(Channel.class, classes);
	}

	private static ChannelHandler findHandler(ChannelPipeline pipeline,
			String name, long key) {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						handlerType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(2, null, linkageError);
			}
		}
		try {
			return (ChannelHandler) ((CallSite) linked.get()).getTarget().invokeExact(
					pipeline, name, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static MethodType handlerType() {
		Class[] classes = new Class[] { ChannelPipeline.class, String.class,
				long.class };
		return MethodType.methodType(ChannelHandler.class, classes);
	}

	private static ChannelPipeline pipelineOf(Channel channel, long key) {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						pipelineType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(3, null, linkageError);
			}
		}
		try {
			return (ChannelPipeline) ((CallSite) linked.get()).getTarget().invokeExact(
					channel, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static MethodType pipelineType() {
		Class[] classes = new Class[] { Channel.class, long.class };
		return MethodType.methodType(ChannelPipeline.class, classes);
	}

	private static Channel channelOf(PlayerChannelGuard guard, long key) {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						channelType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(4, null, linkageError);
			}
		}
		try {
			return (Channel) ((CallSite) linked.get()).getTarget().invokeExact(
					guard, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static MethodType channelType() {
		Class[] classes = new Class[] { PlayerChannelGuard.class, long.class };
		return MethodType.methodType(Channel.class, classes);
	}

	private static ChannelPipeline addAfter(ChannelPipeline pipeline,
			String baseName, String name, ChannelHandler handler, long key) {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						addAfterType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(5, null, linkageError);
			}
		}
		try {
			return (ChannelPipeline) ((CallSite) linked.get()).getTarget().invokeExact(
					pipeline, baseName, name, handler, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static MethodType addAfterType() {
		Class[] classes = new Class[] { ChannelPipeline.class, String.class,
				String.class, ChannelHandler.class, long.class };
		return MethodType.methodType(ChannelPipeline.class, classes);
	}

	private static ChannelPipeline pipelineOf2(Channel channel, long key) {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						pipelineType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(6, null, linkageError);
			}
		}
		try {
			return (ChannelPipeline) ((CallSite) linked.get()).getTarget().invokeExact(
					channel, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static Channel channelOf2(PlayerChannelGuard guard, long key) {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						channelType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(7, null, linkageError);
			}
		}
		try {
			return (Channel) ((CallSite) linked.get()).getTarget().invokeExact(
					guard, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static boolean listAdd(List list, Object element, long key) {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						listAddType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(8, null, linkageError);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(
					list, element, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static MethodType listAddType() {
		Class[] classes = new Class[] { List.class, Object.class, long.class };
		return MethodType.methodType(boolean.class, classes);
	}

	private static List handlerList(PlayerChannelGuard guard, long key) {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(9, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						handlerListType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(9, null, linkageError);
			}
		}
		try {
			return (List) ((CallSite) linked.get()).getTarget().
					invokeExact(guard, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}

	}

	private static MethodType handlerListType() {
		Class[] classes = new Class[] { PlayerChannelGuard.class, long.class };
		return MethodType.methodType(List.class, classes);
	}

	private static Channel channelOf3(PlayerChannelGuard guard, long key) {
		Linkage linked = Linkage.cells.get(10);
		if (linked == null) {
			try {
				linked = Linkage.keep(10, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						channelType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(10, null, linkageError);
			}
		}
		try {
			return (Channel) ((CallSite) linked.get()).getTarget().invokeExact(
					guard, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static ChannelHandler findHandler2(ChannelPipeline pipeline,
			String name, long key) {
		Linkage linked = Linkage.cells.get(11);
		if (linked == null) {
			try {
				linked = Linkage.keep(11, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						handlerType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(11, null, linkageError);
			}
		}
		try {
			return (ChannelHandler) ((CallSite) linked.get()).getTarget().invokeExact(
					pipeline, name, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static ChannelPipeline pipelineOf3(Channel channel, long key) {
		Linkage linked = Linkage.cells.get(12);
		if (linked == null) {
			try {
				linked = Linkage.keep(12, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						pipelineType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(12, null, linkageError);
			}
		}
		try {
			return (ChannelPipeline) ((CallSite) linked.get()).getTarget().invokeExact(
					channel, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static Channel channelOf4(PlayerChannelGuard guard, long key) {
		Linkage linked = Linkage.cells.get(13);
		if (linked == null) {
			try {
				linked = Linkage.keep(13, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						channelType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(13, null, linkageError);
			}
		}
		try {
			return (Channel) ((CallSite) linked.get()).getTarget().invokeExact(
					guard, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static ChannelHandler removePipelineHandler(ChannelPipeline pipeline,
			String name, long key) {
		Linkage linked = Linkage.cells.get(14);
		if (linked == null) {
			try {
				linked = Linkage.keep(14, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						handlerType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(14, null, linkageError);
			}
		}
		try {
			return (ChannelHandler) ((CallSite) linked.get()).getTarget().invokeExact(
					pipeline, name, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static ChannelPipeline pipelineOf4(Channel channel, long key) {
		Linkage linked = Linkage.cells.get(15);
		if (linked == null) {
			try {
				linked = Linkage.keep(15, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						pipelineType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(15, null, linkageError);
			}
		}
		try {
			return (ChannelPipeline) ((CallSite) linked.get()).getTarget().invokeExact(
					channel, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static Channel channelOf5(PlayerChannelGuard guard, long key) {
		Linkage linked = Linkage.cells.get(16);
		if (linked == null) {
			try {
				linked = Linkage.keep(16, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						channelType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(16, null, linkageError);
			}
		}
		try {
			return (Channel) ((CallSite) linked.get()).getTarget().invokeExact(
					guard, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static boolean listRemove(List list, Object element, long key) {
		Linkage linked = Linkage.cells.get(17);
		if (linked == null) {
			try {
				linked = Linkage.keep(17, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						listAddType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(17, null, linkageError);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().
					invokeExact(list, element, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}

	}

	private static List handlerList2(PlayerChannelGuard guard, long key) {
		Linkage linked = Linkage.cells.get(18);
		if (linked == null) {
			try {
				linked = Linkage.keep(18, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						handlerListType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(18, null, linkageError);
			}
		}
		try {
			return (List) ((CallSite) linked.get()).getTarget().invokeExact(
					guard, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static void forEachHandlerName(List list, Consumer action,
			long key) {
		Linkage linked = Linkage.cells.get(19);
		if (linked == null) {
			try {
				linked = Linkage.keep(19, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						forEachType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(19, null, linkageError);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(list, action,
					key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static MethodType forEachType() {
		Class[] classes = new Class[] { List.class, Consumer.class, long.class };
		return MethodType.methodType(void.class, classes);
	}

	private static List handlerList3(PlayerChannelGuard guard, long key) {
		Linkage linked = Linkage.cells.get(20);
		if (linked == null) {
			try {
				linked = Linkage.keep(20, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						handlerListType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(20, null, linkageError);
			}
		}
		try {
			return (List) ((CallSite) linked.get()).getTarget().
					invokeExact(guard, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static ChannelHandler findHandler3(ChannelPipeline pipeline,
			String name, long key) {
		Linkage linked = Linkage.cells.get(21);
		if (linked == null) {
			try {
				linked = Linkage.keep(21, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						handlerType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(21, null, linkageError);
			}
		}
		try {
			return (ChannelHandler) ((CallSite) linked.get()).getTarget().invokeExact(
					pipeline, name, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static ChannelPipeline pipelineOf5(Channel channel, long key) {
		Linkage linked = Linkage.cells.get(22);
		if (linked == null) {
			try {
				linked = Linkage.keep(22, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						pipelineType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(22, null, linkageError);
			}
		}
		try {
			return (ChannelPipeline) ((CallSite) linked.get()).getTarget().invokeExact(
					channel, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static Channel channelOf6(PlayerChannelGuard guard, long key) {
		Linkage linked = Linkage.cells.get(23);
		if (linked == null) {
			try {
				linked = Linkage.keep(23, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						channelType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(23, null, linkageError);
			}
		}
		try {
			return (Channel) ((CallSite) linked.get()).getTarget().invokeExact(
					guard, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static ChannelHandler removePipelineHandler2(
			ChannelPipeline pipeline, String name, long key) {
		Linkage linked = Linkage.cells.get(24);
		if (linked == null) {
			try {
				linked = Linkage.keep(24, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						handlerType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(24, null, linkageError);
			}
		}
		try {
			return (ChannelHandler) ((CallSite) linked.get()).getTarget().invokeExact(
					pipeline, name, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static ChannelPipeline pipelineOf6(Channel channel, long key) {
		Linkage linked = Linkage.cells.get(25);
		if (linked == null) {
			try {
				linked = Linkage.keep(25, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						pipelineType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(25, null, linkageError);
			}
		}
		try {
			return (ChannelPipeline) ((CallSite) linked.get()).getTarget().invokeExact(
					channel, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static Channel channelOf7(PlayerChannelGuard guard, long key) {
		Linkage linked = Linkage.cells.get(26);
		if (linked == null) {
			try {
				linked = Linkage.keep(26, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						channelType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(26, null, linkageError);
			}
		}
		try {
			return (Channel) ((CallSite) linked.get()).getTarget().invokeExact(
					guard, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static void clearList(List list, long key) {
		Linkage linked = Linkage.cells.get(27);
		if (linked == null) {
			try {
				linked = Linkage.keep(27, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						clearType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(27, null, linkageError);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(list, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static MethodType clearType() {
		Class[] classes = new Class[] { List.class, long.class };
		return MethodType.methodType(void.class, classes);
	}

	private static List handlerList4(PlayerChannelGuard guard, long key) {
		Linkage linked = Linkage.cells.get(28);
		if (linked == null) {
			try {
				linked = Linkage.keep(28, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						handlerListType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(28, null, linkageError);
			}
		}
		try {
			return (List) ((CallSite) linked.get()).getTarget().invokeExact(
					guard, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static Player playerOf(PlayerChannelGuard guard, long key) {
		Linkage linked = Linkage.cells.get(29);
		if (linked == null) {
			try {
				linked = Linkage.keep(29, Linkage.linkSite(
						bootstrapHandle(), MethodHandles.lookup(), "",
						playerType()), null);
			} catch (LinkageError linkageError) {
				linked = Linkage.keep(29, null, linkageError);
			}
		}
		try {
			return (Player) ((CallSite) linked.get()).getTarget().invokeExact(
					guard, key);
		} catch (Throwable throwable) {
			throw Linkage.rethrow(throwable);
		}
	}

	private static MethodType playerType() {
		Class[] classes = new Class[] { PlayerChannelGuard.class, long.class };
		return MethodType.methodType(Player.class, classes);
	}

	private final static class Linkage {
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(30);
		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage keep(int cell, Object value, LinkageError error) {
			cells.compareAndSet(cell, null, new
					Linkage(value, error));
			return cells.get(cell);
		}

		Object get(){
            if(this.error != null){
                throw this.error;
            }else{
                return this.value;
            }
        }

		static Object linkSite(MethodHandle bootstrap, Object ...arguments){
            Object made;
            try{
                made = bootstrap.invokeWithArguments(arguments);
                if(!(made instanceof CallSite)){
                    throw new ClassCastException();
                }
                if(!(((CallSite)made).getTarget().type().equals(arguments[2]))){
                    throw new WrongMethodTypeException();
                }
            }catch(Error e) {
                throw e;
            }catch(Throwable e){
                throw new BootstrapMethodError(e);
            }
            return made;
        }

		static Object constant(MethodHandle bootstrap, Object ...arguments){
            Object made;
            try{
                if(bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class){
                    throw new BootstrapMethodError();
                }
                made = MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            }catch(Error e){
                throw e;
            }catch(Throwable e){
                throw new BootstrapMethodError(e);
            }
            return made;
        }

		static LinkageError toError(ReflectiveOperationException thrown){
            if(thrown.getCause() instanceof LinkageError){
                return (LinkageError)thrown.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if(thrown instanceof IllegalAccessException){
                error = new IllegalAccessError(thrown.getMessage());
            }
            if(thrown instanceof NoSuchMethodException){
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if(thrown instanceof NoSuchFieldException){
                error = new NoSuchFieldError(thrown.getMessage());
            }
            error.initCause((thrown.getCause() == null ? thrown : thrown.getCause()));
            return error;
        }

		static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T{
		    throw (T)thrown;
		}

	}

	static {
		String[] strings = new String[2];
		int count = 0;
		String packed = "NX\u009ad\u00e2\u0082~\u00b4\u0012\u00f4\u0007\u000c\u00fe\u00d2\u00b0\u00e2\rV";
		int packedLength = "NX\u009ad\u00e2\u0082~\u00b4\u0012\u00f4\u0007\u000c\u00fe\u00d2\u00b0\u00e2\rV".length();
		char chunkLength = '\n';
		int offset = -1;
		while (true) {
			++offset;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			// each character is XORed with a key cycling over seven values
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 125;
						break;
					case 1:
						key = 116;
						break;
					case 2:
						key = 119;
						break;
					case 3:
						key = 71;
						break;
					case 4:
						key = 61;
						break;
					case 5:
						key = 20;
						break;
					default:
						key = 55;
						break;
				}
				chars[index] = (char) (chars[index] ^ key);
				++index;
			} while (index < chars.length);

			strings[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			break;
		}

		encryptedStrings = strings;
		decryptedStrings = new String[2];
	}

}
