/*
 * Plays each job end to end through Play, which sends text commands to a booted world and returns
 * what each command printed, and checks that output with substring and pattern matches. A Play
 * keeps its world between run calls, so multi-step tests make one Play, call run several times and
 * check each stretch of output on its own. CRANE and LIFTED are shared scripts that build a tower
 * crane and a lifted pallet; tests run them first and go on from where they leave the world.
 * Commands take block coordinates, and entity positions print to two decimals.
 */
package com.beldalio.cosyworks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Each job from the README start, as a player would do it. */
class JobsTest {
    /**
     * Builds a crane one mast section short at first: sections at y 64, 65 and 66 leave 67 empty
     * when the cab at 0 68 5 is used, which gives the refusal, and only then is the fourth placed
     * at 67. Jib sections run x 1..4 and counter-jib x -1 and -2 at y 68, so the next use of the
     * cab assembles mast=4 jib=4 counter=2; the trolley hangs under jib x 2 with the hook one
     * block lower. It ends on hotbar slot 8, which was never selected while items were given.
     */
    private static final String[] CRANE = {
        "gamemode creative", "give cosyworks:crane_mast_section 64",
        "place 0 64 5 north", "place 0 65 5 north", "place 0 66 5 north",
        "select 1", "give cosyworks:crane_cab", "place 0 68 5 east", "use 0 68 5",
        "select 0", "place 0 67 5 north",
        "select 2", "give cosyworks:crane_jib_section 64",
        "place 1 68 5 north", "place 2 68 5 north", "place 3 68 5 north", "place 4 68 5 north",
        "select 3", "give cosyworks:crane_counter_jib 64", "place -1 68 5 north", "place -2 68 5 north",
        "select 4", "give cosyworks:crane_trolley", "place 2 67 5 north",
        "select 5", "give cosyworks:crane_hook", "place 2 66 5 north", "select 8"};
    /** A pallet of wool at 0 64 1 lifted by a forklift at 0 64 3 that the player drives. */
    private static final String[] LIFTED = {
        "tp 3.5 64 3.5", "give cosyworks:pallet", "place 0 64 1 north", "select 1", "give minecraft:white_wool 64",
        "use 0 64 1", "select 2", "give cosyworks:forklift", "place 0 64 3 north", "tick 1", "tp 0.5 64 4.8",
        "look 0.5 65 3", "useentity", "useitem"};

    @Test
    void palletTakesAStackAndHandsItBack() {
        // The player holds two pallets, so the first use on the placed pallet puts the second on
        // top at 2 65 0; the wool then fills slot 0, and the last use hands the stack back with
        // the bundle sound.
        String out = new Play().run("give cosyworks:pallet 2", "place 2 64 0 north", "use 2 64 0", "select 1",
                "give minecraft:white_wool 64", "use 2 64 0", "show 2 64 0 2 65 0", "use 2 64 0", "inv");
        assertTrue(out.contains("2 65 0 cosyworks:pallet"), "a held pallet is placed on top: " + out);
        assertTrue(out.contains("slot 0: 64 minecraft:white_wool"), out);
        assertTrue(out.contains("comparator="), out);
        assertTrue(out.contains("sound minecraft:item.bundle.remove_one"), out);
        assertTrue(out.contains("64 minecraft:white_wool"), out);
    }

    @Test
    void craneIsRefusedUntilBuiltThenAssemblesRendersAndSurvivesReload() {
        Play p = new Play();
        String out = p.run(CRANE);
        assertTrue(out.contains("chat: The mast is too short: it needs at least 4 sections under the cab."), out);
        out = p.run("use 0 68 5", "entities");
        assertTrue(out.contains("chat: Crane assembled: mast 4, jib 4."), out);
        assertTrue(out.contains("cosyworks:tower_crane at 0.50 64.00 5.50 mast=4 jib=4 counter=2"), out);
        // An empty show over the whole footprint, x -2..4 at z 5, means every part block was taken
        // away when the crane entity formed.
        assertTrue(p.run("show -2 64 5 4 68 5").isBlank(), "the part blocks became the crane");
        assertTrue(p.run("render").contains("cosyworks:part/crane_hook"));
        // Save and reload must keep the one crane entity with the same mast, jib and counter-jib
        // counts.
        out = p.run("save", "reload", "entities");
        assertTrue(out.contains("saved 1 entities") && out.contains("mast=4 jib=4 counter=2"), out);
    }

