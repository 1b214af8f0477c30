/*
 * Keeps static state shared by every vehicle. tick notices when the player gets on or off a crane
 * or forklift and counts down the automatic help timer. toggleHelp flips the manual flag. extract
 * draws a readout box at the top right and, while help shows, a key card on the left. The card
 * shows for 240 ticks on each of the first three entries, and getting off clears both the flag and
 * the timer.
 */
package com.beldalio.cosyworks.client;

import com.beldalio.cosyworks.ForkliftEntity;
import com.beldalio.cosyworks.TowerCraneEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * HUD readout while riding a crane or forklift, plus a help card shown
 * automatically on the first few entries and toggled by a keybind.
 */
public final class WorksHud {
    /**
     * helpOn is the keybind flag and helpTicks the automatic countdown; either one alone shows the
     * card. wasIn holds the previous tick's riding state for edge detection, and timesIn counts
     * entries.
     */
    private static boolean helpOn;
    private static boolean wasIn;
    private static int helpTicks;
    private static int timesIn;

    private WorksHud() {}

    /** The keybind's action. */
    public static void toggleHelp() {
        // Clearing the countdown leaves the toggle in sole control: a press during an automatic
        // showing sets helpOn, so the card stays, and the next press hides it.
        helpOn = !helpOn;
        helpTicks = 0;
    }

    public static boolean helpShowing() {
        return helpOn || helpTicks > 0;
    }

    static void tick(Minecraft mc) {
        boolean in = mc.player != null && (mc.player.getVehicle() instanceof TowerCraneEntity
            || mc.player.getVehicle() instanceof ForkliftEntity);
        // ++timesIn runs only on the tick the player gets on, so it counts entries, and only
        // entries 1 to 3 start the countdown.
        if (in && !wasIn && ++timesIn <= 3) {
            helpTicks = 240;  // ~12 s
        }
        if (!in) {
            helpOn = false;
            helpTicks = 0;
        }
        wasIn = in;
        // The countdown holds while the game is paused.
        if (helpTicks > 0 && !mc.isPaused()) helpTicks--;
    }

    static void extract(GuiGraphicsExtractor g) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        List<Component> lines = new ArrayList<>();
        boolean crane;

        // The crane's hook line shows the hook value minus one while loaded, which matches the
        // load drawn one block below the hook; the load bar is scaled against the chart limit at
        // the current trolley reach.
        if (mc.player.getVehicle() instanceof TowerCraneEntity c) {
            crane = true;
            float reach = c.trolley();
            float lim = TowerCraneEntity.limit(reach);
            float t = c.tonnes();
            lines.add(Component.translatable("hud.cosyworks.crane"));
            lines.add(t > 0
                ? Component.translatable("hud.cosyworks.load",
                String.format("%.1f", t), bar(t, lim))
                : Component.translatable("hud.cosyworks.no_load"));
            lines.add(Component.translatable("hud.cosyworks.hook",
                String.format("%.1f", c.hook() - (t > 0 ? 1 : 0))));
            lines.add(Component.translatable("hud.cosyworks.reach",
                String.format("%.1f", reach), c.jib()));
            lines.add(Component.translatable("hud.cosyworks.chart",
                String.format("%.1f", lim)));
            if (t > 0 && c.settleTicks() > 0) {
                lines.add(Component.translatable("hud.cosyworks.settling"));
            }
        } else if (mc.player.getVehicle() instanceof ForkliftEntity f) {
            crane = false;
            lines.add(Component.translatable("hud.cosyworks.forklift"));
            // Shows the fork level out of MAX_FORKS, and scales the load bar against MAX_TONNES.
            lines.add(Component.translatable("hud.cosyworks.forks",
                f.forkLevel(), ForkliftEntity.MAX_FORKS));
            lines.add(f.tonnes() > 0
                ? Component.translatable("hud.cosyworks.load",
                String.format("%.1f", f.tonnes()), bar(f.tonnes(), ForkliftEntity.MAX_TONNES))
                : Component.translatable("hud.cosyworks.no_load"));
        } else {
            return;
        }

