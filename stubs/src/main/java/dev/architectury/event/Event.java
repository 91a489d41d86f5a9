// Stand-in for Architectury (Event): only what the addon calls.
package dev.architectury.event;

public interface Event<T> {
    void register(T listener);

    T invoker();
}
