/*
 * A dart for the Act 4 stand that hits by tracing a line from the user instead of a box in front
 * of the stand. perform casts a block ray from the user's eyes along the look for up to 30 blocks
 * and cuts the line at the first block hit. It then gathers living entities whose boxes, grown by
 * half the hitbox size, cross that segment. The one nearest the user, excluding the user, the
 * stand and other stands, takes the hit through processTarget with knockback along the look. It
 * returns that one target, or an empty set when nothing lies on the line.
 */
package net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Comparator;
import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

/**
 * A dart fired as a ray along the user's look. The first living entity on the ray within range is
 * hit; the ray is as wide as the hitbox size and stops at the first block.
 */
public final class TuskAct4RayDartAttack extends AbstractSimpleAttack<TuskAct4RayDartAttack, TuskAct4Entity> {
    /**
     * Maximum ray length in blocks when no block is in the way.
     */
    private static final double RANGE = 30.0;

    public TuskAct4RayDartAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun, float hitboxSize, float knockback, float offset) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
        // Marks the move as ranged for the base class.
        this.ranged = true;
    }

    @NonNull
    @Override
    public MoveType<TuskAct4RayDartAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public @NonNull Set<class_1309> perform(TuskAct4Entity attacker, class_1309 user) {
        class_243 start = user.method_33571();
        class_243 look = user.method_5720();
        class_243 reach = start.method_1019(look.method_1021(RANGE));
        // The user is passed as the context entity of the block ray.
        class_3965 blockHit = attacker.method_37908().method_17742(new class_3959(start, reach,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, user));
        // A miss keeps the full 30-block end point; any block hit shortens the segment so entities
        // behind a wall are not reached.
        class_243 end = blockHit.method_17783() != class_239.class_240.field_1333 ? blockHit.method_17784() : reach;
        // Example: a hitbox size of 1.0 gives 0.5 per side, so the ray is effectively one block
        // wide.
        double halfWidth = getHitboxSize() / 2.0;
        // The query box around the whole segment is only a coarse filter; each candidate is then
        // kept only if the segment actually passes through its box grown by the same half width.
        // Among those, the smallest squared distance to the user wins, so a single dart hits at
        // most one entity.
        class_1309 target = attacker.method_37908().method_8390(class_1309.class,
                        new class_238(start, end).method_1014(halfWidth),
                        entity -> entity.method_5805() && entity != user && entity != attacker && !(entity instanceof StandEntity<?, ?>)
                                && entity.method_5829().method_1014(halfWidth).method_992(start, end).isPresent())
                .stream()
                .min(Comparator.comparingDouble(entity -> entity.method_5858(user)))
                .orElse(null);
        // Nothing on the line means no damage and an empty result.
        if (target == null) {
            return Set.of();
        }

        // Knockback is the full look vector times the knockback value, not flattened, so a dart
        // fired upward also pushes the target upward.
        processTarget(attacker, target, look.method_1021(getKnockback()), attacker.getDamageSource());
        return Set.of(target);
    }

    @NonNull
    @Override
    protected TuskAct4RayDartAttack getThis() {
        return this;
    }

    @NonNull
    @Override
    public TuskAct4RayDartAttack copy() {
        return copyExtras(new TuskAct4RayDartAttack(getCooldown(), getWindup(), getDuration(), getMoveDistance(),
                getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset()));
    }

    public static class Type extends AbstractSimpleAttack.Type<TuskAct4RayDartAttack> {
        public static final Type INSTANCE = new Type();

        @NonNull
        @Override
        protected App<RecordCodecBuilder.Mu<TuskAct4RayDartAttack>, TuskAct4RayDartAttack> buildCodec(RecordCodecBuilder.Instance<TuskAct4RayDartAttack> instance) {
            return attackDefault(instance, TuskAct4RayDartAttack::new);
        }
    }
}
