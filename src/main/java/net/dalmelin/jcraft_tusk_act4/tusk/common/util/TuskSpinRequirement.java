/*
 * Decides whether an entity may shoot nails: players need a spec whose type id path is "spin", and
 * every other entity may shoot. The spec data, its type and its id are all reached through
 * reflection, and any lookup failure along that chain becomes null, so the player is refused.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.util;

import java.lang.reflect.Method;

import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public final class TuskSpinRequirement {
    private TuskSpinRequirement() {
    }

    /**
     * Null and non-player users always pass.
     */
    public static boolean canShootNails(@Nullable class_1309 user) {
        if (user instanceof class_1657 player) {
            Object specData = getSpecData(player);
            Object specType = invokeNoArg(specData, "getType");
            String specPath = specPath(specType);
            return "spin".equals(specPath);
        }
        return true;
    }

    /**
     * Refused players of type class_3222 get the translated spin-required message before false is
     * returned.
     */
    public static boolean requireSpin(@Nullable class_1309 user) {
        if (canShootNails(user)) {
            return true;
        }

        if (user instanceof class_3222 player) {
            player.method_7353(class_2561.method_43471("message.jcraft_ta4.spin_required_nails"), true);
        }
        return false;
    }

    // Resolved reflectively; falls back to any single-argument overload accepting the player
    @Nullable
    private static Object getSpecData(class_1657 player) {
        try {
            return JComponentPlatformUtils.class.getMethod("getSpecData", class_1657.class).invoke(null, player);
        } catch (ReflectiveOperationException | LinkageError ignored) {
            // Takes the first public overload named getSpecData, in getMethods order, whose single
            // parameter accepts the player's runtime class. If invoking it fails, the search stops
            // instead of trying the next overload.
            for (Method method : JComponentPlatformUtils.class.getMethods()) {
                if ("getSpecData".equals(method.getName()) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isAssignableFrom(player.getClass())) {
                    try {
                        return method.invoke(null, player);
                    } catch (ReflectiveOperationException | LinkageError ignoredAgain) {
                        return null;
                    }
                }
            }
            return null;
        }
    }

    @Nullable
    private static Object invokeNoArg(@Nullable Object target, String methodName) {
        if (target == null) {
            return null;
        }

        try {
            return target.getClass().getMethod(methodName).invoke(target);
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return null;
        }
    }

    @Nullable
    private static String specPath(@Nullable Object specType) {
        Object rawId = invokeNoArg(specType, "getId");
        if (rawId instanceof class_2960 id) {
            return id.method_12832();
        }

        if (rawId != null) {
            String text = rawId.toString();
            int colon = text.indexOf(':');
            return colon >= 0 ? text.substring(colon + 1) : text;
        }

        return null;
    }
}
