// Stand-in for the server API (stubs/): the kinds of potion effect the plug-in and its tests name.
package org.bukkit.potion;

public class PotionEffectType {
    public static final PotionEffectType SPEED = new PotionEffectType(1);
    public static final PotionEffectType JUMP = new PotionEffectType(8);

    private final int id;

    private PotionEffectType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
