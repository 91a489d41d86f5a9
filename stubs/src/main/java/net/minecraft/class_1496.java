// Stand-in for Minecraft (class_1496, AbstractHorseEntity): only what the addon calls.
package net.minecraft;

public abstract class class_1496 extends class_1308 {
    protected class_1496(class_1299<?> type, class_1937 world) {
        super(type, world);
    }
}
