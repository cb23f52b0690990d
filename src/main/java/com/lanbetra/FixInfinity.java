/*
 * Decides whether a stack offered to the infinity compressor matches the recipe that machine
 * currently holds. The machine is recognized by its runtime class name, so this class does not
 * link against that machine's code. The compressorRecipeField field and its type's
 * matches(ItemStack) method are looked up by reflection once per class and cached. Every uncertain
 * case answers true so insertion goes ahead: another inventory, a failed lookup, an unset recipe,
 * or an error while checking.
 */
package com.lanbetra;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

/**
 * 无尽压缩机专用的配方门卫：材料和机器里当前的配方对不上时拒收。
 */
public final class FixInfinity {

    /** 无尽压缩机类名。 */
    private static final String TILE =
            "wanion.avaritiaddons.block.infinitycompressor.TileEntityInfinityCompressor";

    /** 无尽压缩机管 Field[0]、Method[1]；模组版本不对或者找不到就是 MISS。 */
    private static final ConcurrentMap<Class<?>, Object[]> CACHE =
            new ConcurrentHashMap<Class<?>, Object[]>();
    /**
     * A marker stored for classes whose lookup failed, so failed reflection is not retried;
     * callers compare against it by identity.
     */
    private static final Object[] MISS = new Object[0];

    private FixInfinity() {
    }

    /** 这个库存是不是无尽压缩机。 */
    public static boolean isInfinityCompressor(IInventory inv) {
        // The names must match exactly, so a subclass is not treated as the compressor.
        return inv != null && TILE.equals(inv.getClass().getName());
    }

    /**
     * 这种材料现在塞得进无尽压缩机吗。
     *
     * 不是无尽压缩机、反射失败或者检查出错时一律放行；否则交给机器配方字段的 matches 判定。
     */
    public static boolean willConsume(IInventory inv, ItemStack stack) {
        if (!isInfinityCompressor(inv) || stack == null || stack.func_190926_b()) {
            return true;
        }
        Object[] resolved = resolve(inv.getClass());
        if (resolved == MISS) {
            return true; // 找不到字段就放行
        }
        try {
            Object recipeHolder = ((Field) resolved[0]).get(inv);
            if (recipeHolder == null) {
                // A null holder means the machine has no recipe yet, so any material is accepted.
                return true;
            }
            Object matched = ((Method) resolved[1]).invoke(recipeHolder, stack);
            // Any return other than Boolean.TRUE, including null, counts as a mismatch.
            return Boolean.TRUE.equals(matched);
        } catch (Throwable t) {
            FixLog.once("infinity-check", "无尽压缩机的配方检查失败，已放行：" + t);
            return true;
        }
    }

    private static Object[] resolve(Class<?> cls) {
        Object[] cached = CACHE.get(cls);
        if (cached != null) {
            return cached;
        }
        Object[] value = MISS;
        try {
            Field recipeField = cls.getDeclaredField("compressorRecipeField");
            recipeField.setAccessible(true);
            Method matches = recipeField.getType().getMethod("matches", ItemStack.class);
            matches.setAccessible(true);
            value = new Object[]{recipeField, matches};
        } catch (Throwable t) {
            FixLog.once("infinity-resolve", "无尽压缩机的配方字段没找到（模组版本可能变了）：" + t);
        }
        // Both found values and MISS are cached, so each class is reflected at most once unless
        // two threads race here.
        CACHE.put(cls, value);
        return value;
    }
}
