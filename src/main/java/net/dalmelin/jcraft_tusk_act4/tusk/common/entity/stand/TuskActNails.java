package net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand;

import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft_tusk_act4.TuskAct4AddonConfig;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskDataComponent;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskSoundRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStatusRegistry;
import net.minecraft.class_1657;
import net.minecraft.class_3532;

import org.jetbrains.annotations.Nullable;

/**
 * The nails of one Tusk Act 1 to 3 stand. They are kept in the user's Tusk data, so they survive
 * re-summons and act changes; a user that is not a player has no Tusk data, so its nails are kept
 * here. Both stay within 0 and the configured maximum.
 */
final class TuskActNails {
    private final StandEntity<?, ?> stand;
    private float ownNails = TuskAct4AddonConfig.getMaxNails();
    private int growthTicks;

    TuskActNails(StandEntity<?, ?> stand) {
        this.stand = stand;
    }

    float get() {
        TuskDataComponent tuskData = getTuskData();
        return tuskData != null ? tuskData.getNails() : ownNails;
    }

    /**
     * A negative amount spends nails. The Tusk data clamps to 0..max itself; the local count is
     * clamped here to the same range.
     */
    void add(float amount) {
        TuskDataComponent tuskData = getTuskData();
        if (tuskData != null) {
            tuskData.setNails(tuskData.getNails() + amount);
        } else {
            ownNails = class_3532.method_15363(ownNails + amount, 0.0f, TuskAct4AddonConfig.getMaxNails());
        }
    }

    @Nullable
    private TuskDataComponent getTuskData() {
        return stand.getUser() instanceof class_1657 player ? TuskComponents.TUSK.get(player) : null;
    }

    /**
     * Called each server tick while the stand has a user. One nail grows back every regen period.
     */
    void tick() {
        // A full stock keeps the timer at 0, so the next spent nail waits a whole regen period.
        if (get() >= TuskAct4AddonConfig.getMaxNails()) {
            growthTicks = 0;
            return;
        }

        // Keratin Growth makes the timer run twice as fast.
        growthTicks += stand.getUserOrThrow().method_6059(TuskStatusRegistry.KERATIN_GROWTH.get()) ? 2 : 1;
        if (growthTicks >= TuskAct4AddonConfig.getNailRegenTicks()) {
            growthTicks = 0;
            add(1.0f);
            stand.method_5783(TuskSoundRegistry.TUSK_NAIL_GROWTH.get(), 0.5f, 1.0f);
        }
    }
}
