// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.common.component.impl.living;

import java.util.EnumMap;
import java.util.Map;

import net.dalmelin.jcraft.api.component.living.CommonCooldownsComponent;
import net.dalmelin.jcraft.common.util.CooldownType;
import net.minecraft.class_1297;

// A cooldown is kept as the entity age (field_6012) at which it runs out, so it counts down as the
// entity ticks.
public class CommonCooldownsComponentImpl implements CommonCooldownsComponent {
    private final class_1297 entity;
    private final Map<CooldownType, Integer> endAges = new EnumMap<>(CooldownType.class);

    public CommonCooldownsComponentImpl(class_1297 entity) {
        this.entity = entity;
    }

    @Override
    public int getCooldown(CooldownType type) {
        Integer end = endAges.get(type);
        return end == null ? 0 : Math.max(0, end - entity.field_6012);
    }

    @Override
    public void setCooldown(CooldownType type, int ticks) {
        if (ticks <= 0) {
            endAges.remove(type);
        } else {
            endAges.put(type, entity.field_6012 + ticks);
        }
    }
}
