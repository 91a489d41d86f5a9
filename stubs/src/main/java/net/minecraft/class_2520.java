// Stand-in for Minecraft (class_2520, NbtElement): only what the addon calls.
package net.minecraft;

import java.util.Arrays;

public interface class_2520 {
    byte INT_TYPE = 3;
    byte LONG_TYPE = 4;
    byte FLOAT_TYPE = 5;
    byte DOUBLE_TYPE = 6;
    byte STRING_TYPE = 8;
    byte LIST_TYPE = 9;
    byte COMPOUND_TYPE = 10;
    byte INT_ARRAY_TYPE = 11;
    // Accepted by contains(key, type) for any number.
    int ANY_NUMBER = 99;

    byte getType();

    class_2520 copy();

    /** A number tag: int, long, float or double, told apart by its type id. */
    final class Number implements class_2520 {
        private final byte type;
        private final java.lang.Number value;

        private Number(byte type, java.lang.Number value) {
            this.type = type;
            this.value = value;
        }

        public static Number ofInt(int value) {
            return new Number(INT_TYPE, value);
        }

        public static Number ofFloat(float value) {
            return new Number(FLOAT_TYPE, value);
        }

        public java.lang.Number value() {
            return value;
        }

        @Override
        public byte getType() {
            return type;
        }

        @Override
        public class_2520 copy() {
            return this;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Number other && other.type == type && other.value.equals(value);
        }

        @Override
        public int hashCode() {
            return 31 * type + value.hashCode();
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    /** An int array tag. */
    final class IntArray implements class_2520 {
        private final int[] values;

        public IntArray(int[] values) {
            // Copies the array, unlike Minecraft's NbtIntArray, which keeps the caller's own
            // array.
            this.values = values.clone();
        }

        public int[] values() {
            // Returns a copy, unlike Minecraft, whose getter hands out the tag's own array, so
            // edits to the result there change the tag.
            return values.clone();
        }

        @Override
        public byte getType() {
            return INT_ARRAY_TYPE;
        }

        @Override
        public class_2520 copy() {
            return new IntArray(values);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof IntArray other && Arrays.equals(other.values, values);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(values);
        }

        @Override
        public String toString() {
            return Arrays.toString(values);
        }
    }
}
