/*
 * Reads two limits from config/lanbetra.cfg once per run: the per-slot input cap that
 * FixInvWrapper reports and enforces, and a cap on how much a player takes at once. Either getter
 * calls init while loaded is false. init writes a default file if none exists, parses it with
 * Properties, clamps both numbers, and appends the player_take_limit entry to files that lack it.
 * The results are kept in volatile statics, and the loaded flag gates the getters. If reading or
 * parsing fails, the defaults for anything not yet parsed stay in place.
 */
package com.lanbetra;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Properties;

/**
 * LanbeTra 自己的配置文件 config/lanbetra.cfg。
 * 两个数字：压缩机输入格 / AE 接口允许接收的单格上限，以及玩家单次拿取上限。
 */
public final class FixConfig {

    /** 默认上限 10 万；填 -1 表示不限制。 */
    public static final int DEFAULT_LIMIT = 100000;

    /** 下限。 */
    public static final int MIN_LIMIT = 64;

    /**
     * 默认的玩家单次拿取上限：64（原版一组）。-1 表示不限制（不推荐开）。
     * 槽里存了几万个之后，左键一下就会整堆拿走，很容易刷到物品。
     */
    public static final int DEFAULT_PLAYER_TAKE_LIMIT = 64;

    /**
     * Holds Integer.MAX_VALUE when the file asks for no limit; otherwise it holds a value of at
     * least MIN_LIMIT.
     */
    private static volatile int limit = DEFAULT_LIMIT;
    /**
     * Zero means unlimited. When it is positive, init never sets it above limit.
     */
    private static volatile int playerTakeLimit = DEFAULT_PLAYER_TAKE_LIMIT;
    private static volatile boolean loaded = false;

    private FixConfig() {
    }

    /** 返回允许的入格上限，永远不会低于 {@link #MIN_LIMIT}。 */
    public static int getLimit() {
        // This unsynchronized check is only the fast path. init is synchronized and checks loaded
        // again, so concurrent first calls parse the file once.
        if (!loaded) {
            init();
        }
        return limit;
    }

    /** 给界面显示用的文案。 */
    public static String getLimitText() {
        int value = getLimit();
        // Integer.MAX_VALUE is the marker init stores for a non-positive stack_limit, so it is
        // shown as text rather than as a number.
        return value == Integer.MAX_VALUE ? "无限制" : String.valueOf(value);
    }

    /** 返回玩家单次拿取上限，0 表示不限制。 */
    public static int getPlayerTakeLimit() {
        if (!loaded) {
            init();
        }
        return playerTakeLimit;
    }

    public static String getPlayerTakeLimitText() {
        int value = getPlayerTakeLimit();
        return value <= 0 ? "不限制" : String.valueOf(value);
    }

    public static synchronized void init() {
        if (loaded) {
            return;
        }
        int value = DEFAULT_LIMIT;
        int take = DEFAULT_PLAYER_TAKE_LIMIT;
        File file = new File(new File("config"), "lanbetra.cfg");
        try {
            // A missing file is written with defaults first. If writing fails, the second isFile
            // check skips parsing and the defaults stand.
            if (!file.isFile()) {
                writeDefault(file);
            }
            if (file.isFile()) {
                Properties props = new Properties();
                InputStream in = new FileInputStream(file);
                try {
                    props.load(in);
                } finally {
                    in.close();
                }
                String raw = props.getProperty("stack_limit", String.valueOf(DEFAULT_LIMIT)).trim();
                int parsed = Integer.parseInt(raw);
                // Zero or below, such as the documented -1, means unlimited. A positive value is
                // raised to MIN_LIMIT, so stack_limit = 10 gives 64, while 100000 stays 100000.
                value = parsed <= 0 ? Integer.MAX_VALUE : Math.max(MIN_LIMIT, parsed);

                String rawTake = props.getProperty("player_take_limit", String.valueOf(DEFAULT_PLAYER_TAKE_LIMIT)).trim();
                // value is assigned before this line. If player_take_limit is not a number, the
                // parsed stack_limit is kept and only the take limit falls back to its default.
                int parsedTake = Integer.parseInt(rawTake);
                // The take cap is clamped to the slot cap: stack_limit = 100 with
                // player_take_limit = 500 gives 100. A value of -1 gives 0, meaning unlimited.
                take = parsedTake <= 0 ? 0 : Math.max(1, Math.min(parsedTake, value));

                // 老配置文件没有 player_take_limit 这一项：追加一段带注释的说明，下次就能直接改了。
                if (!props.containsKey("player_take_limit")) {
                    // This runs after both values are computed, so the appended text affects only
                    // later runs.
                    appendPlayerTakeLimit(file);
                }
            }
        } catch (Throwable t) {
            System.err.println("[LanbeTra] 读取 config/lanbetra.cfg 失败，使用默认上限 " + DEFAULT_LIMIT);
            t.printStackTrace();
        }
        // Published before loaded is set, so a getter that sees loaded reads a finished pair of
        // values, and one that races the first read waits in init. A failed read is not retried;
        // the defaults then stay for the whole run.
        limit = value;
        playerTakeLimit = take;
        loaded = true;
    }

    /** 老配置文件没有 player_take_limit：在文件末尾追加这一项及其说明。 */
    private static void appendPlayerTakeLimit(File file) {
        try {
            // The second argument opens the file in append mode, so existing entries and comments
            // are kept. Lines end in CRLF, matching writeDefault.
            Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            try {
                writer.write("\r\n");
                writer.write("# player_take_limit：玩家在压缩机界面里单次能拿走多少个。\r\n");
                writer.write("# 槽里能存下几万个之后，左键点一下就会整堆拿走，容易刷物品。\r\n");
                writer.write("# 默认 64（原版一组）；-1 表示不限制（不推荐）。\r\n");
                writer.write("player_take_limit = " + DEFAULT_PLAYER_TAKE_LIMIT + "\r\n");
            } finally {
                writer.close();
            }
        } catch (Throwable t) {
            System.err.println("[LanbeTra] 无法把 player_take_limit 追加到 " + file);
        }
    }

    /**
     * Creates the config directory if needed and writes the full default file. init calls it only
     * when the path is not a regular file.
     */
    private static void writeDefault(File file) {
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory()) {
                dir.mkdirs();
            }
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                writer.write("# LanbeTra 配置文件\r\n");
                writer.write("# 中子素压缩机(无尽贪婪) / 量子压缩机(合成拓展) / 无尽压缩机(无尽箱子) 的输入槽单格上限。\r\n");
                writer.write("# AE2 的 ME 接口是整份样板材料一次性塞进来的，上限不够就会推不进去。\r\n");
                writer.write("# 只要不小于你配方里最大的输入数量即可；-1 表示不限制。\r\n");
                writer.write("# 默认值：" + DEFAULT_LIMIT + "\r\n");
                writer.write("#\r\n");
                writer.write("# player_take_limit：玩家在压缩机界面里单次能拿走多少个。\r\n");
                writer.write("# 槽里能存下几万个之后，左键点一下就会整堆拿走，容易刷物品。\r\n");
                writer.write("# 默认 64（原版一组）；-1 表示不限制（不推荐）。\r\n");
                writer.write("\r\n");
                writer.write("stack_limit = " + DEFAULT_LIMIT + "\r\n");
                writer.write("player_take_limit = " + DEFAULT_PLAYER_TAKE_LIMIT + "\r\n");
            } finally {
                writer.close();
            }
        } catch (Throwable t) {
            System.err.println("[LanbeTra] 无法创建默认配置文件 " + file);
            t.printStackTrace();
        }
    }
}
