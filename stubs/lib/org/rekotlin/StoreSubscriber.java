// Stand-in for ReKotlin's StoreSubscriber (org.rekotlin:rekotlin, not on Maven Central): receives each new (selected) state.
package org.rekotlin;

public interface StoreSubscriber<S> {
    void newState(S state);
}
