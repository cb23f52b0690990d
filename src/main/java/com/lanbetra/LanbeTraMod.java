/*
 * Mod entry point that loads configuration in pre-initialization and, once loading completes,
 * prints a self-check to standard output and standard error. For each supported machine mod that
 * is present, it reports the configured limits and whether each related patch flag is set, and it
 * prints a skip line for absent mods. Failures that need action go to the error stream, while
 * states that can be normal stay on standard output.
 */
package com.lanbetra;

import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLLoadCompleteEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

/**
 * 压缩机系列机器自动化修补。
 *
 * 启动完成时做一次自检，把各压缩机补丁是否生效写进日志。
 */
@Mod(modid = LanbeTraMod.MODID, name = LanbeTraMod.NAME, version = LanbeTraMod.VERSION, acceptableRemoteVersions = "*")
public class LanbeTraMod {
    public static final String MODID = "lanbetra";
    public static final String NAME = "Compressor Fix";
    /**
     * Printed in the self-check header, so logs show which build produced them.
     */
    public static final String VERSION = "1.2.9";

    // ==================== 生命周期 ====================

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Pre-initialization runs before load completion, so the limit texts read by the
        // self-check are set up by then.
        FixConfig.init();
    }

    @Mod.EventHandler
    public void loadComplete(FMLLoadCompleteEvent event) {
        // 启动自检：把上限、各机器是否命中补丁的事实写进 latest.log，不用进游戏就能发给作者。
        // Each machine is reported only when its mod is present, so a missing mod gives a skip
        // line instead of a false failure.
        boolean avaritiaLoaded = Loader.isModLoaded("avaritia");
        // Each flag is read once and gates exactly one machine block below.
        boolean extendedCraftingLoaded = Loader.isModLoaded("extendedcrafting");
        boolean avaritiaddonsLoaded = Loader.isModLoaded("avaritiaddons");

        System.out.println("[LanbeTra] ===== 自检 " + VERSION + " =====");
        System.out.println("[LanbeTra] 压缩机输入槽单格上限 = " + FixConfig.getLimitText());
        System.out.println("[LanbeTra] 玩家在压缩机界面里单次可拿走 = " + FixConfig.getPlayerTakeLimitText());

        if (avaritiaLoaded) {
            report("无尽贪婪 中子素压缩机", LanbeTraTransformer.isAvaritiaPatched());
            // 界面类要到打开界面时才会加载，没开过界面时报"还没修补"属于正常。
            reportPlayerLimit("无尽贪婪 中子素压缩机界面", LanbeTraTransformer.isAvaritiaContainerPatched());
            System.out.println("[LanbeTra] 进料面提示：中子素压缩机只有【上面】能进料，其它面都是输出槽。");
        } else {
            System.out.println("[LanbeTra] 未检测到 无尽贪婪(Avaritia)，跳过中子素压缩机。");
        }

        if (extendedCraftingLoaded) {
            report("合成拓展 量子压缩机", LanbeTraTransformer.isExtendedCraftingPatched());
            // The face patch is reported on its own line apart from the slot patch, so either one
            // failing shows separately.
            reportQuantumFace(LanbeTraTransformer.isQuantumFacePatched());
            reportPlayerLimit("合成拓展 量子压缩机界面", LanbeTraTransformer.isExtendedCraftingContainerPatched());
            System.out.println("[LanbeTra] 进料面提示：量子压缩机【六个面】都能进料、抽产物；催化剂槽只让玩家手动放（催化剂不消耗，放一次就行）。");
        } else {
            System.out.println("[LanbeTra] 未检测到 合成拓展(ExtendedCrafting)，跳过量子压缩机。");
        }

        if (avaritiaddonsLoaded) {
            report("无尽箱子 无尽压缩机", LanbeTraTransformer.isAvaritiaddonsPatched());
            reportProgress(LanbeTraTransformer.isAvaritiaddonsProgressPatched());
            System.out.println("[LanbeTra] 进料面提示：无尽压缩机的【任意面】都能进料（1..242 号输入槽）。");
        } else {
            System.out.println("[LanbeTra] 未检测到 无尽箱子(Avaritiaddons)，跳过无尽压缩机。");
        }

        // Both answers go to standard output because either is a normal outcome.
        System.out.println("[LanbeTra] ItemStack 存档 Count 由本模组改写: "
                + (LanbeTraTransformer.isItemStackPatched() ? "是" : "否(已由其它 coremod 处理，同样正常)"));
        System.out.println("[LanbeTra] ==================");
    }

    // ==================== 自检辅助 ====================

    /** 无尽压缩机进度累加补丁的结果。 */
    private static void reportProgress(boolean patched) {
        // Patched results go to standard output, and the unpatched case goes to the error stream.
        if (patched) {
            System.out.println("[LanbeTra] 无尽箱子 无尽压缩机：进度累加已改写，一次送进多份材料会产出多份。");
        } else {
            System.err.println("[LanbeTra] 无尽箱子 无尽压缩机：！！进度累加没改写！！一次送进多份材料只会产出一份，请把 latest.log 发给作者。");
        }
    }

    /** 量子压缩机进料面补丁的结果。 */
    private static void reportQuantumFace(boolean patched) {
        // Same split: success goes to standard output and failure to the error stream.
        if (patched) {
            System.out.println("[LanbeTra] 合成拓展 量子压缩机：进料面已放开，六个面都能被自动化写入。");
        } else {
            System.err.println("[LanbeTra] 合成拓展 量子压缩机：！！进料面没改写！！ME 接口贴在机器下面时依然推不进去，请把 latest.log 发给作者。");
        }
    }

    /**
     * 容器界面补丁：玩家单次提取上限。
     * 和 report() 的区别：界面类要等到【打开过对应界面】才加载，
     * 所以「没修补」在没开过界面时属于正常现象。
     */
    private static void reportPlayerLimit(String what, boolean patched) {
        // Unlike report, the unpatched branch also prints to standard output, because an unopened
        // screen leaves its class unloaded and the flag unset.
        if (patched) {
            System.out.println("[LanbeTra] " + what + "：已修补，玩家单次只能拿走 "
                    + FixConfig.getPlayerTakeLimitText() + " 个。");
        } else {
            System.out.println("[LanbeTra] " + what + "：还没修补。如果这次游戏里没打开过这个界面，"
                    + "属于正常 ——界面类要等你打开界面时才会加载；打开之后再回来看这行，应该会变成「已修补」。");
        }
    }

    /**
     * Shared result line for the input-slot patches of all three compressors; a failed match goes
     * to the error stream with a request for the log.
     */
    private static void report(String what, boolean patched) {
        if (patched) {
            System.out.println("[LanbeTra] " + what + "：已修补，输入槽可以一次性接收整份样板材料。");
        } else {
            System.err.println("[LanbeTra] " + what + "：！！修补失败！！目标类没有匹配上，AE2 的奇点样板依然只能塞 64 个，请把 .minecraft/logs/latest.log 发给作者。");
        }
    }
}
