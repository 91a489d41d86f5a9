// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.common.component.impl.living;

import net.dalmelin.jcraft.api.component.living.CommonSpecComponent;
import net.minecraft.class_1657;

public class CommonSpecComponentImpl implements CommonSpecComponent {
    private final class_1657 player;
    private SpecType type;

    public CommonSpecComponentImpl(class_1657 player) {
        this.player = player;
    }

    @Override
    public SpecType getType() {
        return type;
    }

    @Override
    public void setType(SpecType type) {
        this.type = type;
    }
}
