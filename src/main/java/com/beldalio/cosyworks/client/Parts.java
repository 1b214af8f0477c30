/*
 * Maps names to what the renderers draw: part builds a stick that shows the named model through
 * its item_model component, and load turns a load visual number into a model name.
 */
package com.beldalio.cosyworks.client;

import com.beldalio.cosyworks.CosyWorks;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Model names → part items: a stick whose {@code item_model} points at
 *  {@code part/<name>}. */
final class Parts {
    private Parts() {}

    static ItemStack part(String name) {
        // Builds a fresh stack on every call; both renderers cache the result per name.
        ItemStack s = new ItemStack(Items.STICK);
        s.set(DataComponents.ITEM_MODEL, CosyWorks.id("part/" + name));
        return s;
    }

    /** The load's model name: 0–15 are containers by dye colour, 16–20
     *  pallets, anything higher a bundle. */
    static String load(int visual) {
        if (visual < 16) {
            return "load_container_" + DyeColor.byId(visual).getSerializedName();
        }
        // Pallets are numbered from 0: visual 16 gives load_pallet_0, 20 gives load_pallet_4, and
        // 21 or more gives a bundle.
        if (visual < 21) return "load_pallet_" + (visual - 16);

        return "load_bundle";
    }

    /** Whether the load visual is one of the 16 containers. */
    static boolean isContainer(int visual) {
        return visual >= 0 && visual < 16;
    }
}
