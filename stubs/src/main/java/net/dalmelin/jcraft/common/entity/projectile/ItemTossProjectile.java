// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.common.entity.projectile;

import net.dalmelin.jcraft.api.registry.JEntityTypeRegistry;
import net.dalmelin.jcraft.common.util.JUtils;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

// A thrown item stack (e.g. a steel ball). It damages the living entity it hits (passing through its
// owner's stand) and is then gone.
public class ItemTossProjectile extends class_1676 {
    private class_1799 item = class_1799.EMPTY;
    private float damage;

    public ItemTossProjectile(class_1299<? extends ItemTossProjectile> type, class_1937 world) {
        super(type, world);
    }

    // Thrown by owner from its eyes; the caller gives it a velocity (method_7485).
    public ItemTossProjectile(class_1937 world, class_1309 owner, class_1799 item, float damage) {
        this(JEntityTypeRegistry.ITEM_TOSS.get(), world);
        method_7432(owner);
        setItem(item);
        this.damage = damage;
        method_33574(owner.method_33571());
    }

    public class_1799 getItem() {
        return item;
    }

    public void setItem(class_1799 item) {
        this.item = item.method_7972();
    }

    // onHitEntity
    @Override
    protected void method_7454(class_3966 hit) {
        if (JUtils.isStandOf(hit.method_17782(), method_24921())) {
            return;
        }
        if (!method_37908().method_8608() && hit.method_17782() instanceof class_1309 target) {
            target.method_5643(new class_1282("thrown", this, method_24921()), damage);
        }
        method_31472();
    }

    @Override
    protected void onBlockHit(class_3965 hit) {
        method_31472();
    }
}
