// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.attack.enums;

// The kind of stun an attack applies; BURSTABLE is the default. JCraft.stun gets its ordinal.
public enum StunType {
    BURSTABLE,
    UNBURSTABLE
}
