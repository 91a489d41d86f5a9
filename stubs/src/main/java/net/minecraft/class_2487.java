// Stand-in for Minecraft (class_2487, NbtCompound): only what the addon calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2487() {
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public boolean method_10573(String key, int type) {
        class_2520 element = entries.get(key);
        if (element == null) return false;
        if (element.getType() == type) return true;
        return type == ANY_NUMBER && element instanceof class_2520.Number;
    }

    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    public class_2520 method_10566(String key, class_2520 value) {
        return entries.put(key, value);
    }

    public void method_10551(String key) {
        entries.remove(key);
    }

    // A live view; callers that write while looping copy it first.
    public Set<String> method_10541() {
        return entries.keySet();
    }

    public void method_10582(String key, String value) {
        entries.put(key, class_2519.method_23256(value));
    }

    // "" when the key is missing or not a string.
    public String method_10558(String key) {
        return entries.get(key) instanceof class_2519 string ? string.method_10714() : "";
    }

    public void method_10569(String key, int value) {
        entries.put(key, class_2520.Number.ofInt(value));
    }

    // 0 when the key is missing or not a number.
    public int method_10550(String key) {
        return entries.get(key) instanceof class_2520.Number number ? number.value().intValue() : 0;
    }

    public void method_10548(String key, float value) {
        entries.put(key, class_2520.Number.ofFloat(value));
    }

    public float method_10583(String key) {
        return entries.get(key) instanceof class_2520.Number number ? number.value().floatValue() : 0.0F;
    }

    public void method_10539(String key, int[] value) {
        entries.put(key, new class_2520.IntArray(value));
    }

    // An empty array when the key is missing or not an int array.
    public int[] method_10561(String key) {
        return entries.get(key) instanceof class_2520.IntArray array ? array.values() : new int[0];
    }

    // A new, unattached compound when the key is missing or not a compound.
    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    public int size() {
        return entries.size();
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((key, value) -> copy.entries.put(key, value.copy()));
        return copy;
    }

    @Override
    public class_2487 copy() {
        return method_10553();
    }

    @Override
    public byte getType() {
        return COMPOUND_TYPE;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 other && other.entries.equals(entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
