// Stand-in for Minecraft (class_638, ClientWorld): only what the addon calls.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638() {
        super(true);
    }
}
