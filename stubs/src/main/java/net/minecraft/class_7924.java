// Stand-in for Minecraft (class_7924, RegistryKeys): only what the addon calls.
package net.minecraft;

/**
 * Only five registry keys exist here; Minecraft's RegistryKeys holds many more.
 */
public final class class_7924 {
    public static final class_5321<class_2378<class_1299<?>>> field_41266 = class_5321.ofRegistry(new class_2960("minecraft", "entity_type"));
    public static final class_5321<class_2378<class_3414>> field_41225 = class_5321.ofRegistry(new class_2960("minecraft", "sound_event"));
    public static final class_5321<class_2378<class_1792>> field_41197 = class_5321.ofRegistry(new class_2960("minecraft", "item"));
    public static final class_5321<class_2378<class_2396<?>>> field_41210 = class_5321.ofRegistry(new class_2960("minecraft", "particle_type"));
    public static final class_5321<class_2378<class_1291>> field_41208 = class_5321.ofRegistry(new class_2960("minecraft", "mob_effect"));

    private class_7924() {
    }
}
