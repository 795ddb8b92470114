// Stand-in of the host: the base of bus events (see README).
package net.minecraftforge.eventbus.api;

public class Event {
}
