/* Plain stand-in for the game (not Minecraft): where loading and saving report problems. */
package net.minecraft.util;

public interface ProblemReporter {
    /** Drops every report. */
    ProblemReporter DISCARDING = problem -> {};

    void report(String problem);
}
