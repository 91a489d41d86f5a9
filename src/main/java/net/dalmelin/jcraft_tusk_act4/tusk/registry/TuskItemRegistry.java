/*
 * Registers the mod's four items in a deferred register and also records each one with its full id
 * in ITEMS, in declaration order. Every item starts from a new settings object, so options set for
 * one item never reach another.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.dalmelin.jcraft_tusk_act4.tusk.JCraftTusk;
import net.dalmelin.jcraft_tusk_act4.tusk.common.item.HerbalTeaItem;
import net.dalmelin.jcraft_tusk_act4.tusk.common.item.LeftArmItem;
import net.dalmelin.jcraft_tusk_act4.tusk.common.item.TuskUpgradeItem;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2960;
import net.minecraft.class_4174;
import net.minecraft.class_7924;

public interface TuskItemRegistry {
    DeferredRegister<class_1792> ITEM_REGISTRY = DeferredRegister.create("jcraft_ta4", class_7924.field_41197);
    /**
     * Declared before the item fields because interface fields initialize in order, and register
     * writes into this map.
     */
    Map<RegistrySupplier<? extends class_1792>, class_2960> ITEMS = new LinkedHashMap<>();

    RegistrySupplier<class_1792> LEFT_ARM = register("left_arm", () -> new LeftArmItem(settings().method_7894(class_1814.field_8903)));

    /**
     * Stacks to 16 and carries a food component built with the values 3 and 0.33333334f.
     */
    RegistrySupplier<class_1792> HERBAL_TEA = register("herbal_tea", () -> new HerbalTeaItem(settings()
            .method_7889(16)
            .method_19265(new class_4174.class_4175().method_19238(3).method_19237(0.33333334f).method_19240().method_19242())
    ));

    /**
     * Both upgrade items stack to 1 and differ only in the integer passed to TuskUpgradeItem, 2 or
     * 3.
     */
    RegistrySupplier<class_1792> UPGRADE_TUSK_1 = register("upgrade_tusk_1", () -> new TuskUpgradeItem(settings().method_7889(1), 2));
    RegistrySupplier<class_1792> UPGRADE_TUSK_2 = register("upgrade_tusk_2", () -> new TuskUpgradeItem(settings().method_7889(1), 3));

    static <T extends class_1792> RegistrySupplier<T> register(String id, Supplier<? extends T> supplier) {
        RegistrySupplier<T> item = ITEM_REGISTRY.register(id, supplier);
        ITEMS.put(item, JCraftTusk.id(id));
        return item;
    }

    static class_1792.class_1793 settings() {
        return new class_1792.class_1793();
    }
}
