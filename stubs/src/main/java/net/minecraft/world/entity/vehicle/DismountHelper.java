/* Plain stand-in for the game (not Minecraft): where a rider can stand after getting off. */
package net.minecraft.world.entity.vehicle;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public final class DismountHelper {
    private DismountHelper() {}

    /** The top of the floor in {@code pos} (or the one below when this cell is open), if a standing box fits there. */
    public static @Nullable Vec3 findSafeDismountLocation(EntityType<?> type, Level level, BlockPos pos, boolean checkCollision) {
        VoxelShape here = level.getBlockState(pos).getCollisionShape(level, pos);
        double floor = here.isEmpty() ? 0 : here.max(Direction.Axis.Y);
        double y = pos.getY() + floor;
        if (floor == 0) {
            BlockPos below = pos.below();
            VoxelShape shape = level.getBlockState(below).getCollisionShape(level, below);
            if (shape.isEmpty()) return null;
            y = below.getY() + shape.max(Direction.Axis.Y);
            if (y < pos.getY() - 0.5) return null;
        }
        Vec3 at = new Vec3(pos.getX() + 0.5, y, pos.getZ() + 0.5);
        AABB box = type.getDimensions().makeBoundingBox(at);
        return !checkCollision || level.getBlockCollisions(null, box.deflate(1e-7)).isEmpty() ? at : null;
    }
}
