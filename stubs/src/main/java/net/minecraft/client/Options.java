/* Plain stand-in for the game (not Minecraft): the client's key bindings. */
package net.minecraft.client;

import net.minecraft.resources.Identifier;

public class Options {
    private static final KeyMapping.Category MOVEMENT = KeyMapping.Category.register(Identifier.withDefaultNamespace("movement"));
    private static final KeyMapping.Category GAMEPLAY = KeyMapping.Category.register(Identifier.withDefaultNamespace("gameplay"));

    public final KeyMapping keyUp = new KeyMapping("key.forward", 'W', MOVEMENT);
    public final KeyMapping keyLeft = new KeyMapping("key.left", 'A', MOVEMENT);
    public final KeyMapping keyDown = new KeyMapping("key.back", 'S', MOVEMENT);
    public final KeyMapping keyRight = new KeyMapping("key.right", 'D', MOVEMENT);
    public final KeyMapping keyJump = new KeyMapping("key.jump", 32, MOVEMENT);
    public final KeyMapping keyShift = new KeyMapping("key.sneak", 340, MOVEMENT);
    public final KeyMapping keySprint = new KeyMapping("key.sprint", 341, MOVEMENT);
    public final KeyMapping keyUse = new KeyMapping("key.use", -2, GAMEPLAY);
}
