/* Stand-in for Minecraft's Item: a named kind of item, found again by its name when a stack is read. */
package net.minecraft.item;

import java.util.HashMap;
import java.util.Map;

public class Item {

    private static final Map<String, Item> REGISTRY = new HashMap<String, Item>();

    private final String name;

    public Item(String name) {
        this.name = name;
        REGISTRY.put(name, this);
    }

    public static Item byName(String name) {
        return REGISTRY.get(name);
    }

    public String getName() {
        return name;
    }
}
