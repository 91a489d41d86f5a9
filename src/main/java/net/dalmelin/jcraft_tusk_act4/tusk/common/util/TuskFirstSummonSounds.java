/*
 * Plays a one-time sound the first time a player summons each Tusk act, and tracks that through
 * the per-act first-summon flag in the Tusk data component.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.util;

import dev.architectury.registry.registries.RegistrySupplier;

import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskDataComponent;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskSoundRegistry;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

public final class TuskFirstSummonSounds {
    private TuskFirstSummonSounds() {
    }

    /**
     * Marks the act as played before playing anything, so the sound cannot repeat. It also mutes
     * the stand's normal summon sound for that summon. An act outside 1 to 4 is still marked and
     * returns true, but plays no sound.
     */
    public static boolean playIfFirst(class_3222 player, @Nullable StandEntity<?, ?> stand, int act) {
        TuskDataComponent tuskData = TuskComponents.TUSK.get(player);
        if (tuskData == null || tuskData.hasPlayedFirstSummon(act)) {
            return false;
        }

        tuskData.setPlayedFirstSummon(act, true);
        if (stand != null) {
            stand.setPlaySummonSound(false);
        }

        RegistrySupplier<class_3414> sound = switch (act) {
            case 1 -> TuskSoundRegistry.TUSK_FIRST_SUMMON1;
            case 2 -> TuskSoundRegistry.TUSK_FIRST_SUMMON2;
            case 3 -> TuskSoundRegistry.TUSK_FIRST_SUMMON3;
            case 4 -> TuskAct4AddonRegistry.TUSK_ACT_4_FIRST_SUMMON;
            default -> null;
        };

        if (sound != null) {
            // Played at the player's block position at volume 0.85 and pitch 1.
            player.method_37908().method_8396(
                    null,
                    player.method_24515(),
                    sound.get(),
                    class_3419.field_15248,
                    0.85f,
                    1f
            );
        }
        return true;
    }
}
