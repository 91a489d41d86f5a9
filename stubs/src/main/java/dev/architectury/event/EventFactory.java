// Stand-in for Architectury (EventFactory): only what the addon calls.
package dev.architectury.event;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventFactory {
    private EventFactory() {
    }

    /**
     * Builds an event for a functional interface T. Its invoker calls every listener in
     * registration order; for listeners returning EventResult it stops at the first result that is
     * not pass and returns it (pass if none interrupts).
     */
    public static <T> Event<T> createLoop(Class<T> type) {
        return new LoopEvent<>(type);
    }

    private static final class LoopEvent<T> implements Event<T> {
        private final List<T> listeners = new CopyOnWriteArrayList<>();
        private final T invoker;

        LoopEvent(Class<T> type) {
            InvocationHandler handler = (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return objectMethod(proxy, method, args);
                }
                if (method.isDefault()) {
                    return InvocationHandler.invokeDefault(proxy, method, args);
                }
                return callAll(method, args);
            };
            this.invoker = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
        }

        private Object callAll(Method method, Object[] args) throws Throwable {
            // Architectury's createLoop runs every listener and ignores their results, and it is
            // its createEventResult that stops at the first EventResult that is not pass; this
            // stub does both in one event.
            boolean returnsResult = method.getReturnType() == EventResult.class;
            method.setAccessible(true);
            for (T listener : listeners) {
                Object result;
                try {
                    result = method.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (returnsResult && result instanceof EventResult eventResult
                        && eventResult.interruptsFurtherEvaluation()) {
                    return eventResult;
                }
            }
            return returnsResult ? EventResult.pass() : null;
        }

        private Object objectMethod(Object proxy, Method method, Object[] args) {
            return switch (method.getName()) {
                case "equals" -> proxy == args[0];
                case "hashCode" -> System.identityHashCode(proxy);
                default -> "EventInvoker[" + listeners.size() + " listeners]";
            };
        }

        @Override
        public void register(T listener) {
            listeners.add(listener);
        }

        @Override
        public T invoker() {
            return invoker;
        }
    }
}
