// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls (a mixin target).
package net.dalmelin.jcraft.client.renderer.item;

// Draws stand discs in hands and inventories; nothing in this build calls it.
public final class StandDiscItemRenderer {
    private StandDiscItemRenderer() {
    }
}
