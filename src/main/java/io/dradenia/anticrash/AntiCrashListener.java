package io.dradenia.anticrash;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Dispenser;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

public class AntiCrashListener implements Listener {
    private static final boolean $assertionsOff;
    private static final String[] strings;
    private static final String[] stringCache;

    static {
        // Unpacks the XOR-obfuscated string table, chunk by chunk
        String[] decoded = new String[17];
        int count = 0;
        String packed = "p\u00a4\u00ebm%a\u00df\u00bc\u00af\u008c\u00ceI\u0092\u0003\u001a#\u0016\u0008\u00ecH\u007fE\u00afz\u00e7\u007f\u0004\u0010\u00d5\u00f4\u0090\u0003\u00d2n\u00b8\u0005\u008bD3\u0015\u00d5\u0004\u0014w\u00da\u00e3\u0006\u0093\u0007\u0085\u00b5N\u0011\u000f\u009aG\u0084N%\u00c6\u00ba\u00cf\u00ac\u0088\u00f9\u00d2\u0081\u00e9\u00db\u0013\u0084\u00e2G\u00fa]P\u00b5\u001dM\u00d2\u00c5\u0099\u0006\u0080+\u00b2V&Q\u0008a\u00b0\u00ca\u00f9\u0095[\u00b8Y\u0007\u00b3\u0015\u0091\u00f9\u00deB\u00e1\u0009Jb\u0088\u0082\u00f0\u00cd\u001e\u00ae9\nD\u00ddj\u00e6\u00074\u00ba\u0099\u001eD\u0007*^\u00d1O\u00e4\u00aa\u00f0\u0004UI[\u00d1";
        int packedLength = "p\u00a4\u00ebm%a\u00df\u00bc\u00af\u008c\u00ceI\u0092\u0003\u001a#\u0016\u0008\u00ecH\u007fE\u00afz\u00e7\u007f\u0004\u0010\u00d5\u00f4\u0090\u0003\u00d2n\u00b8\u0005\u008bD3\u0015\u00d5\u0004\u0014w\u00da\u00e3\u0006\u0093\u0007\u0085\u00b5N\u0011\u000f\u009aG\u0084N%\u00c6\u00ba\u00cf\u00ac\u0088\u00f9\u00d2\u0081\u00e9\u00db\u0013\u0084\u00e2G\u00fa]P\u00b5\u001dM\u00d2\u00c5\u0099\u0006\u0080+\u00b2V&Q\u0008a\u00b0\u00ca\u00f9\u0095[\u00b8Y\u0007\u00b3\u0015\u0091\u00f9\u00deB\u00e1\u0009Jb\u0088\u0082\u00f0\u00cd\u001e\u00ae9\nD\u00ddj\u00e6\u00074\u00ba\u0099\u001eD\u0007*^\u00d1O\u00e4\u00aa\u00f0\u0004UI[\u00d1"
                .length();
        char chunkLength = '\r';
        int offset = -1;
        boolean lastPart = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0: key = 16; break;
                    case 1: key = 30; break;
                    case 2: key = 92; break;
                    case 3: key = 61; break;
                    case 4: key = 22; break;
                    case 5: key = 46; break;
                    default: key = 124; break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastPart)
                break;
            packed = "S_,\u0013";
            packedLength = "S_,\u0013"
                    .length();
            chunkLength = '\u0004';
            offset = -1;
            lastPart = true;
        }
        strings = decoded;
        stringCache = new String[17];
        $assertionsOff = !desiredAssertionStatus(AntiCrashListener.class, 31142378674381072L);
    }

    @EventHandler
    public void onBedEnter(PlayerBedEnterEvent event) {
        Location bedLocation = blockLocation(bedEnterBlock(event, 34028459253992444L), 38349692206854026L);
        setY(bedLocation, getY(bedLocation, 35921150199042014L) + 1.5, 43240643886924586L);
        for (double x = -0.3; x <= 0.3; x += 0.3) {
            for (double z = -0.3; z <= 0.3; z += 0.3) {
                if (blockMaterial(locationBlock(offsetLocation(copyLocation(bedLocation, 39658156741620795L), x, 0.0, z, 36152048336316940L), 26204700107578374L), 24039503844755758L) == materialConstant(45259026711459553L)) {
                    setBedCancelled(event, true, 38936167790425969L);
                }
            }
        }
    }

    @EventHandler
    public void onCommandPreprocess(PlayerCommandPreprocessEvent event) {
        boolean matched = false;
        String[] args = split(commandMessage(event, 43569020629783591L), " ", 23334218174656187L);
        String[] patterns = new String[] {
            decodeString(8750, -20699),
            decodeString(8738, -20199),
            decodeString(8746, 30495)
        };
        for (int index = 0; index < args.length; index++) {
            String arg = args[index];
            for (String pattern : patterns)
                if (contains(toLowerCase(trim(arg, 47286559606743065L), 22235624672311203L), pattern, 16447234306455221L) && index == 0)
                    matched = true;

            // These checks only apply to the first word of the command
            if (index == 0 && !hasPermission(commandPlayer(event, 19835580717188567L), decodeString(8737, -18052), 33571126645184486L) && (
                equalsIgnoreCaseAlt(arg, decodeString(8749, 24624), 44759961379950539L) ||
                equalsIgnoreCase(arg, decodeString(8740, -1080), 44759961379950539L) ||
                equalsIgnoreCaseAlt2(arg, decodeString(8747, -9871), 44759961379950539L) ||
                endsWith(arg, decodeString(8744, 22584), 28838983586230719L) ||
                containsAlt7(lowerCase(trimmed(arg, 47286559606743065L), 22235624672311203L), decodeString(8748, -13003), 16447234306455221L) ||
                containsAlt(lowerCaseAlt(trimmedAlt(arg, 47286559606743065L), 22235624672311203L), decodeString(8761, -3526), 16447234306455221L)
            ))
                matched = true;
            if (index == 0 && !hasPermissionAlt(commandPlayerAlt(event, 19835580717188567L), decodeString(8736, -26631), 33571126645184486L) && (
                equalsAlt(arg, decodeString(8742, 1609), 44759961379950539L) ||
                containsAlt2(lowerCaseAlt2(arg, 22235624672311203L), decodeString(8751, 4216), 16447234306455221L) ||
                containsAlt3(lowerCaseAlt3(arg, 22235624672311203L), decodeString(8739, 13749), 16447234306455221L)
            ))
                matched = true;
            if (containsAlt4(lowerCaseAlt4(trimmedAlt2(arg, 47286559606743065L), 22235624672311203L), decodeString(8743, -17763), 16447234306455221L) ||
                containsAlt6(lowerCaseAlt5(trimmedAlt3(arg, 47286559606743065L), 22235624672311203L), decodeString(8745, -29640), 16447234306455221L))
                matched = true;
        }
        if (matched)
            commandCancelAlt(event, true, 27825289293032160L);
    }

    @EventHandler
    public void onBlockDispense(BlockDispenseEvent event) {
        Block block = dispenseBlock(event, 47349135613239472L);
        boolean shouldCheck = containsAlt5(materialName(blockMaterialAlt(block, 24039503844755758L), 37417346967970338L), decodeString(8741, -24439), 16447234306455221L);
        Location location = blockLocationAlt(block, 38349692206854026L);
        World world = locationWorld(location, 45709173019298817L);
        if (!assertionsOff(16512693742115608L) && world == null)
            throw new AssertionError();
        if (!assertionsOffAlt(16512693742115608L) && !shouldCheck)
            throw new AssertionError();
        int maxY = worldMaxHeight(world, 21687596430601520L) - 1;
        BlockFace facing = dispenserFacing((Dispenser) block.getBlockData(), 32101467851378522L);
        if (!assertionsOffAlt2(16512693742115608L) && facing != upFace(43945932847384821L) && facing != downFace(37493001992999414L))
            throw new AssertionError();
        if ((facing == upFaceAlt(43945932847384821L) && getYAlt(location, 35921150199042014L) >= maxY)
                || (facing == downFaceAlt(37493001992999414L) && getYAlt2(location, 35921150199042014L) <= 1.0))
            setDispenseCancelled(event, true, 36966831106178175L);
    }

    @EventHandler
    public void onItemPickup(PlayerPickupItemEvent event) {
        Player player = pickupPlayer(event, 41433842461604546L);
        Item item = pickupItem(event, 20501812351059931L);
        try {
            if (distance(itemLocation(item, 30539093462361501L), playerLocation(player, 32719781609631024L), 17826828068635639L) > 100.0) {
                setPickupCancelled(event, true, 35602712074305366L);
                removeItem(item, 32078382255951850L);
            }
        } catch (Exception e) {
            setPickupCancelledAlt(event, true, 35602712074305366L);
        }
    }

    private static String decodeString(int encoded, int key) {
        encoded ^= 0x2229;
        encoded &= 0xFFFF;
        if (stringCache[encoded] != null)
            return stringCache[encoded];
        char[] data = strings[encoded].toCharArray();
        int shift;
        switch (data[0] & 0xFF) {
            case 0: shift = 186; break;
            case 1: shift = 230; break;
            case 2: shift = 228; break;
            case 3: shift = 115; break;
            case 4: shift = 4; break;
            case 5: shift = 188; break;
            case 6: shift = 90; break;
            case 7: shift = 74; break;
            case 8: shift = 192; break;
            case 9: shift = 178; break;
            case 10: shift = 8; break;
            case 11: shift = 159; break;
            case 12: shift = 29; break;
            case 13: shift = 78; break;
            case 14: shift = 32; break;
            case 15: shift = 7; break;
            case 16: shift = 26; break;
            case 17: shift = 97; break;
            case 18: shift = 156; break;
            case 19: shift = 164; break;
            case 20: shift = 133; break;
            case 21: shift = 181; break;
            case 22: shift = 180; break;
            case 23: shift = 241; break;
            case 24: shift = 202; break;
            case 25: shift = 120; break;
            case 26: shift = 162; break;
            case 27: shift = 160; break;
            case 28: shift = 79; break;
            case 29: shift = 177; break;
            case 30: shift = 234; break;
            case 31: shift = 53; break;
            case 32: shift = 147; break;
            case 33: shift = 206; break;
            case 34: shift = 52; break;
            case 35: shift = 46; break;
            case 36: shift = 184; break;
            case 37: shift = 176; break;
            case 38: shift = 239; break;
            case 39: shift = 45; break;
            case 40: shift = 102; break;
            case 41: shift = 51; break;
            case 42: shift = 200; break;
            case 43: shift = 61; break;
            case 44: shift = 37; break;
            case 45: shift = 221; break;
            case 46: shift = 117; break;
            case 47: shift = 125; break;
            case 48: shift = 62; break;
            case 49: shift = 171; break;
            case 50: shift = 189; break;
            case 51: shift = 15; break;
            case 52: shift = 116; break;
            case 53: shift = 104; break;
            case 54: shift = 132; break;
            case 55: shift = 124; break;
            case 56: shift = 83; break;
            case 57: shift = 126; break;
            case 58: shift = 127; break;
            case 59: shift = 34; break;
            case 60: shift = 168; break;
            case 61: shift = 131; break;
            case 62: shift = 3; break;
            case 63: shift = 119; break;
            case 64: shift = 128; break;
            case 65: shift = 137; break;
            case 66: shift = 66; break;
            case 67: shift = 193; break;
            case 68: shift = 82; break;
            case 69: shift = 223; break;
            case 70: shift = 99; break;
            case 71: shift = 229; break;
            case 72: shift = 57; break;
            case 73: shift = 101; break;
            case 74: shift = 96; break;
            case 75: shift = 16; break;
            case 76: shift = 173; break;
            case 77: shift = 100; break;
            case 78: shift = 194; break;
            case 79: shift = 201; break;
            case 80: shift = 21; break;
            case 81: shift = 113; break;
            case 82: shift = 203; break;
            case 83: shift = 73; break;
            case 84: shift = 77; break;
            case 85: shift = 64; break;
            case 86: shift = 0; break;
            case 87: shift = 30; break;
            case 88: shift = 19; break;
            case 89: shift = 28; break;
            case 90: shift = 107; break;
            case 91: shift = 24; break;
            case 92: shift = 71; break;
            case 93: shift = 93; break;
            case 94: shift = 182; break;
            case 95: shift = 207; break;
            case 96: shift = 250; break;
            case 97: shift = 118; break;
            case 98: shift = 84; break;
            case 99: shift = 80; break;
            case 100: shift = 70; break;
            case 101: shift = 11; break;
            case 102: shift = 197; break;
            case 103: shift = 226; break;
            case 104: shift = 10; break;
            case 105: shift = 12; break;
            case 106: shift = 149; break;
            case 107: shift = 220; break;
            case 108: shift = 227; break;
            case 109: shift = 185; break;
            case 110: shift = 157; break;
            case 111: shift = 218; break;
            case 112: shift = 65; break;
            case 113: shift = 87; break;
            case 114: shift = 140; break;
            case 115: shift = 139; break;
            case 116: shift = 255; break;
            case 117: shift = 249; break;
            case 118: shift = 33; break;
            case 119: shift = 222; break;
            case 120: shift = 112; break;
            case 121: shift = 246; break;
            case 122: shift = 48; break;
            case 123: shift = 54; break;
            case 124: shift = 138; break;
            case 125: shift = 153; break;
            case 126: shift = 244; break;
            case 127: shift = 195; break;
            case 128: shift = 38; break;
            case 129: shift = 136; break;
            case 130: shift = 219; break;
            case 131: shift = 121; break;
            case 132: shift = 165; break;
            case 133: shift = 23; break;
            case 134: shift = 22; break;
            case 135: shift = 134; break;
            case 136: shift = 225; break;
            case 137: shift = 144; break;
            case 138: shift = 142; break;
            case 139: shift = 43; break;
            case 140: shift = 190; break;
            case 141: shift = 196; break;
            case 142: shift = 152; break;
            case 143: shift = 215; break;
            case 144: shift = 183; break;
            case 145: shift = 170; break;
            case 146: shift = 211; break;
            case 147: shift = 129; break;
            case 148: shift = 9; break;
            case 149: shift = 155; break;
            case 150: shift = 236; break;
            case 151: shift = 208; break;
            case 152: shift = 105; break;
            case 153: shift = 254; break;
            case 154: shift = 6; break;
            case 155: shift = 148; break;
            case 156: shift = 253; break;
            case 157: shift = 143; break;
            case 158: shift = 214; break;
            case 159: shift = 35; break;
            case 160: shift = 31; break;
            case 161: shift = 231; break;
            case 162: shift = 27; break;
            case 163: shift = 141; break;
            case 164: shift = 123; break;
            case 165: shift = 95; break;
            case 166: shift = 40; break;
            case 167: shift = 248; break;
            case 168: shift = 179; break;
            case 169: shift = 5; break;
            case 170: shift = 69; break;
            case 171: shift = 217; break;
            case 172: shift = 88; break;
            case 173: shift = 58; break;
            case 174: shift = 172; break;
            case 175: shift = 17; break;
            case 176: shift = 247; break;
            case 177: shift = 235; break;
            case 178: shift = 108; break;
            case 179: shift = 47; break;
            case 180: shift = 154; break;
            case 181: shift = 146; break;
            case 182: shift = 166; break;
            case 183: shift = 109; break;
            case 184: shift = 94; break;
            case 185: shift = 216; break;
            case 186: shift = 98; break;
            case 187: shift = 60; break;
            case 188: shift = 191; break;
            case 189: shift = 14; break;
            case 190: shift = 135; break;
            case 191: shift = 169; break;
            case 192: shift = 25; break;
            case 193: shift = 2; break;
            case 194: shift = 67; break;
            case 195: shift = 59; break;
            case 196: shift = 238; break;
            case 197: shift = 50; break;
            case 198: shift = 204; break;
            case 199: shift = 91; break;
            case 200: shift = 150; break;
            case 201: shift = 44; break;
            case 202: shift = 68; break;
            case 203: shift = 42; break;
            case 204: shift = 81; break;
            case 205: shift = 1; break;
            case 206: shift = 237; break;
            case 207: shift = 122; break;
            case 208: shift = 13; break;
            case 209: shift = 76; break;
            case 210: shift = 209; break;
            case 211: shift = 145; break;
            case 212: shift = 251; break;
            case 213: shift = 106; break;
            case 214: shift = 75; break;
            case 215: shift = 210; break;
            case 216: shift = 151; break;
            case 217: shift = 252; break;
            case 218: shift = 55; break;
            case 219: shift = 86; break;
            case 220: shift = 36; break;
            case 221: shift = 92; break;
            case 222: shift = 49; break;
            case 223: shift = 161; break;
            case 224: shift = 39; break;
            case 225: shift = 41; break;
            case 226: shift = 245; break;
            case 227: shift = 174; break;
            case 228: shift = 212; break;
            case 229: shift = 110; break;
            case 230: shift = 163; break;
            case 231: shift = 213; break;
            case 232: shift = 224; break;
            case 233: shift = 233; break;
            case 234: shift = 130; break;
            case 235: shift = 85; break;
            case 236: shift = 167; break;
            case 237: shift = 187; break;
            case 238: shift = 18; break;
            case 239: shift = 198; break;
            case 240: shift = 89; break;
            case 241: shift = 175; break;
            case 242: shift = 20; break;
            case 243: shift = 205; break;
            case 244: shift = 111; break;
            case 245: shift = 240; break;
            case 246: shift = 232; break;
            case 247: shift = 199; break;
            case 248: shift = 243; break;
            case 249: shift = 242; break;
            case 250: shift = 72; break;
            case 251: shift = 63; break;
            case 252: shift = 158; break;
            case 253: shift = 114; break;
            case 254: shift = 103; break;
            default: shift = 56; break;
        }
        int state = (key & 0xFF) - shift;
        if (state < 0)
            state += 256;
        int mask = ((key & 0xFFFF) >>> 8) - shift;
        if (mask < 0)
            mask += 256;
        for (int index = 0; index < data.length; index++) {
            if (index % 2 == 0) {
                data[index] = (char) ((int) data[index] ^ state);
                state = (((state >>> 3) | (state << 5)) ^ data[index]) & 0xFF;
            } else {
                data[index] = (char) ((int) data[index] ^ mask);
                mask = (((mask >>> 3) | (mask << 5)) ^ data[index]) & 0xFF;
            }
        }
        stringCache[encoded] = new String(data).intern();
        return stringCache[encoded];
    }

    private static boolean desiredAssertionStatus(Class owner, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(0);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(0, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", desiredAssertionStatusType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(0, null, error);
            }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(owner, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(1);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(StringDecryptor.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linkage = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(1, null, error);
            }
        return (MethodHandle) linkage.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(CallSite.class, new Class[] { MethodHandles.Lookup.class, String.class, MethodType.class });
    }

    private static MethodType desiredAssertionStatusType() {
        return MethodType.methodType(boolean.class, new Class[] { Class.class, long.class });
    }

    private static Location blockLocation(Block block, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(2);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(2, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", blockLocationType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(2, null, error);
            }
        try {
            return (Location) ((CallSite) linkage.get()).getTarget().invokeExact(block, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType blockLocationType() {
        return MethodType.methodType(Location.class, new Class[] { Block.class, long.class });
    }

    private static Block bedEnterBlock(PlayerBedEnterEvent event, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(3);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(3, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", bedEnterBlockType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(3, null, error);
            }
        try {
            return (Block) ((CallSite) linkage.get()).getTarget().invokeExact(event, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType bedEnterBlockType() {
        return MethodType.methodType(Block.class, new Class[] { PlayerBedEnterEvent.class, long.class });
    }

    private static void setY(Location location, double y, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(4);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(4, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", setYType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(4, null, error);
            }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(location, y, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType setYType() {
        return MethodType.methodType(void.class, new Class[] { Location.class, double.class, long.class });
    }

    private static double getY(Location location, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(5);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(5, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", getYType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(5, null, error);
            }
        try {
            return (double) ((CallSite) linkage.get()).getTarget().invokeExact(location, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType getYType() {
        return MethodType.methodType(double.class, new Class[] { Location.class, long.class });
    }

    private static Material blockMaterial(Block block, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(6);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(6, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", blockMaterialType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(6, null, error);
            }
        try {
            return (Material) ((CallSite) linkage.get()).getTarget().invokeExact(block, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType blockMaterialType() {
        return MethodType.methodType(Material.class, new Class[] { Block.class, long.class });
    }

    private static Block locationBlock(Location location, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(7);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(7, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", locationBlockType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(7, null, error);
            }
        try {
            return (Block) ((CallSite) linkage.get()).getTarget().invokeExact(location, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType locationBlockType() {
        return MethodType.methodType(Block.class, new Class[] { Location.class, long.class });
    }

    private static Location offsetLocation(Location location, double x, double y, double z, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(8);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(8, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", offsetLocationType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(8, null, error);
            }
        try {
            return (Location) ((CallSite) linkage.get()).getTarget().invokeExact(location, x, y, z, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType offsetLocationType() {
        return MethodType.methodType(Location.class, new Class[] { Location.class, double.class, double.class, double.class, long.class });
    }

    private static Location copyLocation(Location location, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(9);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(9, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", copyLocationType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(9, null, error);
            }
        try {
            return (Location) ((CallSite) linkage.get()).getTarget().invokeExact(location, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType copyLocationType() {
        return MethodType.methodType(Location.class, new Class[] { Location.class, long.class });
    }

    private static Material materialConstant(long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(10);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(10, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", materialConstantType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(10, null, error);
            }
        try {
            return (Material) ((CallSite) linkage.get()).getTarget().invokeExact(token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType materialConstantType() {
        return MethodType.methodType(Material.class, new Class[] { long.class });
    }

    private static void setBedCancelled(PlayerBedEnterEvent event, boolean cancelled, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(11);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(11, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", setBedCancelledType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(11, null, error);
            }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(event, cancelled, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType setBedCancelledType() {
        return MethodType.methodType(void.class, new Class[] { PlayerBedEnterEvent.class, boolean.class, long.class });
    }

    private static String[] split(String value, String delimiter, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(12);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(12, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", splitType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(12, null, error);
            }
        try {
            return (String[]) ((CallSite) linkage.get()).getTarget().invokeExact(value, delimiter, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType splitType() {
        return MethodType.methodType(String[].class, new Class[] { String.class, String.class, long.class });
    }

    private static String commandMessage(PlayerCommandPreprocessEvent event, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(13);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(13, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", commandMessageType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(13, null, error);
            }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(event, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType commandMessageType() {
        return MethodType.methodType(String.class, new Class[] { PlayerCommandPreprocessEvent.class, long.class });
    }

    private static boolean contains(String value, CharSequence pattern, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(14);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(14, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", containsType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(14, null, error);
            }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(value, pattern, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType containsType() {
        return MethodType.methodType(boolean.class, new Class[] { String.class, CharSequence.class, long.class });
    }

    private static String toLowerCase(String value, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(15);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(15, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", stringToStringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(15, null, error);
            }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType stringToStringType() {
        return MethodType.methodType(String.class, new Class[] { String.class, long.class });
    }

    private static String trim(String value, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(16);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(16, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", stringToStringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(16, null, error);
            }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static boolean hasPermission(Player player, String permission, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(17);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(17, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", hasPermissionType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(17, null, error);
            }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(player, permission, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType hasPermissionType() {
        return MethodType.methodType(boolean.class, new Class[] { Player.class, String.class, long.class });
    }

    private static Player commandPlayer(PlayerCommandPreprocessEvent event, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(18);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(18, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", commandPlayerType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(18, null, error);
            }
        try {
            return (Player) ((CallSite) linkage.get()).getTarget().invokeExact(event, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType commandPlayerType() {
        return MethodType.methodType(Player.class, new Class[] { PlayerCommandPreprocessEvent.class, long.class });
    }

    private static boolean equalsIgnoreCaseAlt(String left, String right, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(19);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(19, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", stringPairBooleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(19, null, error);
            }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(left, right, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType stringPairBooleanType() {
        return MethodType.methodType(boolean.class, new Class[] { String.class, String.class, long.class });
    }

    private static boolean equalsIgnoreCase(String left, String right, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(20);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(20, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", stringPairBooleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(20, null, error);
            }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(left, right, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static boolean equalsIgnoreCaseAlt2(String left, String right, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(21);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(21, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", stringPairBooleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(21, null, error);
            }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(left, right, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static boolean endsWith(String left, String right, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(22);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(22, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", stringPairBooleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(22, null, error);
            }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(left, right, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static boolean containsAlt7(String value, CharSequence pattern, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(23);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(23, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", containsType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(23, null, error);
            }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(value, pattern, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static String lowerCase(String value, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(24);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(24, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", stringToStringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(24, null, error);
            }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static String trimmed(String value, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(25);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(25, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", stringToStringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(25, null, error);
            }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static boolean containsAlt(String value, CharSequence pattern, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(26);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(26, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", containsType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(26, null, error);
            }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(value, pattern, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static String lowerCaseAlt(String value, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(27);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(27, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", stringToStringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(27, null, error);
            }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static String trimmedAlt(String value, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(28);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(28, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", stringToStringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(28, null, error);
            }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static boolean hasPermissionAlt(Player player, String permission, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(29);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(29, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", hasPermissionType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(29, null, error);
            }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(player, permission, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static Player commandPlayerAlt(PlayerCommandPreprocessEvent event, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(30);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(30, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", commandPlayerType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(30, null, error);
            }
        try {
            return (Player) ((CallSite) linkage.get()).getTarget().invokeExact(event, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static boolean equalsAlt(String left, String right, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(31);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(31, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", stringPairBooleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(31, null, error);
            }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(left, right, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static boolean containsAlt2(String value, CharSequence pattern, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(32);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(32, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", containsType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(32, null, error);
            }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(value, pattern, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static String lowerCaseAlt2(String value, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(33);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(33, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", stringToStringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(33, null, error);
            }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static boolean containsAlt3(String value, CharSequence pattern, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(34);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(34, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", containsType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(34, null, error);
            }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(value, pattern, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static String lowerCaseAlt3(String value, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(35);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(35, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", stringToStringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(35, null, error);
            }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static boolean containsAlt4(String value, CharSequence pattern, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(36);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(36, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", containsType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(36, null, error);
            }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(value, pattern, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static String lowerCaseAlt4(String value, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(37);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(37, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", stringToStringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(37, null, error);
            }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static String trimmedAlt2(String value, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(38);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(38, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", stringToStringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(38, null, error);
            }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static boolean containsAlt6(String value, CharSequence pattern, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(39);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(39, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", containsType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(39, null, error);
            }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(value, pattern, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static String lowerCaseAlt5(String value, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(40);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(40, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", stringToStringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(40, null, error);
            }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static String trimmedAlt3(String value, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(41);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(41, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", stringToStringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(41, null, error);
            }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static void commandCancelAlt(PlayerCommandPreprocessEvent event, boolean cancelled, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(42);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(42, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", commandCancelType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(42, null, error);
            }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(event, cancelled, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType commandCancelType() {
        return MethodType.methodType(void.class, new Class[] { PlayerCommandPreprocessEvent.class, boolean.class, long.class });
    }

    private static Block dispenseBlock(BlockDispenseEvent event, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(43);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(43, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", dispenseBlockType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(43, null, error);
            }
        try {
            return (Block) ((CallSite) linkage.get()).getTarget().invokeExact(event, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType dispenseBlockType() {
        return MethodType.methodType(Block.class, new Class[] { BlockDispenseEvent.class, long.class });
    }

    private static boolean containsAlt5(String value, CharSequence pattern, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(44);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(44, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", containsType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(44, null, error);
            }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(value, pattern, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static String materialName(Material material, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(45);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(45, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", materialNameType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(45, null, error);
            }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(material, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType materialNameType() {
        return MethodType.methodType(String.class, new Class[] { Material.class, long.class });
    }

    private static Material blockMaterialAlt(Block block, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(46);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(46, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", blockMaterialType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(46, null, error);
            }
        try {
            return (Material) ((CallSite) linkage.get()).getTarget().invokeExact(block, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static World locationWorld(Location location, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(47);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(47, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", locationWorldType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(47, null, error);
            }
        try {
            return (World) ((CallSite) linkage.get()).getTarget().invokeExact(location, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType locationWorldType() {
        return MethodType.methodType(World.class, new Class[] { Location.class, long.class });
    }

    private static Location blockLocationAlt(Block block, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(48);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(48, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", blockLocationType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(48, null, error);
            }
        try {
            return (Location) ((CallSite) linkage.get()).getTarget().invokeExact(block, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static boolean assertionsOff(long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(49);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(49, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", assertionsOffType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(49, null, error);
            }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType assertionsOffType() {
        return MethodType.methodType(boolean.class, new Class[] { long.class });
    }

    private static boolean assertionsOffAlt(long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(50);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(50, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", assertionsOffType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(50, null, error);
            }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static int worldMaxHeight(World world, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(51);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(51, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", worldMaxHeightType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(51, null, error);
            }
        try {
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(world, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType worldMaxHeightType() {
        return MethodType.methodType(int.class, new Class[] { World.class, long.class });
    }

    private static BlockFace dispenserFacing(Dispenser dispenser, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(52);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(52, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", dispenserFacingType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(52, null, error);
            }
        try {
            return (BlockFace) ((CallSite) linkage.get()).getTarget().invokeExact(dispenser, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType dispenserFacingType() {
        return MethodType.methodType(BlockFace.class, new Class[] { Dispenser.class, long.class });
    }

    private static ItemStack dispenseItem(BlockDispenseEvent event, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(53);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(53, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", dispenseItemType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(53, null, error);
            }
        try {
            return (ItemStack) ((CallSite) linkage.get()).getTarget().invokeExact(event, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType dispenseItemType() {
        return MethodType.methodType(ItemStack.class, new Class[] { BlockDispenseEvent.class, long.class });
    }

    private static boolean assertionsOffAlt2(long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(54);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(54, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", assertionsOffType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(54, null, error);
            }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static BlockFace upFace(long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(55);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(55, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", faceType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(55, null, error);
            }
        try {
            return (BlockFace) ((CallSite) linkage.get()).getTarget().invokeExact(token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType faceType() {
        return MethodType.methodType(BlockFace.class, new Class[] { long.class });
    }

    private static BlockFace downFace(long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(56);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(56, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", faceType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(56, null, error);
            }
        try {
            return (BlockFace) ((CallSite) linkage.get()).getTarget().invokeExact(token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static BlockFace upFaceAlt(long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(57);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(57, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", faceType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(57, null, error);
            }
        try {
            return (BlockFace) ((CallSite) linkage.get()).getTarget().invokeExact(token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static double getYAlt(Location location, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(58);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(58, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", getYType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(58, null, error);
            }
        try {
            return (double) ((CallSite) linkage.get()).getTarget().invokeExact(location, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static BlockFace downFaceAlt(long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(59);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(59, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", faceType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(59, null, error);
            }
        try {
            return (BlockFace) ((CallSite) linkage.get()).getTarget().invokeExact(token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static double getYAlt2(Location location, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(60);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(60, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", getYType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(60, null, error);
            }
        try {
            return (double) ((CallSite) linkage.get()).getTarget().invokeExact(location, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static void setDispenseCancelled(BlockDispenseEvent event, boolean cancelled, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(61);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(61, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", setDispenseCancelledType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(61, null, error);
            }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(event, cancelled, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType setDispenseCancelledType() {
        return MethodType.methodType(void.class, new Class[] { BlockDispenseEvent.class, boolean.class, long.class });
    }

    private static Player pickupPlayer(PlayerPickupItemEvent event, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(62);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(62, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", pickupPlayerType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(62, null, error);
            }
        try {
            return (Player) ((CallSite) linkage.get()).getTarget().invokeExact(event, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType pickupPlayerType() {
        return MethodType.methodType(Player.class, new Class[] { PlayerPickupItemEvent.class, long.class });
    }

    private static Item pickupItem(PlayerPickupItemEvent event, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(63);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(63, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", pickupItemType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(63, null, error);
            }
        try {
            return (Item) ((CallSite) linkage.get()).getTarget().invokeExact(event, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType pickupItemType() {
        return MethodType.methodType(Item.class, new Class[] { PlayerPickupItemEvent.class, long.class });
    }

    private static double distance(Location left, Location right, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(64);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(64, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", distanceType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(64, null, error);
            }
        try {
            return (double) ((CallSite) linkage.get()).getTarget().invokeExact(left, right, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType distanceType() {
        return MethodType.methodType(double.class, new Class[] { Location.class, Location.class, long.class });
    }

    private static Location itemLocation(Item item, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(65);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(65, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", itemLocationType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(65, null, error);
            }
        try {
            return (Location) ((CallSite) linkage.get()).getTarget().invokeExact(item, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType itemLocationType() {
        return MethodType.methodType(Location.class, new Class[] { Item.class, long.class });
    }

    private static Location playerLocation(Player player, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(66);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(66, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", playerLocationType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(66, null, error);
            }
        try {
            return (Location) ((CallSite) linkage.get()).getTarget().invokeExact(player, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType playerLocationType() {
        return MethodType.methodType(Location.class, new Class[] { Player.class, long.class });
    }

    private static void setPickupCancelled(PlayerPickupItemEvent event, boolean cancelled, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(67);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(67, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", setPickupCancelledType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(67, null, error);
            }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(event, cancelled, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType setPickupCancelledType() {
        return MethodType.methodType(void.class, new Class[] { PlayerPickupItemEvent.class, boolean.class, long.class });
    }

    private static void removeItem(Item item, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(68);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(68, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", removeItemType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(68, null, error);
            }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(item, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType removeItemType() {
        return MethodType.methodType(void.class, new Class[] { Item.class, long.class });
    }

    private static void setPickupCancelledAlt(PlayerPickupItemEvent event, boolean cancelled, long token) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(69);
        if (linkage == null)
            try {
                linkage = CallSiteLinkage.keep(69, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", setPickupCancelledType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(69, null, error);
            }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(event, cancelled, token);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static final class CallSiteLinkage {
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(70);
        final Object value;
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteLinkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new CallSiteLinkage(value, error));
            return cells.get(index);
        }

        Object get() {
            if (error != null)
                throw error;
            return value;
        }

        static Object link(MethodHandle bootstrap, Object... arguments) {
            try {
                Object result = bootstrap.invokeWithArguments(arguments);
                if (!(result instanceof CallSite))
                    throw new ClassCastException();
                if (!((CallSite) result).getTarget().type().equals(arguments[2]))
                    throw new WrongMethodTypeException();
                return result;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static LinkageError failure(ReflectiveOperationException exception) {
            if (exception.getCause() instanceof LinkageError)
                return (LinkageError) exception.getCause();
            LinkageError result = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException)
                result = new IllegalAccessError(exception.getMessage());
            if (exception instanceof NoSuchMethodException)
                result = new NoSuchMethodError(exception.getMessage());
            if (exception instanceof NoSuchFieldException)
                result = new NoSuchFieldError(exception.getMessage());
            result.initCause(exception.getCause() == null ? exception : exception.getCause());
            return result;
        }

        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
