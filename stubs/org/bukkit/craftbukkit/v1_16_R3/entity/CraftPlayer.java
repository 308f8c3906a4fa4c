// Stand-in for the game server (stubs/): an online player, reached by the plug-in as the API's
// Player; its handle leads to the player's netty channel.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.v1_16_R3.EntityPlayer;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CraftPlayer implements Player {
    private final String name;
    private final EntityPlayer handle = new EntityPlayer();
    /** The messages this player was sent. */
    public final List<String> messages = new ArrayList<>();
    /** The permissions this player was given. */
    public final Set<String> permissions = new HashSet<>();
    public final List<PotionEffect> effects = new ArrayList<>();
    public Location location;
    public boolean op;

    public CraftPlayer(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public boolean hasPermission(String name) {
        return permissions.contains(name);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.stream().anyMatch(effect -> effect.getType() == type);
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects);
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }
}
