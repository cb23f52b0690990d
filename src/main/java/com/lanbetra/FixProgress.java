/*
 * Replaces the infinity compressor's progress step so that a large batch of material yields every
 * result its progress covers at once. addProgress reads the recipe, its cost and result, and the
 * progress and machine fields through reflection cached per class. It adds the amount to the
 * stored progress, puts whole portions into output slot 0 up to the room there, and stores the
 * remainder. If the cost cannot be read, it falls back to the machine's own addProgress. If the
 * progress or machine field is missing, it feeds the amount to that method in cost-sized slices.
 * Errors are logged once and also fall back.
 */
package com.lanbetra;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * 无尽压缩机一次吃进一大堆材料时的进度结算：
 * 把收到的材料一起算，能出几份就出几份，余下的进度留给下一份。
 */
public final class FixProgress {

    /** 每个类的反射句柄只解析一次。 */
    private static final ConcurrentMap<Class<?>, Object[]> CACHE =
            new ConcurrentHashMap<Class<?>, Object[]>();

    /** 按配方类缓存 getCost / getResult 方法。 */
    private static final ConcurrentMap<Class<?>, Method> COST_CACHE =
            new ConcurrentHashMap<Class<?>, Method>();
    /**
     * Works like COST_CACHE: one reflected method per recipe class, filled on first use.
     */
    private static final ConcurrentMap<Class<?>, Method> RESULT_CACHE =
            new ConcurrentHashMap<Class<?>, Method>();

    /** resolve 的未命中标记。 */
    private static final Object[] MISS = new Object[0];

    private FixProgress() {
    }

    /**
     * 把收到的整堆材料直接算成完整份数，能出几份结果就出几份，余下的进度留给下一份。
     */
    public static void addProgress(Object recipeFieldObject, int amount) {
        // With no holder or a non-positive amount, nothing runs, not even the machine's own
        // method.
        if (recipeFieldObject == null || amount <= 0) {
            return;
        }
        Object[] resolved = resolve(recipeFieldObject.getClass());
        if (resolved == MISS) {
            FixLog.once("progress-resolve", "无尽压缩机的进度字段没找到（模组版本可能变了），进度改写已跳过。");
            return;
        }
        try {
            Object recipe = ((Field) resolved[0]).get(recipeFieldObject);
            if (recipe == null) {
                // 没有配方就不处理。
                FixLog.once("progress-no-recipe", "无尽压缩机的配方是空的，这次送进来的材料没有被处理。");
                return;
            }
            // If getCost returns anything other than an Integer, costOf gives -1, which leads to
            // the fallback below.
            int cost = costOf(recipe);
            if (cost <= 0) {
                // 读不到配方成本就退回原版结算。
                FixLog.once("progress-cost", "无尽压缩机读不到配方成本，已退回原版结算（一次只会产出一份）。");
                vanilla(resolved, recipeFieldObject, amount);
                return;
            }
            Field progressField = (Field) resolved[2];
            Field tileField = (Field) resolved[3];
            if (progressField == null || tileField == null) {
                // progress / 机器字段缺失：按成本逐份交给原版结算。
                FixLog.once("progress-fallback",
                        "无尽压缩机的 progress / 机器字段没反射到，已退回逐份结算。");
                split(resolved, recipeFieldObject, recipe, cost, amount);
                return;
            }

            // The stored progress plus the new amount decides the portions. For example, progress
            // 30 and amount 250 with cost 100 give a total of 280.
            int total = progressField.getInt(recipeFieldObject) + amount;
            if (total < cost) {
                // Below the cost nothing is produced, and the total is just stored.
                progressField.setInt(recipeFieldObject, total);
                return;
            }
            ItemStack result = resultOf(recipe);
            IInventory tile = (IInventory) tileField.get(recipeFieldObject);
            // Continuing the example: produced = 280 / 100 = 2 and remainder = 80.
            int produced = total / cost;
            int remainder = total - produced * cost;
            // 输出槽空位不够时只产出放得下的份数，余下进度保留。
            int room = roomFor(tile, result);
            // roomFor returns -1 when there is no machine or no result, and then the portion count
            // is not capped.
            if (room >= 0) {
                // A result count of zero or less is treated as 1, so the division below never
                // divides by zero.
                int perOutput = Math.max(1, result.func_190916_E());
                // With room 1 and a one-item result, fit is 1, so produced drops from 2 to 1 and
                // remainder becomes 280 - 100 = 180.
                int fit = room / perOutput;
                if (produced > fit) {
                    produced = fit;
                    remainder = total - produced * cost;
                    FixLog.firstFew("progress-output-full", 3,
                            "无尽压缩机的输出槽放不下更多产物，剩余 " + remainder
                                    + " 点进度留到物流把产物抽走之后再结算。");
                }
            }
            for (int i = 0; i < produced; i++) {
                output(tile, result);
            }
            if (remainder == 0) {
                // 进度正好用完时清掉当前配方。
                ((Field) resolved[0]).set(recipeFieldObject, null);
            }
            // If output room capped produced at 0, the whole total is stored here and waits for a
            // later call.
            progressField.setInt(recipeFieldObject, remainder);
            FixLog.firstFew("progress-ok", 5, "无尽压缩机进度：收到 " + amount + "，配方成本 " + cost
                    + " -> 产出 " + produced + " 份，剩余进度 " + remainder + "。");
        } catch (Throwable t) {
            FixLog.once("progress", "无尽压缩机的进度累加改写失败，已退回原版行为：" + describe(t));
            // The fallback receives this call's full amount.
            vanilla(resolved, recipeFieldObject, amount);
        }
    }

