// Stand-in for Fabric API's Event: keeps its listeners for the host to call.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** The listeners in registration order; the host fires the event by calling each. */
    public List<T> listeners() {
        return listeners;
    }
}
