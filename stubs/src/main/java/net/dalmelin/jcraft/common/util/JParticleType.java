// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.common.util;

// Hit spark kinds an attack can show on impact.
public enum JParticleType {
    HIT_SPARK_2,
    HIT_SPARK_3
}
