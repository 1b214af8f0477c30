/*
 * Places a forklift on the face of the clicked block, facing the way the player looks. The entity
 * is built and positioned on both sides, so the room check runs everywhere. Only the server then
 * checks Guard, adds the entity, emits a place event and uses up one item.
 */
package com.beldalio.cosyworks;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

/**
 * Spawns a forklift where you click.
 */
public class ForkliftItem extends Item {
    public ForkliftItem(final Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(final UseOnContext ctx) {
        Level level = ctx.getLevel();
        BlockPos pos = ctx.getClickedPos();
        // Bottom centre of the block beside the clicked face, so clicking a floor's top sets the
        // truck on that floor.
        BlockPos onto = pos.relative(ctx.getClickedFace());
        Vec3 where = Vec3.atBottomCenterOf(onto);

        ForkliftEntity forklift = CosyWorks.FORKLIFT.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        // Fails if the entity type yields no entity.
        if (forklift == null) {
            return InteractionResult.FAIL;
        }
        Player player = ctx.getPlayer();
        // With no player the truck faces yaw 0.
        forklift.snapTo(where.x, where.y, where.z, player == null ? 0 : player.getYRot(), 0);
        // Tested at the final spot, so a tight space fails before any permission check or item
        // use.
        if (!level.noCollision(forklift, forklift.getBoundingBox())) {
            Out.tell(player, "no_room");
            return InteractionResult.FAIL;
        }
        if (level instanceof ServerLevel server) {
            // Permission is checked for the cell the truck will occupy.
            if (!Guard.mayChange(server, onto, player)) {
                Out.tell(player, "protected");
                return InteractionResult.FAIL;
            }
            server.addFreshEntity(forklift);
            server.gameEvent(player, GameEvent.ENTITY_PLACE, where);
            ctx.getItemInHand().consume(1, player);
        }
        // The client also returns SUCCESS, though only the server spawns the truck.
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(
        final ItemStack stack,
        final TooltipContext context,
        final TooltipDisplay display,
        final Consumer<Component> builder,
        final TooltipFlag flag
    ) {
        // A single gray tooltip line.
        builder.accept(Component.translatable("tooltip.cosyworks.forklift").withStyle(ChatFormatting.GRAY));
    }
}
