// Stand-in for Forge's ITeleporter (host program, not rebuilt): places an entity that changes dimension.
package net.minecraftforge.common.util;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public interface ITeleporter {

    void placeEntity(World world, Entity entity, float yaw);
}
