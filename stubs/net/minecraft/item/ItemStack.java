/*
 * Stand-in for Minecraft 1.12.2's ItemStack: an item, a count and tags. It counts, copies, splits,
 * compares and saves as the game does (Count as a byte), under the SRG names the code calls.
 */
package net.minecraft.item;

import net.minecraft.nbt.NBTTagCompound;

public final class ItemStack {

    /** EMPTY */
    public static final ItemStack field_190927_a = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private NBTTagCompound tag;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public ItemStack(NBTTagCompound compound) {
        this.item = Item.byName(compound.getString("id"));
        this.count = compound.func_74771_c("Count");
    }

    /** writeToNBT */
    public NBTTagCompound func_77955_b(NBTTagCompound compound) {
        compound.setString("id", item.getName());
        compound.func_74774_a("Count", (byte) this.count);
        return compound;
    }

    /** isEmpty */
    public boolean func_190926_b() {
        return item == null || count <= 0;
    }

    /** getCount */
    public int func_190916_E() {
        return func_190926_b() ? 0 : count;
    }

    /** setCount */
    public void func_190920_e(int size) {
        count = size;
    }

    /** grow */
    public void func_190917_f(int quantity) {
        count += quantity;
    }

    /** splitStack: takes up to amount off this stack into a new one. */
    public ItemStack func_77979_a(int amount) {
        ItemStack split = func_77946_l();
        split.count = Math.min(amount, func_190916_E());
        count -= split.count;
        return split;
    }

    /** copy */
    public ItemStack func_77946_l() {
        ItemStack copy = new ItemStack(item, count);
        // The copy shares the tag, whereas Minecraft gives the copy its own copy.
        copy.tag = tag;
        return copy;
    }

    /** getMaxStackSize */
    public int func_77976_d() {
        // This is fixed here, whereas Minecraft asks the item, so some stacks stop at 16 or 1.
        return 64;
    }

    /** getDisplayName */
    public String func_82833_r() {
        return item == null ? "air" : item.getName();
    }

    /** setTagCompound */
    public void func_77982_d(NBTTagCompound compound) {
        tag = compound;
    }

    /** areItemsEqual */
    public static boolean func_179545_c(ItemStack a, ItemStack b) {
        return a.item == b.item;
    }

    /** areItemStackTagsEqual */
    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        return a.tag == null ? b.tag == null : a.tag.equals(b.tag);
    }
}
