// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.attack.moves;

import java.util.Set;

import net.dalmelin.jcraft.api.attack.core.MoveAction;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.minecraft.class_1309;
import net.minecraft.class_243;

/**
 * The stand leaves its user and charges: after the windup it steps advanceChargePos every tick
 * (windupPoint steps over moveDistance in all), hitting what is in front of it, until the first
 * hit, which sets the hit state and stops the charge. The stand goes back to its user at the end.
 */
public abstract class AbstractChargeAttack<T extends AbstractChargeAttack<T, A, S>, A, S> extends AbstractSimpleAttack<T, A> {
    private final S hitState;
    private boolean hit;

    protected AbstractChargeAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun,
                                   float hitboxSize, float knockback, float offset, S hitState) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
        this.hitState = hitState;
    }

    public S getHitState() {
        return hitState;
    }

    @Override
    public void onInitiate(A attacker) {
        super.onInitiate(attacker);
        hit = false;
        if (attacker instanceof StandEntity<?, ?> stand) {
            stand.setFreePos(stand.method_19538().method_46409());
            stand.setFree(true);
        }
    }

    @Override
    public boolean shouldPerform(A attacker, int moveStun) {
        return !hit && moveStun > 0 && moveStun <= getWindupPoint();
    }

    @Override
    public void activeTick(A attacker, int moveStun) {
        if (!(attacker instanceof StandEntity<?, ?> stand)) {
            super.activeTick(attacker, moveStun);
            return;
        }
        if (shouldPerform(attacker, moveStun) && stand.hasUser()) {
            class_243 pos = advanceChargePos(stand, getMoveDistance(), Math.max(1, getWindupPoint()));
            stand.setFreePos(pos.method_46409());
            stand.method_33574(pos);
            class_1309 user = stand.getUserOrThrow();
            Set<class_1309> targets = perform(attacker, user);
            if (!targets.isEmpty()) {
                hit = true;
                if (hitState instanceof Enum<?> state) {
                    stand.setRawState(state.ordinal());
                }
                runActions(MoveAction.RunMoment.ON_HIT, attacker, user, targets);
            }
        }
        if (moveStun <= 0) {
            stand.setFree(false);
        }
    }

    @Override
    public void onCancel(A attacker) {
        if (attacker instanceof StandEntity<?, ?> stand) {
            stand.setFree(false);
        }
        super.onCancel(attacker);
    }

    // One charge step along the stand's facing: moveDistance / windupPoint.
    protected class_243 advanceChargePos(StandEntity<?, ?> attacker, float moveDistance, int windupPoint) {
        return attacker.method_19538().method_1019(facingOf(attacker).method_1021(moveDistance / windupPoint));
    }
}
