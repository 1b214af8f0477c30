/* Plain stand-in for the game (not Minecraft): the owner of synced data, told when a value changes. */
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> accessor);
}
