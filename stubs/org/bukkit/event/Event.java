// Stand-in for the server API (stubs/): the base of every event. Here every event can be
// cancelled, and the cancelling sticks on it.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
