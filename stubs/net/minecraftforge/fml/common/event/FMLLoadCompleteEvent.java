/* Stand-in for Forge's load complete event. */
package net.minecraftforge.fml.common.event;

public class FMLLoadCompleteEvent {
}
