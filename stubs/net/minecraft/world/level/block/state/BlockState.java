// Stand-in for Minecraft's BlockState: air, a fluid, a full solid block or one that lets light
// through but still blocks movement, such as a fence.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public record BlockState(boolean isAir, boolean isFluid, boolean canOcclude) {
    public static final BlockState AIR = new BlockState(true, false, false);
    public static final BlockState STONE = new BlockState(false, false, true);

    public FluidState getFluidState() {
        return new FluidState(!isFluid);
    }

    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        return new VoxelShape(isAir || isFluid);
    }
}
