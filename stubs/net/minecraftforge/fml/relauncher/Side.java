// Stand-in for Forge's Side (host program, not rebuilt).
package net.minecraftforge.fml.relauncher;

public enum Side { CLIENT, SERVER }
