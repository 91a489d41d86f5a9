// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.stand;

import java.util.Set;

import org.joml.Vector3f;

import net.dalmelin.jcraft.JCraft;
import net.dalmelin.jcraft.api.MoveUsage;
import net.dalmelin.jcraft.api.attack.MoveMap;
import net.dalmelin.jcraft.api.attack.MoveSet;
import net.dalmelin.jcraft.api.attack.MoveSetManager;
import net.dalmelin.jcraft.api.attack.core.MoveAction;
import net.dalmelin.jcraft.api.attack.enums.MoveClass;
import net.dalmelin.jcraft.api.attack.moves.AbstractMove;
import net.dalmelin.jcraft.api.component.living.CommonCooldownsComponent;
import net.dalmelin.jcraft.api.component.living.CommonStandComponent;
import net.dalmelin.jcraft.common.attack.core.itfs.AttackRotationOffsetOverride;
import net.dalmelin.jcraft.common.util.CooldownType;
import net.dalmelin.jcraft.common.util.StandAnimationState;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.minecraft.class_1282;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

/**
 * A stand: follows its user, and runs one move at a time.
 *
 * Input: handleMove(MoveClass) -> initMove(MoveClass) picks the move the stand's move map binds to
 * the slot (its crouching variant when the user sneaks, its aerial variant when the user stands on
 * no block) and hands it to handleMove(move, cooldownType, state), which checks canBeInitiated and
 * the user's cooldown for the slot, starts a copy with setMove and sets the cooldown.
 *
 * Tick: the stand goes to its user (or its free position), then calls the current move's
 * activeTick(this, moveStun) and counts moveStun down; after the call with moveStun 0 the move
 * ends and the stand goes back to its first state (idle).
 */
