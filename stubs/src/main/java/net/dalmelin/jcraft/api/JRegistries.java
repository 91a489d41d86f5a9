// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.core.MoveActionType;
import net.dalmelin.jcraft.api.attack.core.MoveConditionType;
import net.dalmelin.jcraft.api.stand.StandType;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

// Keys of the base mod's own registries (class_2378.of(key) gives the registry).
public final class JRegistries {
    public static final class_5321<class_2378<StandType>> STAND_TYPE_REGISTRY_KEY =
            class_5321.ofRegistry(new class_2960("jcraft", "stand_type"));
    public static final class_5321<class_2378<MoveType<?>>> MOVE_TYPE_REGISTRY_KEY =
            class_5321.ofRegistry(new class_2960("jcraft", "move_type"));
    public static final class_5321<class_2378<MoveActionType<?>>> MOVE_ACTION_TYPE_REGISTRY_KEY =
            class_5321.ofRegistry(new class_2960("jcraft", "move_action_type"));
    public static final class_5321<class_2378<MoveConditionType<?>>> MOVE_CONDITION_TYPE_REGISTRY_KEY =
            class_5321.ofRegistry(new class_2960("jcraft", "move_condition_type"));

    private JRegistries() {
    }
}
