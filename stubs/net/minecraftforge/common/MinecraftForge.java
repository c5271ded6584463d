// Stand-in for Forge's MinecraftForge (host program, not rebuilt): the event bus, which the console
// makes anew for each server it starts.
package net.minecraftforge.common;

import net.minecraftforge.fml.common.eventhandler.EventBus;

public class MinecraftForge {

    public static EventBus EVENT_BUS = new EventBus();
}
