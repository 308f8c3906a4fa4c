// Stand-in for the server API (stubs/): only the members the plug-in calls.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface Player extends Entity {
    String getName();

    void sendMessage(String message);

    boolean hasPermission(String name);

    boolean isOp();

    boolean hasPotionEffect(PotionEffectType type);

    Collection<PotionEffect> getActivePotionEffects();
}
