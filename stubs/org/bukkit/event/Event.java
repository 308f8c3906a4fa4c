// Stand-in for the server API (stubs/): the base of every event.
package org.bukkit.event;

public abstract class Event {
}
