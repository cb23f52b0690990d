/* Stand-in for Forge's Capability: the key a block's getCapability is asked with. */
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}