    @Test
    void forkliftIsBoardedDrivenAndShowsItsHud() {
        Play p = new Play();
        String out = p.run("give cosyworks:forklift", "place 0 64 3 north", "tick 1", "tp 0.5 64 1.5",
                "look 0.5 65 3", "useentity", "hold forward", "tick 20", "release", "entities", "hud");
        assertTrue(out.contains("riding cosyworks:forklift"), out);
        assertFalse(out.contains("cosyworks:forklift at 0.50 64.00 3.50"), "the truck moved: " + out);
        assertTrue(out.contains("sound cosyworks:entity.forklift.engine"), out);
        assertTrue(out.contains("Forklift controls"), out);
    }

    @Test
    void beltCarriesWhatIsPutOnItToItsEnd() {
        // Of the 20 wool, 16 go onto the belt and 4 stay in slot 1; after 40 ticks an item entity
        // whose x starts with 2. has left the east end of the second belt, whose block spans x 1
        // to 2.
        String out = new Play().run("give cosyworks:conveyor 2", "place 0 64 -6 east", "place 1 64 -6 east",
                "select 1", "give minecraft:white_wool 20", "use 0 64 -6", "render", "tick 40", "entities", "inv");
        assertTrue(out.contains("cosyworks:belt at 0 64 -6: 3 models"), out);
        assertTrue(out.contains("minecraft:item at 2."), out);
        assertTrue(out.contains("slot 1: 4 minecraft:white_wool"), out);
    }

    @Test
    void claimedLandRefusesTheTruck() {
        // The forklift target 25 64 25 lies inside the protected square 20..30, so placing is
        // canceled and no truck entity exists.
        String out = new Play().run("protect 20 20 30 30", "give cosyworks:forklift", "place 25 64 25 north", "entities");
        assertTrue(out.contains("canceled at 25 64 25"), out);
        assertFalse(out.contains("cosyworks:forklift at"), out);
    }

    @Test
    void craneIsDrivenFromTheCabAndLeftBySneaking() {
        Play p = new Play();
        p.run(CRANE);
        // The player stands on the cab top at y 69 and looks into it to board; useitem with
        // nothing under the hook reports so. Slew starts at -90.0 with trolley and hook at 2.00,
        // so holding right must change the state printed right before the release command.
        String out = p.run("use 0 68 5", "tick 1", "tp 0.5 69 4.3", "look 0.5 69.5 5.5", "useentity",
                "hold right", "tick 10", "release", "useitem", "entities");
        assertTrue(out.contains("chat: You are in the cab."), out);
        assertTrue(out.contains("chat: Nothing under the hook."), out);
        assertTrue(out.contains("riding cosyworks:tower_crane") && !out.contains("slew=-90.0 trolley=2.00 hook=2.00 load=none\n> release"), out);
        assertFalse(p.run("hold sneak", "tick 2", "release", "entities").contains("riding"));
    }

    @Test
    void boardShowsTheWeekAndContainerOpens() {
        // 168000 ticks is seven 24000-tick days, and the board's week number must go from 1 to 2
        // across that jump.
        String out = new Play().run("give cosyworks:harbour_master_board", "place 3 64 -3 north", "use 3 64 -3",
                "time 168000", "use 3 64 -3", "select 1", "give cosyworks:container_red", "place 8 64 -3 north", "use 8 64 -3");
        assertTrue(out.contains("chat: Harbour master - week 1"), out);
        assertTrue(out.contains("chat: Harbour master - week 2"), out);
        assertTrue(out.contains("chat: [opened Red Shipping Container]"), out);
    }

    @Test
    void forkliftLiftsAPalletAndRaisesItsForks() {
        Play p = new Play();
        // Holding jump for 2 ticks raises the forks one step; the pallet with one filled slot
        // shows load=1 and boxes=1, and its block must be gone from 0 64 1.
        String out = p.run(LIFTED) + p.run("hold jump", "tick 2", "release", "entities", "show 0 64 1 0 64 1");
        assertTrue(out.contains("chat: Lifted 0.6 t."), out);
        assertTrue(out.contains("forks=1 load=cosyworks:pallet[facing=north,load=1] 0.60t boxes=1"), out);
        assertFalse(out.contains("0 64 1 cosyworks:pallet"), "the pallet left the ground: " + out);
    }

