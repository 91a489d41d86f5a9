// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.common.component.impl.living;

import net.dalmelin.jcraft.api.component.living.CommonStandComponent;
import net.dalmelin.jcraft.api.registry.JStandTypeRegistry;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.api.stand.StandType;
import net.minecraft.class_1297;

// Stand data of one entity. An entity without a stand holds the "none" stand type (jcraft:none).
public class CommonStandComponentImpl implements CommonStandComponent {
    private final class_1297 entity;
    private StandType type;
    private int skin;
    private StandEntity<?, ?> stand;

    public CommonStandComponentImpl(class_1297 entity) {
        this.entity = entity;
        this.type = JStandTypeRegistry.NONE.get();
    }

    @Override
    public StandType getType() {
        return type;
    }

    @Override
    public int getSkin() {
        return skin;
    }

    @Override
    public StandEntity<?, ?> getStand() {
        return stand;
    }

    @Override
    public void setStand(StandEntity<?, ?> stand) {
        this.stand = stand;
    }

    // A new stand type starts at the default skin.
    @Override
    public void setType(StandType type) {
        setTypeAndSkin(type, 0, false);
    }

    // loading is true when the values come from saved data rather than from a change in play.
    @Override
    public void setTypeAndSkin(StandType newType, int skin, boolean loading) {
        this.type = newType == null ? JStandTypeRegistry.NONE.get() : newType;
        this.skin = skin;
    }
}