public abstract class StandEntity<E extends StandEntity<E, S>, S extends Enum<S> & StandAnimationState<E>> extends class_1308 {
    protected static final class_2940<Integer> SKIN = class_2945.method_12791(StandEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> STATE = class_2945.method_12791(StandEntity.class, class_2943.field_13327);
    // How long after a move ended its follow-up can still be pressed.
    public static final int FOLLOWUP_WINDOW = 10;
    // Where the stand idles: this far along its user's facing (negative is behind).
    public static final double IDLE_DISTANCE = -0.75;

    protected Vector3f[] auraColors;
    protected AbstractMove<?, ? super E> prevMove;

    private final StandType<E> standType;
    private class_1309 user;
    private AbstractMove<?, ? super E> currentMove;
    private int moveStun;
    private int prevMoveEndAge;
    private MoveUsage moveUsage;
    private String moveSetName = MoveSetManager.DEFAULT_NAME;
    private MoveMap<E, S> emptyMoveMap;
    private boolean free;
    private Vector3f freePos = new Vector3f();
    private float rotationOffset;
    private boolean playSummonSound = true;
    private boolean desummoned;

    protected StandEntity(StandType<E> type, class_1937 world) {
        super(type.getEntityType(), world);
        this.standType = type;
    }

    public abstract E getThis();

    protected abstract S[] getStateValues();

    public abstract S getBlockState();

    @Override
    protected void method_5693() {
        super.method_5693();
        field_6011.method_12784(SKIN, 0);
        field_6011.method_12784(STATE, 0);
    }

    public StandType<E> getStandType() {
        return standType;
    }

    public class_1937 getEntityWorld() {
        return method_37908();
    }

    // User

    public boolean hasUser() {
        return user != null;
    }

    public class_1309 getUser() {
        return user;
    }

    public class_1309 getUserOrThrow() {
        if (user == null) {
            throw new IllegalStateException(this + " has no user");
        }
        return user;
    }

    public void setUser(class_1309 user) {
        this.user = user;
    }

    // State and skin

    public S getState() {
        S[] values = getStateValues();
        int raw = field_6011.method_12789(STATE);
        return values[Math.max(0, Math.min(values.length - 1, raw))];
    }

    // The stand's first state, the one it rests in.
    public S getIdleState() {
        return getStateValues()[0];
    }

    // Sets the state and always (re)plays its animation.
    public void setState(S state) {
        applyState(state, true);
    }

    // Sets the state; its animation only plays when the state changes.
    public void setStateNoReset(S state) {
        applyState(state, false);
    }

    public void setRawState(int state) {
        applyState(getStateValues()[state], true);
    }

    public void setRawStateNoReset(int state) {
        applyState(getStateValues()[state], false);
    }

    private void applyState(S state, boolean reset) {
        boolean changed = field_6011.method_12789(STATE) != state.ordinal();
        field_6011.method_12778(STATE, state.ordinal());
        if (reset || changed) {
            state.playAnimation(getThis());
        }
    }

    public int getSkin() {
        return field_6011.method_12789(SKIN);
    }

    public void setSkin(int skin) {
        field_6011.method_12778(SKIN, skin);
    }

    public Vector3f getAuraColor() {
        if (auraColors == null || auraColors.length == 0) {
            return new Vector3f(1.0F, 1.0F, 1.0F);
        }
        return auraColors[Math.floorMod(getSkin(), auraColors.length)];
    }

    // Position

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setFreePos(Vector3f pos) {
        this.freePos = new Vector3f(pos);
    }

    public float getRotationOffset() {
        return rotationOffset;
    }

    // Nothing is drawn here, so there is no alpha override to reset.
    public void resetAlphaOverride() {
    }

    public boolean shouldPlaySummonSound() {
        return playSummonSound;
    }

    public void setPlaySummonSound(boolean play) {
        this.playSummonSound = play;
    }

    // Damage dealt by the stand's attacks: caused by its user, dealt by the stand.
    public class_1282 getDamageSource() {
        return new class_1282("stand", this, user != null ? user : this);
    }

    // Takes the stand down: its move is cancelled, its user's stand component lets go of it and it
    // leaves the world.
    public void desummon() {
        if (desummoned) {
            return;
        }
        desummoned = true;
        cancelMove();
        if (user != null) {
            CommonStandComponent standData = JComponentPlatformUtils.getStandComponent(user);
            if (standData.getStand() == this) {
                standData.setStand(null);
            }
        }
        method_31472();
    }

    // Moves

    public int getMoveStun() {
        return moveStun;
    }

    public void setMoveStun(int ticks) {
        this.moveStun = ticks;
    }

    public AbstractMove<?, ? super E> getCurrentMove() {
        return currentMove;
    }

    // Replaces the current move as is (null ends it), without starting or cancelling anything.
    public void setCurrentMove(AbstractMove<?, ? super E> move) {
        if (currentMove != null && currentMove != move) {
            rememberPrevMove(currentMove);
        }
        currentMove = move;
    }

    public MoveUsage getMoveUsage() {
        return moveUsage;
    }

    // A stand can start a move when it has a user, runs no move and its user is not stunned.
    public boolean canAttack() {
        return user != null && currentMove == null && !JCraft.isStunned(user);
    }

    public MoveMap<E, S> getMoveMap() {
        MoveSet<E, S> set = getMoveSet();
        if (set != null) {
            return set.getMoveMap();
        }
        if (emptyMoveMap == null) {
            emptyMoveMap = new MoveMap<>();
        }
        return emptyMoveMap;
    }

    @SuppressWarnings("unchecked")
    public MoveSet<E, S> getMoveSet() {
        return (MoveSet<E, S>) MoveSetManager.find(standType, moveSetName);
    }

    protected void switchMoveSet(String name) {
        this.moveSetName = name;
    }

    // The user pressed a move slot.
    public boolean handleMove(MoveClass moveClass) {
        if (user == null) {
            return false;
        }
        return initMove(moveClass);
    }

    // Starts the follow-up of the move in the slot when it is in its window, else the slot's move.
    public boolean initMove(MoveClass moveClass) {
        if (tryFollowUp(moveClass, moveClass)) {
            return true;
        }
        if (!canAttack()) {
            return false;
        }
        MoveMap.Entry<E, S> entry = getMoveMap().get(moveClass);
        if (entry == null) {
            return false;
        }
        AbstractMove<?, ? super E> move = entry.getMove();
        S state = entry.getState() != null ? entry.getState() : stateOf(move.getAnimation(), getIdleState());
        if (user.method_5715() && move.getCrouchingVariant() != null) {
            AbstractMove<?, ? super E> variant = move.getCrouchingVariant();
            state = entry.getCrouchingState() != null ? entry.getCrouchingState() : stateOf(variant.getAnimation(), state);
            move = variant;
        } else if (isAirborne(user) && move.getAerialVariant() != null) {
            AbstractMove<?, ? super E> variant = move.getAerialVariant();
            state = stateOf(variant.getAnimation(), state);
            move = variant;
        }
        return handleMove(move, cooldownTypeOf(moveClass), state);
    }

    // Starts a copy of the move when it can be initiated and the cooldown has run out; the
    // cooldown is then set from the move.
    public boolean handleMove(AbstractMove<?, ? super E> move, CooldownType cooldownType, S animState) {
        if (!move.canBeInitiated(getThis())) {
            return false;
        }
        CommonCooldownsComponent cooldowns = JComponentPlatformUtils.getCooldowns(getUserOrThrow());
        if (cooldowns.getCooldown(cooldownType) > 0) {
            return false;
        }
        setMove(move.copy(), animState);
        cooldowns.setCooldown(cooldownType, move.getCooldown());
        return true;
    }

    /**
     * Starts the follow-up when the pressed slot is the required one and the move in that slot has
     * a follow-up and is in its window: the running move once it has hit, or the last move up to
     * FOLLOWUP_WINDOW ticks after it ended.
     */
    protected boolean tryFollowUp(MoveClass pressed, MoveClass required) {
        if (pressed != required || user == null) {
            return false;
        }
        AbstractMove<?, ? super E> from = null;
        if (currentMove != null) {
            if (currentMove.getMoveClass() == required && currentMove.getFollowup() != null
                    && moveStun < currentMove.getWindupPoint()) {
                from = currentMove;
            }
        } else if (prevMove != null && prevMove.getMoveClass() == required && prevMove.getFollowup() != null
                && field_6012 - prevMoveEndAge <= FOLLOWUP_WINDOW) {
            from = prevMove;
        }
        return from != null && startFollowup(from);
    }

    // Starts a copy of the move's follow-up (a move of this stand) in the state its move-map entry
    // gives it (else the follow-up's own animation).
    @SuppressWarnings("unchecked")
    public boolean startFollowup(AbstractMove<?, ?> from) {
        AbstractMove<?, ? super E> followup = (AbstractMove<?, ? super E>) from.getFollowup();
        if (followup == null || !followup.canBeInitiated(getThis())) {
            return false;
        }
        S state = null;
        MoveMap.Entry<E, S> entry = from.getMoveClass() != null ? getMoveMap().get(from.getMoveClass()) : null;
        if (entry != null) {
            state = entry.getFollowupState();
        }
        if (state == null) {
            state = stateOf(followup.getAnimation(), entry != null ? entry.getState() : getIdleState());
        }
        setMove(followup.copy(), state);
        if (followup.getCooldown() > 0 && from.getMoveClass() != null) {
            JComponentPlatformUtils.getCooldowns(getUserOrThrow()).setCooldown(cooldownTypeOf(from.getMoveClass()), followup.getCooldown());
        }
        return true;
    }

    // Makes the move the current one: moveStun = its duration, the state is set, then onInitiate
    // and the move's ON_INIT actions run (unless onInitiate already ended it).
    public void setMove(AbstractMove<?, ? super E> move, S state) {
        setCurrentMove(move);
        moveStun = move.getDuration();
        moveUsage = new MoveUsage(move, field_6012);
        setState(state);
        move.onInitiate(getThis());
        if (currentMove == move) {
            if (user != null) {
                move.runActions(MoveAction.RunMoment.ON_INIT, getThis(), user, Set.of());
            }
        } else if (currentMove == null) {
            setStateNoReset(getIdleState());
        }
    }

    // Stops the current move early: its onCancel runs, then the stand is idle.
    public void cancelMove() {
        AbstractMove<?, ? super E> move = currentMove;
        if (move == null) {
            return;
        }
        move.onCancel(getThis());
        if (currentMove == move) {
            rememberPrevMove(move);
            currentMove = null;
            moveStun = 0;
            setState(getIdleState());
        }
    }

    private void endMove() {
        rememberPrevMove(currentMove);
        currentMove = null;
        moveStun = 0;
        setState(getIdleState());
    }

    private void rememberPrevMove(AbstractMove<?, ? super E> move) {
        prevMove = move;
        prevMoveEndAge = field_6012;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (user != null && !method_37908().field_9236 && (user.method_31481() || !user.method_5805())) {
            desummon();
            return;
        }
        if (user == null) {
            return;
        }
        followUser();
        if (currentMove != null && !currentMove.hasHyperArmor() && JCraft.isStunned(user)) {
            cancelMove();
        }
        AbstractMove<?, ? super E> move = currentMove;
        if (move != null) {
            move.activeTick(getThis(), moveStun);
            if (currentMove == move) {
                if (moveStun <= 0) {
                    endMove();
                } else {
                    moveStun--;
                }
            }
        } else if (moveStun > 0) {
            moveStun--;
        }
    }

    // A free stand stays at its free position; otherwise it stands on its user's facing line:
    // the current move's distance ahead, or IDLE_DISTANCE when idle, turned like its user.
    private void followUser() {
        if (free) {
            method_5859(freePos.x, freePos.y, freePos.z);
            return;
        }
        float yaw = user.method_36454();
        double distance = currentMove != null ? currentMove.getMoveDistance() : IDLE_DISTANCE;
        double radians = Math.toRadians(yaw);
        class_243 facing = new class_243(-Math.sin(radians), 0.0, Math.cos(radians));
        class_243 pos = user.method_19538().method_1019(facing.method_1021(distance));
        float offset = currentMove instanceof AttackRotationOffsetOverride override
                ? override.getAttackRotationOffset(this) : rotationOffset;
        method_5808(pos.field_1352, pos.field_1351, pos.field_1350, yaw + offset, user.method_36455());
        method_5847(yaw + offset);
        method_5636(yaw + offset);
    }

    // Standing on no block (and riding nothing).
    protected boolean isAirborne(class_1309 entity) {
        if (entity.method_5765()) {
            return false;
        }
        class_1937 world = entity.method_37908();
        class_2338 below = class_2338.method_49637(entity.method_23317(), entity.method_23318() - 0.05, entity.method_23321());
        return world.method_8320(below).method_26220(world, below).method_1110();
    }

    // The stand state an animation stands for, or the fallback when it is none of this stand's.
    protected S stateOf(StandAnimationState<?> animation, S fallback) {
        if (animation != null) {
            for (S state : getStateValues()) {
                if (state == animation) {
                    return state;
                }
            }
        }
        return fallback;
    }

    // Each move slot has the cooldown of the same name.
    public static CooldownType cooldownTypeOf(MoveClass moveClass) {
        return CooldownType.valueOf(moveClass.name());
    }
}
