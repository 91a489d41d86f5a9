// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.attack.moves;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.util.Function10;
import com.mojang.datafixers.util.Function12;
import com.mojang.datafixers.util.Function13;
import com.mojang.datafixers.util.Function15;
import com.mojang.datafixers.util.Function9;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.dalmelin.jcraft.JCraft;
import net.dalmelin.jcraft.api.attack.enums.BlockableType;
import net.dalmelin.jcraft.api.attack.enums.StunType;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.common.util.JParticleType;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

/**
 * A melee attack: at its hit it damages, stuns and knocks back the living entities in its hitbox,
 * a cube of hitboxSize whose centre is at the attacker's middle height, hitboxSize / 2 + offset
 * ahead along the attacker's facing (plus any extra hitboxes).
 */
public abstract class AbstractSimpleAttack<T extends AbstractSimpleAttack<T, A>, A> extends AbstractMove<T, A> {
    // Upward push of a launching hit, and of a lifting (not launching) hit.
    public static final double LAUNCH_LIFT = 0.6;
    public static final double SMALL_LIFT = 0.1;

    private float damage;
    private int stun;
    private float hitboxSize;
    private float knockback;
    private float offset;
    protected boolean charge;

    private Supplier<class_3414> impactSound;
    private boolean launch;
    private int blockStun;
    private JParticleType hitSpark;
    private final List<ExtraHitBox> extraHitBoxes = new ArrayList<>();
    private boolean backstab = true;
    private boolean lift = true;
    private boolean overrideStun;
    private BlockableType blockableType = BlockableType.BLOCKABLE;
    private StunType stunType = StunType.BURSTABLE;

