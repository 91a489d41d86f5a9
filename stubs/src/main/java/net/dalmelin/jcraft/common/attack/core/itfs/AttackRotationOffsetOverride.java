// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.common.attack.core.itfs;

import net.dalmelin.jcraft.api.stand.StandEntity;

// A move that decides the stand's yaw offset from its user while it runs.
public interface AttackRotationOffsetOverride {
    float getAttackRotationOffset(StandEntity<?, ?> stand);
}