    @Test
    void mastIsClimbedLikeALadder() {
        Play p = new Play();
        p.run(CRANE);
        String out = p.run("use 0 68 5", "tick 1", "tp 0.5 64 4.3", "look 0.5 65.6 5.5", "hold forward", "tick 30", "entities");
        // Walking into the mast from z 4.3 for 30 ticks must climb to y 66.94, which needs the
        // ladder check from LivingEntityMixin.
        assertTrue(out.contains("player at 0.50 66.94 4.70"), out);
    }

    @Test
    void fullPalletSaysSoAndHelpCardTogglesOff() {
        Play p = new Play();
        p.run("give cosyworks:pallet", "place 2 64 0 north", "select 1");
        String out = "";
        // Only the last output is kept, so it is the fifth stack offered that must be refused as
        // full.
        for (int i = 0; i < 5; i++) out = p.run("give minecraft:white_wool 64", "use 2 64 0");
        assertTrue(out.contains("chat: It is full."), out);
        p.run("select 2", "give cosyworks:forklift", "place 0 64 3 north", "tick 1", "tp 0.5 64 4.8",
                "look 0.5 65 3", "useentity", "tick 1");
        out = p.run("hud");
        assertTrue(out.contains("Forklift controls") && out.contains("H: hide this help"), out);
        // After two presses of help the hud must show the fork gauge Forks 0 / 3 without the
        // controls card.
        out = p.run("key help", "tick 1", "key help", "tick 1", "hud");
        assertTrue(out.contains("Forks 0 / 3") && !out.contains("Forklift controls"), out);
    }

    @Test
    void hookLiftsAPalletAndWaitsForItToSettle() {
        Play p = new Play();
        p.run(CRANE);
        // The pallet sits at 2 64 5, straight under the trolley and hook at x 2, so useitem can
        // hook it and report its weight against the limit at that radius.
        String out = p.run("use 0 68 5", "select 6", "give cosyworks:pallet", "place 2 64 5 north", "select 8", "tick 1",
                "tp 0.5 69 4.3", "look 0.5 69.5 5.5", "useentity", "useitem", "tick 8", "hold jump", "tick 10",
                "release", "hold left", "tick 20", "release", "useitem", "entities", "show 2 64 5 2 64 5");
        assertTrue(out.contains("chat: Hooked 0.1 t (limit here 32.0 t)."), out);
        assertTrue(out.contains("chat: Wait for the load to settle."), out);
        assertTrue(out.contains("hook=2.90 load=cosyworks:pallet") && !out.contains("slew=-90.0 trolley=2.00 hook=2.90"), out);
        assertFalse(out.contains("2 64 5 cosyworks:pallet"), out);
    }

    @Test
    void sneakingWithAnEmptyHandDismantlesTheCrane() {
        Play p = new Play();
        p.run(CRANE);
        String out = p.run("use 0 68 5", "tick 1", "tp 0.5 64 4.3", "look 0.5 65.5 5.5", "useentity sneak",
                "entities", "show 0 68 5 0 68 5");
        assertTrue(out.contains("chat: Crane dismantled."), out);
        assertTrue(out.contains("0 68 5 cosyworks:crane_cab[facing=east]") && !out.contains("tower_crane at"), out);
    }

    @Test
    void standingOnTheJibIsNotKickedForFlying() {
        Play p = new Play();
        p.run(CRANE);
        // Survival mode brings in the flying check; the player dropped at y 69.2 over jib section
        // x 4 must rest at 68.90 and stay 100 ticks without a kick, through the crane colliders
        // and the noBlocksAround override.
        String out = p.run("use 0 68 5", "gamemode survival", "tick 1", "tp 4.5 69.2 5.5", "tick 100", "entities");
        assertTrue(out.contains("player at 4.50 68.90 5.50"), out);
        assertFalse(out.contains("kicked"), out);
    }

