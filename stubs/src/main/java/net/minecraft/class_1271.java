// Stand-in for Minecraft (class_1271, TypedActionResult): only what the addon calls.
package net.minecraft;

public class class_1271<T> {
    /**
     * This is a nested enum here; in Minecraft, TypedActionResult's getResult returns its own
     * ActionResult enum instead.
     */
    public enum Result {
        SUCCESS,
        CONSUME,
        PASS,
        FAIL
    }

    private final Result result;
    private final T value;

    public class_1271(Result result, T value) {
        this.result = result;
        this.value = value;
    }

    // success
    public static <T> class_1271<T> method_22427(T value) {
        return new class_1271<>(Result.SUCCESS, value);
    }

    // consume
    public static <T> class_1271<T> method_22428(T value) {
        return new class_1271<>(Result.CONSUME, value);
    }

    // pass
    public static <T> class_1271<T> method_22430(T value) {
        return new class_1271<>(Result.PASS, value);
    }

    // fail
    public static <T> class_1271<T> method_22431(T value) {
        return new class_1271<>(Result.FAIL, value);
    }

    public Result getResult() {
        return result;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "TypedActionResult[" + result + ", " + value + "]";
    }
}
