// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.component.living;

import net.dalmelin.jcraft.common.util.CooldownType;

// Move cooldowns of one living entity, in ticks.
public interface CommonCooldownsComponent {
    int getCooldown(CooldownType type);

    void setCooldown(CooldownType type, int ticks);
}
