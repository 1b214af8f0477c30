/* Plain stand-in for the game (not Minecraft): the client — its player, keys, HUD, item use, its copies of the server's entities, ticking and a recorded render pass. */
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.core.registries.BuiltInClientRegistries;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ServerLevel level;
    /** The copies of the server's drawn entities, ticked here and drawn by render. */
    private final ClientLevel clientLevel = new ClientLevel();
    private final Map<Entity, Entity> copies = new LinkedHashMap<>();
    public final Options options;
    public final Font font = new Font();
    private int rightClickDelay;
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();
    private final Map<Identifier, EntityRenderer<?, ?>> entityRenderers = new HashMap<>();
    private final Map<Identifier, BlockEntityRenderer<?, ?>> blockEntityRenderers = new HashMap<>();

    /** A client on the shared level, playing as the given server player; keys stay as held across a new client. */
    public Minecraft(ServerLevel level, ServerPlayer serverPlayer) {
        this.options = instance != null ? instance.options : new Options();
        this.level = level;
        this.player = new LocalPlayer(this, level, serverPlayer);
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public boolean isPaused() { return false; }

    public void tick() {
        if (rightClickDelay > 0) rightClickDelay--;
        if (player != null) player.tick();
        receive();
        for (Entity c : clientLevel.getAllEntities()) c.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Right-click with the held item; the mod's mixin takes it over at the head for machines. No plain item here has a use of its own. */
    public void startUseItem() {
        rightClickDelay = 4;
    }

    /** What the server sends: new entities that have a renderer spawn as copies, gone ones leave, each copy takes the server's synced data and its position to ease to. */
    private void receive() {
        for (Entity e : level.getAllEntities()) {
            if (e instanceof Player || copies.containsKey(e)
                    || BuiltInClientRegistries.ENTITY_RENDERER.getValue(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType())) == null) continue;
            Entity c = e.getType().create(clientLevel, EntitySpawnReason.LOAD);
            if (c == null) continue;
            c.snapTo(e.getX(), e.getY(), e.getZ(), e.getYRot(), e.getXRot());
            clientLevel.addFreshEntity(c);
            copies.put(e, c);
        }
        copies.entrySet().removeIf(m -> {
            if (!m.getKey().isRemoved()) return false;
            m.getValue().discard();
            m.getValue().onClientRemoval();
            return true;
        });
        copies.forEach((e, c) -> {
            c.getEntityData().assignValues(e.getEntityData());
            c.getInterpolation().interpolateTo(e.position(), e.getYRot(), e.getXRot());
        });
    }

    /** Runs the HUD elements into a recorder and returns what they drew. */
    public List<String> extractHud() {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(427, 240);
        for (HudElement e : HudElementRegistry.elements()) e.extract(g);
        return g.lines;
    }

    /** Runs every registered renderer over the client's entity copies and the level's block entities; returns what each submitted. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<String> renderLevel(float partial) {
        List<String> out = new ArrayList<>();
        CameraRenderState camera = new CameraRenderState();
        receive();
        for (Entity e : clientLevel.getAllEntities()) {
            Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
            EntityRenderer r = entityRenderers.computeIfAbsent(id, k -> {
                EntityRendererProvider<?> p = BuiltInClientRegistries.ENTITY_RENDERER.getValue(k);
                return p == null ? null : p.create(new EntityRendererProvider.Context(itemModelResolver));
            });
            if (r == null) continue;
            EntityRenderState s = r.createRenderState();
            r.extractRenderState(e, s, partial);
            PoseStack pose = new PoseStack();
            pose.translate(s.x, s.y, s.z);
            submitted(out, String.format("%s at %.2f %.2f %.2f", id, s.x, s.y, s.z), c -> r.submit(s, pose, c, camera));
        }
        for (BlockEntity be : level.getBlockEntities()) {
            Identifier id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType());
            BlockEntityRenderer r = blockEntityRenderers.computeIfAbsent(id, k -> {
                BlockEntityRendererProvider<?, ?> p = BuiltInClientRegistries.BLOCK_ENTITY_RENDERER.getValue(k);
                return p == null ? null : p.create(new BlockEntityRendererProvider.Context(itemModelResolver));
            });
            if (r == null) continue;
            BlockEntityRenderState s = r.createRenderState();
            r.extractRenderState(be, s, partial, player.getEyePosition(partial), null);
            BlockPos pos = be.getBlockPos();
            PoseStack pose = new PoseStack();
            pose.translate(pos.getX(), pos.getY(), pos.getZ());
            submitted(out, id + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ(), c -> r.submit(s, pose, c, camera));
        }
        return out;
    }

    private static void submitted(List<String> out, String what, java.util.function.Consumer<SubmitNodeCollector> submit) {
        SubmitNodeCollector c = new SubmitNodeCollector();
        submit.accept(c);
        out.add(what + ": " + c.submitted.size() + " models");
        for (String s : c.submitted) out.add("  " + s);
    }
}
