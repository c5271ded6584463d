// Stand-in for Minecraft's EntityPlayer (host program, not rebuilt): profile, position, rotation,
// dimension, fall distance and whether it rides something.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.entity.Entity;

public abstract class EntityPlayer extends Entity {

    public double field_70165_t, field_70163_u, field_70161_v;
    public float field_70177_z, field_70125_A, field_70143_R;
    public int field_71093_bK;
    /** The stand-in has no entities to ride: the console's mount and dismount set this. */
    public boolean riding;

    private final GameProfile profile;

    public EntityPlayer(GameProfile profile) {
        this.profile = profile;
    }

    public UUID func_110124_au() { return profile.getId(); }
    public String func_70005_c_() { return profile.getName(); }
    public GameProfile func_146103_bH() { return profile; }
    public boolean func_184218_aH() { return riding; }
}