    protected AbstractSimpleAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun,
                                   float hitboxSize, float knockback, float offset) {
        super(cooldown, windup, duration, moveDistance);
        this.damage = damage;
        this.stun = stun;
        this.hitboxSize = hitboxSize;
        this.knockback = knockback;
        this.offset = offset;
    }

    // Getters

    public float getDamage() {
        return damage;
    }

    public int getStun() {
        return stun;
    }

    public float getHitboxSize() {
        return hitboxSize;
    }

    public float getKnockback() {
        return knockback;
    }

    public float getOffset() {
        return offset;
    }

    public boolean isLaunch() {
        return launch;
    }

    public int getBlockStun() {
        return blockStun;
    }

    public StunType getStunType() {
        return stunType;
    }

    // Builders

    public T withDamage(float damage) {
        this.damage = damage;
        return getThis();
    }

    public T withHitboxSize(float size) {
        this.hitboxSize = size;
        return getThis();
    }

    public T withImpactSound(class_3414 sound) {
        this.impactSound = () -> sound;
        return getThis();
    }

    public T withImpactSound(Supplier<class_3414> sound) {
        this.impactSound = sound;
        return getThis();
    }

    public T withLaunch() {
        this.launch = true;
        return getThis();
    }

    public T withBlockStun(int ticks) {
        this.blockStun = ticks;
        return getThis();
    }

    public T withHitSpark(JParticleType spark) {
        this.hitSpark = spark;
        return getThis();
    }

    // One more cube hitbox: forward blocks ahead of the attacker's middle, up blocks higher, size wide.
    public T withExtraHitBox(double forward, double up, double size) {
        this.extraHitBoxes.add(new ExtraHitBox(forward, up, size));
        return getThis();
    }

    public T withBackstab(boolean backstab) {
        this.backstab = backstab;
        return getThis();
    }

    public T withLift(boolean lift) {
        this.lift = lift;
        return getThis();
    }

    public T withOverrideStun() {
        this.overrideStun = true;
        return getThis();
    }

    public T withBlockableType(BlockableType type) {
        this.blockableType = type;
        return getThis();
    }

    public T withStunType(StunType type) {
        this.stunType = type;
        return getThis();
    }

    @Override
    protected T copyExtras(T copy) {
        super.copyExtras(copy);
        AbstractSimpleAttack<T, A> target = copy;
        target.damage = damage;
        target.stun = stun;
        target.hitboxSize = hitboxSize;
        target.knockback = knockback;
        target.offset = offset;
        target.charge = charge;
        target.impactSound = impactSound;
        target.launch = launch;
        target.blockStun = blockStun;
        target.hitSpark = hitSpark;
        target.extraHitBoxes.clear();
        target.extraHitBoxes.addAll(extraHitBoxes);
        target.backstab = backstab;
        target.lift = lift;
        target.overrideStun = overrideStun;
        target.blockableType = blockableType;
        target.stunType = stunType;
        return copy;
    }

    // Hitting

    // Hits everything in the hitboxes in front of the attacker; returns who was hit.
    @Override
    public Set<class_1309> perform(A attacker, class_1309 user) {
        class_1297 entity = (class_1297) attacker;
        class_243 facing = facingOf(entity);
        class_243 middle = entity.method_19538().method_1031(0.0, entity.method_17682() * 0.5, 0.0);
        class_243 center = middle.method_1019(facing.method_1021(hitboxSize / 2.0 + offset));
        Set<class_238> boxes = new LinkedHashSet<>();
        boxes.add(createBox(center, hitboxSize));
        for (ExtraHitBox extra : extraHitBoxes) {
            class_243 extraCenter = middle.method_1019(facing.method_1021(extra.forward())).method_1031(0.0, extra.up(), 0.0);
            boxes.add(createBox(extraCenter, (float) extra.size()));
        }
        return attackBoxes(attacker, boxes, damageSourceOf(attacker, user), center);
    }

    /**
     * Hits every living entity in the boxes (not the attacker or its user, nor dead or spectating
     * ones): each is pushed along the attacker's facing by knockback (lifted when launching or
     * lifting). The impact sound plays once at center when something was hit.
     */
    protected Set<class_1309> attackBoxes(A attacker, Set<class_238> boxes, class_1282 source, class_243 center) {
        class_1297 entity = (class_1297) attacker;
        Set<class_1309> targets = findTargets(attacker, boxes);
        class_243 push = facingOf(entity).method_1021(knockback)
                .method_1031(0.0, launch ? LAUNCH_LIFT : lift ? SMALL_LIFT : 0.0, 0.0);
        for (class_1309 target : targets) {
            processTarget(attacker, target, push, source);
        }
        if (!targets.isEmpty() && impactSound != null) {
            entity.method_37908().method_8396(null, class_2338.method_49638(center), impactSound.get(), class_3419.field_15248, 1.0F, 1.0F);
        }
        return targets;
    }

    // The living entities an attack in the boxes can hit.
    protected Set<class_1309> findTargets(A attacker, Set<class_238> boxes) {
        class_1297 entity = (class_1297) attacker;
        class_1309 user = userOf(attacker);
        Set<class_1309> targets = new LinkedHashSet<>();
        for (class_238 box : boxes) {
            targets.addAll(entity.method_37908().method_8390(class_1309.class, box,
                    target -> target != entity && target != user && target.method_5805() && !target.method_7325()));
        }
        return targets;
    }

    /**
     * Damages the target by damage through source, stuns it for stun ticks (JCraft.stun with the
     * stun type's ordinal) and adds knockback to its velocity. Returns whether damage was dealt.
     */
    protected boolean processTarget(A attacker, class_1309 target, class_243 knockback, class_1282 source) {
        boolean damaged = target.method_5643(source, damage);
        if (target.method_5655() || !target.method_5805()) {
            return damaged;
        }
        JCraft.stun(target, stun, stunType.ordinal());
        if (knockback != null && knockback.method_1027() > 0.0) {
            target.method_18799(target.method_18798().method_1019(knockback));
            target.field_6037 = true;
        }
        return damaged;
    }

    // A cube of the given size around center.
    protected class_238 createBox(class_243 center, float size) {
        double half = size / 2.0;
        return new class_238(center.field_1352 - half, center.field_1351 - half, center.field_1350 - half,
                center.field_1352 + half, center.field_1351 + half, center.field_1350 + half);
    }

    // A stand's damage source, or one caused by the user for another attacker.
    protected static class_1282 damageSourceOf(Object attacker, class_1309 user) {
        if (attacker instanceof StandEntity<?, ?> stand) {
            return stand.getDamageSource();
        }
        return new class_1282("mob", (class_1297) attacker, user);
    }

    // The horizontal direction the entity faces (yaw 0 is +Z, yaw 90 is -X).
    protected static class_243 facingOf(class_1297 entity) {
        double radians = Math.toRadians(entity.method_36454());
        return new class_243(-Math.sin(radians), 0.0, Math.cos(radians));
    }

    public record ExtraHitBox(double forward, double up, double size) {
    }

    /** Extras every attack codec reads besides the constructor values. */
    public record AttackExtras(boolean launch, int blockStun) {
        public static final AttackExtras NONE = new AttackExtras(false, 0);
        public static final Codec<AttackExtras> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.BOOL.optionalFieldOf("launch", false).forGetter(AttackExtras::launch),
                Codec.INT.optionalFieldOf("block_stun", 0).forGetter(AttackExtras::blockStun)
        ).apply(instance, AttackExtras::new));

        public static AttackExtras of(AbstractSimpleAttack<?, ?> attack) {
            return new AttackExtras(attack.isLaunch(), attack.getBlockStun());
        }

        public <M extends AbstractSimpleAttack<M, ?>> M applyTo(M attack) {
            if (launch) {
                attack.withLaunch();
            }
            return attack.withBlockStun(blockStun);
        }
    }

    public abstract static class Type<M extends AbstractSimpleAttack<M, ?>> extends AbstractMove.Type<M> {
        protected App<RecordCodecBuilder.Mu<M>, M> attackDefault(RecordCodecBuilder.Instance<M> instance,
                Function9<Integer, Integer, Integer, Float, Float, Integer, Float, Float, Float, M> factory) {
            return instance.group(extras(), attackExtras(), cooldown(), windup(), duration(), moveDistance(),
                    damage(), stun(), hitboxSize(), knockback(), offset()
            ).apply(instance, (extras, attackExtras, cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset) ->
                    attackExtras.applyTo(extras.applyTo(factory.apply(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset))));
        }

        protected RecordCodecBuilder<M, AttackExtras> attackExtras() {
            return AttackExtras.CODEC.optionalFieldOf("attack_extras", AttackExtras.NONE).forGetter(AttackExtras::of);
        }

        protected RecordCodecBuilder<M, Float> damage() {
            return Codec.FLOAT.optionalFieldOf("damage", 0.0F).forGetter(AbstractSimpleAttack::getDamage);
        }

        protected RecordCodecBuilder<M, Integer> stun() {
            return Codec.INT.optionalFieldOf("stun", 0).forGetter(AbstractSimpleAttack::getStun);
        }

        protected RecordCodecBuilder<M, Float> hitboxSize() {
            return Codec.FLOAT.optionalFieldOf("hitbox_size", 1.0F).forGetter(AbstractSimpleAttack::getHitboxSize);
        }

        protected RecordCodecBuilder<M, Float> knockback() {
            return Codec.FLOAT.optionalFieldOf("knockback", 0.0F).forGetter(AbstractSimpleAttack::getKnockback);
        }

        protected RecordCodecBuilder<M, Float> offset() {
            return Codec.FLOAT.optionalFieldOf("offset", 0.0F).forGetter(AbstractSimpleAttack::getOffset);
        }

        // Applies both extras to what a 10-value factory makes.
        protected <P1, P2, P3, P4, P5, P6, P7, P8, P9, P10> Function12<Extras, AttackExtras, P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, M> applyAttackExtras(
                Function10<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, M> factory) {
            return (extras, attackExtras, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10) ->
                    attackExtras.applyTo(extras.applyTo(factory.apply(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10)));
        }

        // Applies both extras to what a 13-value factory makes.
        protected <P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13> Function15<Extras, AttackExtras, P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, M> applyAttackExtras(
                Function13<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, M> factory) {
            return (extras, attackExtras, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13) ->
                    attackExtras.applyTo(extras.applyTo(factory.apply(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13)));
        }
    }
}
