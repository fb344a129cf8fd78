// Stand-in for NeoForge's IModBusEvent (the loader cannot be had here): marks the events of the mod bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
