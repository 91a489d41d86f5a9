// Stand-in for Minecraft (class_1282, DamageSource): only what the addon calls.
package net.minecraft;

/** A kind of damage (a plain name such as "generic" or "mob"), what dealt it directly and who caused it. */
public class class_1282 {
    private final String name;
    private final class_1297 source;
    private final class_1297 attacker;

    public class_1282(String name, class_1297 source, class_1297 attacker) {
        this.name = name;
        this.source = source;
        this.attacker = attacker;
    }

    public class_1282(String name, class_1297 attacker) {
        this(name, attacker, attacker);
    }

    public class_1282(String name) {
        this(name, null, null);
    }

    public String getName() {
        return name;
    }

    // The entity that dealt the damage directly (a projectile, a stand, ...); may be null.
    public class_1297 getSource() {
        return source;
    }

    // The entity responsible for the damage; may be null.
    public class_1297 getAttacker() {
        return attacker;
    }

    @Override
    public String toString() {
        return "DamageSource[" + name + ", attacker=" + attacker + "]";
    }
}
