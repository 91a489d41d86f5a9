// Stand-in for Minecraft (class_2248, Block): only what the addon calls.
package net.minecraft;

// A block only serves to build an ItemStack here; its item is created on first use.
public class class_2248 implements class_1935 {
    private class_1792 item;

    public class_2248() {
    }

    @Override
    public synchronized class_1792 asItem() {
        if (item == null) {
            item = new class_1792(new class_1792.class_1793());
        }
        return item;
    }
}
