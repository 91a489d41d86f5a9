package net.dalmelin.jcraft_tusk_act4.tusk.common.effects;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

/**
 * Keratin Growth: while it lasts, the nails of Tusk Acts 1 to 3 grow back twice as fast. The acts
 * look for the effect as they tick, so it needs no update of its own.
 */
public class KeratinGrowthEffect extends class_1291 {
    public KeratinGrowthEffect() {
        // A beneficial effect, tinted like the nail counter on the HUD.
        super(class_4081.field_18271, 0xF2E5A4);
    }
}