        Font font = mc.font;
        int w = 0;
        for (Component c : lines) w = Math.max(w, font.width(c));
        // Right-aligns the box 10 px from the edge, sized to the widest line, with 11 px per line
        // and a thin strip along its top edge.
        int x = g.guiWidth() - w - 10;
        int y = 6;
        g.fill(x - 5, y - 4, x + w + 5, y + lines.size() * 11 + 1, 0x90141414);
        g.fill(x - 5, y - 4, x + w + 5, y - 3, 0xC0F2B632);
        for (int i = 0; i < lines.size(); i++) {
            g.text(font, lines.get(i), x, y, i == 0 ? 0xFFF2B632 : 0xFFF1ECE2, true);
            y += 11;
        }

        if (helpShowing()) helpCard(g, mc, font, crane);
    }

    private static void helpCard(GuiGraphicsExtractor g, Minecraft mc, Font font, boolean crane) {
        Options o = mc.options;
        List<Component> lines = new ArrayList<>();
        if (crane) {
            lines.add(Component.translatable("help.cosyworks.crane_title"));
            lines.add(Component.translatable("help.cosyworks.trolley",
                o.keyUp.getTranslatedKeyMessage(), o.keyDown.getTranslatedKeyMessage()));
            lines.add(Component.translatable("help.cosyworks.swing",
                o.keyLeft.getTranslatedKeyMessage(), o.keyRight.getTranslatedKeyMessage()));
            lines.add(Component.translatable("help.cosyworks.hook_up",
                o.keyJump.getTranslatedKeyMessage()));
            lines.add(Component.translatable("help.cosyworks.hook_down",
                o.keySprint.getTranslatedKeyMessage()));
            lines.add(Component.translatable("help.cosyworks.grab",
                o.keyUse.getTranslatedKeyMessage()));
            lines.add(Component.translatable("help.cosyworks.chart_tip"));
        } else {
            lines.add(Component.translatable("help.cosyworks.forklift_title"));
            lines.add(Component.translatable("help.cosyworks.drive",
                o.keyUp.getTranslatedKeyMessage(), o.keyDown.getTranslatedKeyMessage(),
                o.keyLeft.getTranslatedKeyMessage(), o.keyRight.getTranslatedKeyMessage()));
            lines.add(Component.translatable("help.cosyworks.forks_up",
                o.keyJump.getTranslatedKeyMessage()));
            lines.add(Component.translatable("help.cosyworks.forks_down",
                o.keySprint.getTranslatedKeyMessage()));
            lines.add(Component.translatable("help.cosyworks.forks_use",
                o.keyUse.getTranslatedKeyMessage()));
        }
        lines.add(Component.translatable("help.cosyworks.leave",
            o.keyShift.getTranslatedKeyMessage()));
        lines.add(Component.translatable("help.cosyworks.toggle",
            CosyWorksClient.HELP.getTranslatedKeyMessage()));

        int w = 0;
        for (Component c : lines) w = Math.max(w, font.width(c));
        int x = 10;
        // Starts n · 6 px above the middle, about half the 11 px line pitch per line, which
        // roughly centres the card; 9 lines start 54 px above the middle.
        int y = g.guiHeight() / 2 - lines.size() * 6;
        g.fill(x - 6, y - 6, x + w + 6, y + lines.size() * 11 + 3, 0xB0141414);
        g.fill(x - 6, y - 6, x + w + 6, y - 5, 0xFFF2B632);
        for (int i = 0; i < lines.size(); i++) {
            g.text(font, lines.get(i), x, y, i == 0 ? 0xFFF2B632 : 0xFFF1ECE2, true);
            y += 11;
        }
    }

    private static String bar(float v, float of) {
        int n = 8;
        // Uses eight cells, filled in proportion and capped at 8. The divisor is floored at 0.01
        // so a zero limit can't divide by zero. For example, v = 3 of 4 fills round(6) = 6 cells
        // and leaves 2 empty.
        int f = Math.min(n, Math.round(v / Math.max(0.01f, of) * n));
        return "█".repeat(f) + "░".repeat(n - f);
    }
}
