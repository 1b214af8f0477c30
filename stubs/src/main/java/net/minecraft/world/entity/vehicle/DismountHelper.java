/* Plain stand-in for the game (not Minecraft): where a rider can stand after getting off. */
package net.minecraft.world.entity.vehicle;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public final class DismountHelper {
    private DismountHelper() {}

    /** The top of the floor in {@code pos} (or the one below when this cell is open), if a standing box fits there. */
    public static @Nullable Vec3 findSafeDismountLocation(EntityType<?> type, Level level, BlockPos pos, boolean checkCollision) {
        double floor = level.getBlockState(pos).getCollisionShape(level, pos).isEmpty() ? 0 : level.getBlockState(pos).getCollisionShape(level, pos).max(net.minecraft.core.Direction.Axis.Y);
        double y = pos.getY() + floor;
        if (floor == 0) {
            BlockPos below = pos.below();
            var shape = level.getBlockState(below).getCollisionShape(level, below);
            if (shape.isEmpty()) return null;
            y = below.getY() + shape.max(net.minecraft.core.Direction.Axis.Y);
            if (y < pos.getY() - 0.5) return null;
        }
        Vec3 at = new Vec3(pos.getX() + 0.5, y, pos.getZ() + 0.5);
        AABB box = type.getDimensions().makeBoundingBox(at);
        return !checkCollision || level.getBlockCollisions(null, box.deflate(1e-7)).isEmpty() ? at : null;
    }
}
