/* Plain stand-in for the game (not Minecraft): a named happening in the world that listeners (here: the event log) can notice. */
package net.minecraft.world.level.gameevent;

public record GameEvent(String name) {
    public static final GameEvent BLOCK_PLACE = new GameEvent("block_place");
    public static final GameEvent BLOCK_DESTROY = new GameEvent("block_destroy");
    public static final GameEvent ENTITY_PLACE = new GameEvent("entity_place");

    @Override public String toString() { return name; }
}
