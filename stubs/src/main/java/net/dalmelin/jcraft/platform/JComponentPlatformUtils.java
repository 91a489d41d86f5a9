// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.platform;

import java.util.Map;
import java.util.WeakHashMap;

import net.dalmelin.jcraft.api.component.living.CommonCooldownsComponent;
import net.dalmelin.jcraft.api.component.living.CommonSpecComponent;
import net.dalmelin.jcraft.api.component.living.CommonStandComponent;
import net.dalmelin.jcraft.common.component.impl.living.CommonCooldownsComponentImpl;
import net.dalmelin.jcraft.common.component.impl.living.CommonSpecComponentImpl;
import net.dalmelin.jcraft.common.component.impl.living.CommonStandComponentImpl;
import net.minecraft.class_1309;
import net.minecraft.class_1657;

// The base mod's per-entity components, each created on first ask and kept while the entity lives.
public final class JComponentPlatformUtils {
    private static final Map<class_1309, CommonStandComponent> STANDS = new WeakHashMap<>();
    private static final Map<class_1309, CommonCooldownsComponent> COOLDOWNS = new WeakHashMap<>();
    private static final Map<class_1657, CommonSpecComponent> SPECS = new WeakHashMap<>();

    private JComponentPlatformUtils() {
    }

    public static synchronized CommonStandComponent getStandComponent(class_1309 entity) {
        return STANDS.computeIfAbsent(entity, CommonStandComponentImpl::new);
    }

    public static synchronized CommonCooldownsComponent getCooldowns(class_1309 entity) {
        return COOLDOWNS.computeIfAbsent(entity, CommonCooldownsComponentImpl::new);
    }

    // The player's spec (the addon looks this up by reflection).
    public static synchronized CommonSpecComponent getSpecData(class_1657 player) {
        return SPECS.computeIfAbsent(player, CommonSpecComponentImpl::new);
    }
}