    /**
     * 退化结算：按配方成本把进度切成若干份，逐份交给原版 addProgress；
     * 配方被原版清掉时先放回去。
     */
    private static void split(Object[] resolved, Object recipeFieldObject, Object recipe, int cost, int amount) {
        int guard = 0;
        int remaining = amount;
        // 上限只防坏数据把循环拖死。
        while (remaining > 0 && guard < 100000) {
            // Cost-sized slices mean each call to the machine's method sees at most one portion:
            // amount 250 with cost 100 gives calls of 100, 100 and 50.
            int slice = Math.min(remaining, cost);
            try {
                // Putting the recipe back before each slice lets later slices count toward the
                // same recipe after the machine's method has cleared it. Errors here are ignored,
                // and the slice is still passed on.
                if (((Field) resolved[0]).get(recipeFieldObject) == null) {
                    ((Field) resolved[0]).set(recipeFieldObject, recipe);
                }
            } catch (Throwable ignored) {
            }
            vanilla(resolved, recipeFieldObject, slice);
            remaining -= slice;
            guard++;
        }
    }

    /** 把一份产物放进输出槽 0。 */
    private static void output(IInventory tile, ItemStack result) {
        if (tile == null || result == null || result.func_190926_b()) {
            return;
        }
        ItemStack slot = tile.func_70301_a(0);
        // An empty slot is set to the result's func_77946_l. A stack the result can merge with
        // grows by the result's count, followed by func_70296_d.
        if (slot.func_190926_b()) {
            tile.func_70299_a(0, result.func_77946_l());
        } else if (ItemHandlerHelper.canItemStacksStack(slot, result)) {
            slot.func_190920_e(slot.func_190916_E() + result.func_190916_E());
            tile.func_70296_d();
        } else {
            // 别的东西还堵在槽口：产物没处放。
            FixLog.once("progress-output-mismatch", "无尽压缩机的输出槽里是别的物品，产物没有放进去，进度会一直留着：请先把输出槽清空。");
        }
    }

    /** 输出槽还能收下多少个这种产物：-1 表示没有机器或产物为空，不限制。 */
    private static int roomFor(IInventory tile, ItemStack result) {
        if (tile == null || result == null || result.func_190926_b()) {
            return -1;
        }
        ItemStack slot = tile.func_70301_a(0);
        if (slot.func_190926_b()) {
            // For an empty slot, the room is the smaller of func_70297_j_ and the result's
            // func_77976_d; 64 and 64 give 64.
            return Math.max(0, Math.min(tile.func_70297_j_(), result.func_77976_d()));
        }
        if (!ItemHandlerHelper.canItemStacksStack(slot, result)) {
            return 0;
        }
        // For a matching slot, the room is the same cap minus what is there: a cap of 64 with 60
        // present leaves 4. Math.max keeps the result from going negative.
        return Math.max(0, Math.min(tile.func_70297_j_(), slot.func_77976_d()) - slot.func_190916_E());
    }

    /**
     * The cached array is laid out as: 0 the compressorRecipe field, 1 the public
     * addProgress(int), 2 the progress field or null, 3 the machine field or null. If either of
     * the first two is missing, the class is cached as MISS.
     */
    private static Object[] resolve(Class<?> cls) {
        Object[] cached = CACHE.get(cls);
        if (cached != null) {
            return cached;
        }
        Object[] value = MISS;
        try {
            Field recipeField = cls.getDeclaredField("compressorRecipe");
            recipeField.setAccessible(true);
            Method addProgress = cls.getMethod("addProgress", int.class);
            addProgress.setAccessible(true);
            // progress / 机器字段可选，缺了就走逐份结算。
            value = new Object[]{recipeField, addProgress,
                    optionalField(cls, "progress"), optionalField(cls, "tileEntityInfinityCompressor")};
        } catch (Throwable t) {
            FixLog.once("progress-resolve", "无尽压缩机的进度字段没找到（模组版本可能变了），进度改写已跳过：" + describe(t));
        }
        CACHE.put(cls, value);
        return value;
    }

    private static Field optionalField(Class<?> cls, String name) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }

    private static int costOf(Object recipe) throws Exception {
        Class<?> cls = recipe.getClass();
        Method getCost = COST_CACHE.get(cls);
        if (getCost == null) {
            getCost = cls.getMethod("getCost");
            getCost.setAccessible(true);
            COST_CACHE.put(cls, getCost);
        }
        Object value = getCost.invoke(recipe);
        return value instanceof Integer ? (Integer) value : -1;
    }

    private static ItemStack resultOf(Object recipe) throws Exception {
        Class<?> cls = recipe.getClass();
        Method getResult = RESULT_CACHE.get(cls);
        if (getResult == null) {
            getResult = cls.getMethod("getResult");
            getResult.setAccessible(true);
            RESULT_CACHE.put(cls, getResult);
        }
        Object value = getResult.invoke(recipe);
        return value instanceof ItemStack ? (ItemStack) value : ItemStack.field_190927_a;
    }

    /**
     * Calls the machine's own addProgress through the cached method. A failure is logged once and
     * swallowed, so callers never see an exception.
     */
    private static void vanilla(Object[] resolved, Object recipeFieldObject, int amount) {
        try {
            ((Method) resolved[1]).invoke(recipeFieldObject, amount);
        } catch (Throwable t) {
            FixLog.once("progress-vanilla", "无尽压缩机的进度写入失败：" + describe(t));
        }
    }

    /** 沿 cause 链找到根因，附在异常描述后面。 */
    private static String describe(Throwable t) {
        Throwable root = t;
        // Follows at most 16 causes, and a cause that points to itself ends the walk.
        for (int i = 0; i < 16 && root.getCause() != null && root.getCause() != root; i++) {
            root = root.getCause();
        }
        // The root is appended only when it differs from t itself.
        return root == t ? t.toString() : t.toString() + "（根因：" + root + "）";
    }
}
