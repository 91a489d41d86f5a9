// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.component.living;

import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.api.stand.StandType;

// Stand data of one living entity: its stand type, skin and the currently summoned stand.
public interface CommonStandComponent {
    StandType getType();

    int getSkin();

    StandEntity<?, ?> getStand();

    void setStand(StandEntity<?, ?> stand);

    void setType(StandType type);

    void setTypeAndSkin(StandType type, int skin, boolean loading);
}
