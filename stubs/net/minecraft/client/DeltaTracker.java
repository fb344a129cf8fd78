// Stand-in for Minecraft's DeltaTracker (the game cannot be had here): the frame time handed to GUI layers.
package net.minecraft.client;

/**
 * This stub has no methods; the game's DeltaTracker reports frame and tick deltas.
 */
public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {
    };
}