    @Test
    void liftedPalletContainerAndBeltKeepTheirStockThroughReload() {
        Play p = new Play();
        p.run(LIFTED);
        // The belt at 8 64 -6 faces south into the container placed at 8 64 -3, whose middle part
        // at 8 64 -4 must hold the 32 wool after reload; the pallet kept on the forks through
        // reload is set down by useitem back at 0 64 1.
        String out = p.run("select 3", "give cosyworks:container_red", "place 8 64 -3 north", "give cosyworks:conveyor",
                "place 8 64 -6 south", "select 4", "give minecraft:white_wool 32", "use 8 64 -6", "tick 40",
                "use 8 64 -6", "save", "reload", "useitem", "tick 40", "show 0 64 1 0 64 1", "show 8 64 -4 8 64 -4");
        assertTrue(out.contains("0 64 1 cosyworks:pallet[facing=north,load=1] comparator=4\n  slot 0: 64 minecraft:white_wool"), out);
        assertTrue(out.contains("part=middle] comparator=1\n  slot 0: 32 minecraft:white_wool"), out);
    }

    @Test
    void brokenBlocksDropWhatTheirLootTablesName() {
        String out = new Play().run("give cosyworks:pallet", "place 2 64 0 north", "select 1", "give minecraft:white_wool 64",
                "use 2 64 0", "break 2 64 0", "select 2", "give cosyworks:container_blue", "place 8 64 -3 north",
                "break 8 64 -5", "entities");
        assertTrue(out.contains("1 cosyworks:pallet") && out.contains("64 minecraft:white_wool"), out);
        // Splitting with limit -1 gives one more piece than there are matches, so length 2 means
        // exactly one container dropped although the break hit its part at 8 64 -5.
        assertTrue(out.split("1 cosyworks:container_blue", -1).length == 2, "one container a break: " + out);
    }

    @Test
    void forkliftKnockedDownWobblesThenDropsItselfAndItsLoad() {
        Play p = new Play();
        p.run(LIFTED);
        // Sneaking leaves the truck; the player then stands at z 5.5 facing it.
        p.run("hold sneak", "tick 2", "release", "tp 0.5 64 5.5", "look 0.5 64.5 3.5");
        // One hit must draw the body away from its resting 0.50 64.50 3.50; four more must drop
        // the truck, the pallet and the wool as items.
        String out = p.run("attack", "render");
        assertTrue(out.contains("cosyworks:part/forklift_body at") && !out.contains("forklift_body at 0.50 64.50 3.50"), out);
        out = p.run("attack", "attack", "attack", "attack", "entities");
        assertTrue(out.contains("1 cosyworks:forklift") && out.contains("1 cosyworks:pallet")
                && out.contains("64 minecraft:white_wool") && !out.contains("cosyworks:forklift at"), out);
    }

    @Test
    void craneIsDrawnWhereItHasSlewed() {
        Play p = new Play();
        p.run(CRANE);
        String out = p.run("use 0 68 5", "tick 1", "tp 0.5 69 4.3", "look 0.5 69.5 5.5", "useentity",
                "hold left forward", "tick 20", "release", "tick 60", "entities", "render");
        // Captures, in this order, the slew angle and trolley radius from the entities output and
        // the drawn trolley's x and z from the render output.
        Matcher m = Pattern.compile("slew=(\\S+) trolley=(\\S+)[\\s\\S]*crane_trolley at (\\S+) \\S+ (\\S+)").matcher(out);
        assertTrue(m.find() && !m.group(1).equals("-90.0"), out);
        double yaw = Math.toRadians(Double.parseDouble(m.group(1))), r = Double.parseDouble(m.group(2));
        // The trolley is drawn at 0.5 - sin(yaw)·r, 5.5 + cos(yaw)·r around the mast centre; at
        // the starting slew -90 with r 2 that gives 2.5, 5.5, the centre of block 2 67 5, which is
        // why slew must first have moved.
        assertEquals(0.5 - Math.sin(yaw) * r, Double.parseDouble(m.group(3)), 0.02, out);
        assertEquals(5.5 + Math.cos(yaw) * r, Double.parseDouble(m.group(4)), 0.02, out);
    }
}
