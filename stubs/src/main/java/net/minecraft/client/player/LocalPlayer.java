/* Plain stand-in for the game (not Minecraft): the client's own player, walking by the held keys and mirrored onto the server player. */
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class LocalPlayer extends Player {
    public ServerPlayer server;
    public Input input = Input.EMPTY;
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ServerLevel level, ServerPlayer server) {
        super(level, server.getName().getString());
        this.minecraft = minecraft;
        this.server = server;
    }

    /** The client and server share one level, so the player rides whatever the server player rides. */
    @Override
    public @Nullable Entity getVehicle() { return server.getVehicle(); }

    @Override
    public boolean isPassenger() { return server.isPassenger(); }

    /** Reads the keys, walks (unless riding) and hands the result to the server player. */
    @Override
    public void tick() {
        Options o = minecraft.options;
        input = new Input(o.keyUp.isDown(), o.keyDown.isDown(), o.keyLeft.isDown(), o.keyRight.isDown(),
                o.keyJump.isDown(), o.keyShift.isDown(), o.keySprint.isDown());
        // Wherever the server put the player (riding, dismounting) is where the client starts from.
        setPos(server.getX(), server.getY(), server.getZ());
        if (isPassenger()) return;
        setShiftKeyDown(input.shift());
        setSprinting(input.sprint() && input.forward() && !input.shift());
        float slow = input.shift() ? 0.3f : 1f;
        xxa = ((input.left() ? 1 : 0) - (input.right() ? 1 : 0)) * slow;
        zza = ((input.forward() ? 1 : 0) - (input.backward() ? 1 : 0)) * slow;
        if (input.jump() && onGround()) jumpFromGround();
        travel(new Vec3(xxa, 0, zza));
        server.setPos(getX(), getY(), getZ());
        server.setDeltaMovement(getDeltaMovement());
        server.setOnGround(onGround());
    }

    /** What the crosshair is on: the nearest block outline or pickable entity within reach, else a miss. */
    public HitResult raycastHitResult(float partial, Entity camera) {
        Vec3 from = camera.getEyePosition(partial);
        Vec3 view = camera.getViewVector(partial);
        Vec3 to = from.add(view.scale(blockInteractionRange()));
        HitResult best = null;
        double bestDist = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(from.x, from.y, from.z), BlockPos.containing(to.x, to.y, to.z))) {
            BlockState state = level().getBlockState(pos);
            if (state.isAir()) continue;
            BlockHitResult h = state.getShape(level(), pos).clip(from, to, pos);
            if (h != null && h.getLocation().distanceTo(from) < bestDist) {
                best = h;
                bestDist = h.getLocation().distanceTo(from);
            }
        }
        Vec3 reach = from.add(view.scale(entityInteractionRange()));
        for (Entity e : ((ServerLevel) level()).getAllEntities()) {
            if (e == camera || e == server || e == server.getVehicle() || !e.isPickable()) continue;
            AABB box = e.getBoundingBox();
            Vec3 at = box.contains(from) ? from : box.clip(from, reach).orElse(null);
            if (at != null && at.distanceTo(from) < bestDist) {
                best = new EntityHitResult(e, at);
                bestDist = at.distanceTo(from);
            }
        }
        if (best != null) return best;
        Direction facing = Direction.UP;
        for (Direction d : Direction.values())
            if (Vec3.atLowerCornerOf(d.getUnitVec3i()).dot(view) > Vec3.atLowerCornerOf(facing.getUnitVec3i()).dot(view)) facing = d;
        return BlockHitResult.miss(to, facing, BlockPos.containing(to.x, to.y, to.z));
    }
}
