/*
 * Draws the stack sitting on a belt block entity, copying what it needs into a State each frame
 * and drawing from that State alone. extractRenderState clears the state and resolves the item
 * model. It then places the cargo by easing it from the entry edge to the exit edge after arrival,
 * with the height set by the belt kind. submit draws one to three turned copies at that point.
 */
package com.beldalio.cosyworks.client;

import com.beldalio.cosyworks.BeltBlock;
import com.beldalio.cosyworks.BeltBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** The cargo, drawn. The block does the running; this does the showing. */
public class BeltRenderer implements BlockEntityRenderer<BeltBlockEntity, BeltRenderer.State> {

    public static class State extends BlockEntityRenderState {
        public final ItemStackRenderState item = new ItemStackRenderState();
        /**
         * Position inside the block, with each axis running from 0 to 1.
         */
        public Vec3 at = Vec3.ZERO;
        public float spin;
        /** Size of the carried stack; decides how many copies are drawn. */
        public int count;
    }

    private final ItemModelResolver resolver;

    public BeltRenderer(BlockEntityRendererProvider.Context context) {
        this.resolver = context.itemModelResolver();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(BeltBlockEntity be, State s, float pt, Vec3 camera,
                                   ModelFeatureRenderer.@Nullable CrumblingOverlay breaking) {
        BlockEntityRenderer.super.extractRenderState(be, s, pt, camera, breaking);
        BlockState st = be.getBlockState();
        // Reset before any early return, since a State can still hold the last frame's cargo.
        s.count = 0;
        s.item.clear();
        if (be.stack().isEmpty() || !(st.getBlock() instanceof BeltBlock belt)
                || belt.kind == BeltBlock.Kind.FILLER || be.getLevel() == null) {
            return;
        }
        // The block position, packed into a long and cut to an int, gives the model resolver a
        // fixed seed for each cell.
        resolver.updateForTopItem(s.item, be.stack(), ItemDisplayContext.GROUND,
                be.getLevel(), null, (int) be.getBlockPos().asLong());
        s.count = be.stack().getCount();
        // Ease from the entry side to the exit side over the STEP ticks after arrival.
        float k = Math.clamp((be.getLevel().getGameTime() - be.arrived() + pt)
                / BeltBlock.STEP, 0.0F, 1.0F);
        Direction out = BeltBlock.out(st);
        Direction from = be.from();
        Vec3 centre = new Vec3(0.5, 0, 0.5);
        // The start is the entry edge, 0.45 from centre. It is the centre instead when the cargo
        // came from above or below or from is null, and the end falls back to the centre the same
        // way for a vertical exit.
        Vec3 a = from != null && !from.getAxis().isVertical()
                ? centre.add(Vec3.atLowerCornerOf(from.getUnitVec3i()).scale(0.45)) : centre;
        Vec3 b = out.getAxis().isVertical() ? centre
                : centre.add(Vec3.atLowerCornerOf(out.getUnitVec3i()).scale(0.45));
        Vec3 pos = a.lerp(b, k);
        // On a ramp the model rises with the distance travelled towards the exit side.
        double y = switch (belt.kind) {
            case RAMP -> {
                // n is the distance along the exit direction counted from the back edge: 0 at the
                // back, 0.45 at centre and 0.9 at the exit. At centre, y works out to 0.42 + 0.45
                // = 0.87.
                double n = pos.subtract(centre).dot(Vec3.atLowerCornerOf(out.getUnitVec3i())) + 0.45;
                yield 0.42 + 0.9 * n / 0.9;
            }
            // Down the chute the model drops as it crosses the block.
            case CHUTE -> 0.95 - 0.8 * k;
            // A chute runs from 0.95 at arrival to 0.15 after STEP ticks; every other kind keeps the
            // cargo at a fixed 0.4.
            default -> 0.4;
        };
        s.at = new Vec3(pos.x, y, pos.z);
        // Yaw of the exit direction, applied negated in submit.
        s.spin = out.toYRot();
    }

    @Override
    public void submit(State s, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        if (s.count == 0 || s.item.isEmpty()) return;
        // One to three stacked copies, depending on the stack size.
        int copies = s.count >= 12 ? 3 : s.count >= 4 ? 2 : 1;
        for (int i = 0; i < copies; i++) {
            pose.pushPose();
            // Each copy sits 0.06 higher and turns 25 degrees further, and the push and pop pair
            // stops one copy's transform from carrying into the next.
            pose.translate(s.at.x, s.at.y + i * 0.06, s.at.z);
            pose.rotateDegrees(Axis.YP, -s.spin + i * 25);
            pose.scale(0.8f, 0.8f, 0.8f);
            s.item.submit(pose, collector, s.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            pose.popPose();
        }
    }
}
