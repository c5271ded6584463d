// Stand-in for Forge's Event (host program, not rebuilt).
package net.minecraftforge.fml.common.eventhandler;

public class Event {
}
