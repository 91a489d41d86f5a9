/*
 * Rewrites the legacy stand id string jcraft:tusk_act_4 to the addon's Tusk Act 4 id in stand
 * components, equipment, item entities, item frames, containers and any nested NBT compound or
 * list. registerEvents converts objects on player join and entity add, while the mixins call
 * migrateStandId, migrateEntityTypeId and migrateTag on raw tags before the game reads them. NBT
 * is edited in place, and each migrate method returns whether anything changed.
 */
package net.dalmelin.jcraft_tusk_act4.compat;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.PlayerEvent;

import java.util.ArrayList;

import net.dalmelin.jcraft.api.component.living.CommonStandComponent;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.common.events.JEntityEvents;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.dalmelin.jcraft_tusk_act4.TuskAct4Addon;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskActUnlockSync;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskDataComponent;
import net.minecraft.class_1263;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1533;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2520;
import net.minecraft.class_3222;

public final class TuskAct4LegacyStandMigrator {
    public static final String OLD_STAND_ID = "jcraft:tusk_act_4";
    public static final String NEW_STAND_ID = TuskAct4Addon.id("tusk_act_4").toString();

    private TuskAct4LegacyStandMigrator() {
    }

    /**
     * Player join migrates the player together with its containers; POST_ADD migrates each added
     * entity and returns pass, so the add and other listeners proceed unchanged.
     */
    public static void registerEvents() {
        PlayerEvent.PLAYER_JOIN.register(TuskAct4LegacyStandMigrator::migratePlayer);
        JEntityEvents.POST_ADD.register((entity, worldGenSpawned) -> {
            migrateEntity(entity);
            return EventResult.pass();
        });
    }

    /**
     * Returns true only after replacing a string tag[key] equal to OLD_STAND_ID; a null tag, a
     * missing key, a non-string value or any other id returns false and leaves the tag untouched.
     */
    public static boolean migrateStandId(class_2487 tag, String key) {
        // 8 is the NBT string tag type
        if (tag == null || !tag.method_10573(key, 8)) {
            return false;
        }
        if (!OLD_STAND_ID.equals(tag.method_10558(key))) {
            return false;
        }

        tag.method_10582(key, NEW_STAND_ID);
        return true;
    }

    /**
     * Entity NBT stores the entity type under "id", so a legacy id there is converted before the
     * type is resolved.
     */
    public static boolean migrateEntityTypeId(class_2487 tag) {
        return migrateStandId(tag, "id");
    }

    /**
     * Also scans both containers returned by the player, since migrateEntity reaches only the
     * equipment of living entities.
     */
    public static void migratePlayer(class_3222 player) {
        migrateEntity(player);
        migrateContainer(player.method_31548());
        migrateContainer(player.method_7274());
    }

    public static void migrateEntity(class_1297 entity) {
        if (entity instanceof class_1309 living) {
            migrateStandComponent(living);
            migrateEquipment(living);
        }

        // The stack is set back on the entity only when its NBT was changed, so the entity
        // receives the edited stack through its setter again.
        if (entity instanceof class_1542 itemEntity && migrateItemStack(itemEntity.method_6983())) {
            itemEntity.method_6979(itemEntity.method_6983());
        }

        if (entity instanceof class_1533 itemFrame) {
            migrateItemStack(itemFrame.method_6940());
        }

        if (entity instanceof class_1263 container) {
            migrateContainer(container);
        }
    }

    /**
     * A stored old id is replaced by the registered Act 4 type, keeping the current skin. For a
     * player whose stand is Act 4 under either id, act 4 is unlocked and the skin is recorded, so
     * this repeats whenever the player is migrated, even after the id is converted. Returns
     * whether the id itself was old.
     */
    private static boolean migrateStandComponent(class_1309 living) {
        CommonStandComponent standComponent = JComponentPlatformUtils.getStandComponent(living);
        StandType type = standComponent.getType();
        boolean oldAct4 = type != null && OLD_STAND_ID.equals(type.getId().toString());
        boolean currentAct4 = type != null && NEW_STAND_ID.equals(type.getId().toString());
        if (oldAct4) {
            standComponent.setTypeAndSkin(TuskAct4AddonRegistry.TUSK_ACT_4.get(), standComponent.getSkin(), true);
        }

        if ((oldAct4 || currentAct4) && living instanceof class_3222 player) {
            TuskDataComponent tuskData = TuskComponents.TUSK.get(player);
            if (tuskData != null) {
                int skin = standComponent.getSkin();
                tuskData.unlockAct(4);
                TuskActUnlockSync.recordEquippedSkin(tuskData, 4, skin);
            }
        }

        return oldAct4;
    }

    private static boolean migrateEquipment(class_1309 living) {
        boolean changed = false;
        for (class_1799 stack : living.method_5661()) {
            changed |= migrateItemStack(stack);
        }
        for (class_1799 stack : living.method_5877()) {
            changed |= migrateItemStack(stack);
        }
        return changed;
    }

    /**
     * Walks slots 0 to size-1 and marks the container changed once, only if at least one stack was
     * edited.
     */
    private static boolean migrateContainer(class_1263 container) {
        boolean changed = false;
        for (int slot = 0; slot < container.method_5439(); slot++) {
            changed |= migrateItemStack(container.method_5438(slot));
        }
        if (changed) {
            container.method_5431();
        }
        return changed;
    }

    public static boolean migrateItemStack(class_1799 stack) {
        if (stack.method_7960() || stack.method_7969() == null) {
            return false;
        }
        return migrateTag(stack.method_7969());
    }

    /**
     * Dispatches on the kind of tag; any other tag returns false, because only a string held
     * inside a compound or list can be replaced in place.
     */
    public static boolean migrateTag(class_2520 tag) {
        if (tag instanceof class_2487 compound) {
            return migrateCompound(compound);
        }
        if (tag instanceof class_2499 list) {
            return migrateList(list);
        }
        return false;
    }

    private static boolean migrateCompound(class_2487 compound) {
        boolean changed = false;
        // Iterates over a copy of the keys, so writes into the compound during the loop cannot
        // disturb the iteration. Every key is checked, not only stand keys: in
        // {A:{B:jcraft:tusk_act_4}}, B is rewritten through the nested call.
        for (String key : new ArrayList<>(compound.method_10541())) {
            class_2520 child = compound.method_10580(key);
            if (child instanceof class_2519 stringTag && OLD_STAND_ID.equals(stringTag.method_10714())) {
                compound.method_10582(key, NEW_STAND_ID);
                changed = true;
                continue;
            }
            changed |= migrateTag(child);
        }
        return changed;
    }

    private static boolean migrateList(class_2499 list) {
        boolean changed = false;
        for (int index = 0; index < list.size(); index++) {
            class_2520 child = list.method_10534(index);
            if (child instanceof class_2519 stringTag && OLD_STAND_ID.equals(stringTag.method_10714())) {
                // The element is swapped for a new string tag rather than edited, so the list
                // keeps its indices and length.
                list.method_10606(index, class_2519.method_23256(NEW_STAND_ID));
                changed = true;
            } else {
                changed |= migrateTag(child);
            }
        }
        return changed;
    }
}
