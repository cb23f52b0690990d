/*
 * Rewrites class bytes at load time through the launchwrapper transformer hook, picking one ASM
 * tree patch by the transformed class name. For ItemStack, the NBT calls that read and write the
 * key "Count" are switched from byte to int. For the compressor tile entities, inventory wrapper
 * classes are swapped for this module's own ones; when quantum is true, the stack limit and the
 * per-face slots are opened as well. For the compressor containers, Slot objects backed by the
 * machine become FixSlot. Each patch reads the bytes into a ClassNode and edits instructions in
 * place, writing back only when something matched. Static volatile flags record which patches
 * succeeded and are exposed through getters.
 */
package com.lanbetra;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.LineNumberNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * 类转换器：把 ItemStack 的 NBT Count 改为 int 存储，
 * 并放开几种压缩机的大堆叠输入。
 */
public class LanbeTraTransformer implements IClassTransformer {

    /**
     * Prefix on every console line this transformer prints, so its messages can be picked out of
     * the shared log.
     */
    private static final String TAG = "[LanbeTra] ";

    /** 各补丁是否已成功应用 */
    private static volatile boolean itemStackPatched = false;
    /**
     * Written only inside the patch methods below and read through the static getters. They are
     * volatile so a thread calling a getter sees a write made on the class-loading thread.
     */
    private static volatile boolean avaritiaPatched = false;
    private static volatile boolean extendedCraftingPatched = false;
    private static volatile boolean avaritiaddonsPatched = false;
    private static volatile boolean avaritiaddonsProgressPatched = false;
    private static volatile boolean avaritiaContainerPatched = false;
    private static volatile boolean extendedCraftingContainerPatched = false;
    /**
     * Copies whether getSlotsForFace was replaced, and is assigned in the same pass that marks the
     * quantum tile patched.
     */
    private static volatile boolean quantumFacePatched = false;

    /**
     * Each getter returns false until transform has handled the matching class, so a query made
     * before that class loads sees false.
     */
    public static boolean isItemStackPatched() {
        return itemStackPatched;
    }

    public static boolean isAvaritiaPatched() {
        return avaritiaPatched;
    }

    public static boolean isExtendedCraftingPatched() {
        return extendedCraftingPatched;
    }

    public static boolean isAvaritiaddonsPatched() {
        return avaritiaddonsPatched;
    }

    public static boolean isAvaritiaddonsProgressPatched() {
        return avaritiaddonsProgressPatched;
    }

    public static boolean isAvaritiaContainerPatched() {
        return avaritiaContainerPatched;
    }

    public static boolean isQuantumFacePatched() {
        return quantumFacePatched;
    }

    public static boolean isExtendedCraftingContainerPatched() {
        return extendedCraftingContainerPatched;
    }

    /**
     * Compared against transformedName, which uses dotted names; the ASM owner constants further
     * down use slash-separated internal names instead.
     */
    private static final String CLS_ITEM_STACK = "net.minecraft.item.ItemStack";
    private static final String CLS_AVARITIA_TILE =
            "morph.avaritia.tile.TileNeutroniumCompressor";
    private static final String CLS_EXTENDED_CRAFTING_TILE =
            "com.blakebr0.extendedcrafting.tile.TileCompressor";
    private static final String CLS_AVARITIADDONS_TILE =
            "wanion.avaritiaddons.block.infinitycompressor.TileEntityInfinityCompressor";
    private static final String CLS_AVARITIA_CONTAINER =
            "morph.avaritia.container.ContainerNeutroniumCompressor";
    private static final String CLS_EXTENDED_CRAFTING_CONTAINER =
            "com.blakebr0.extendedcrafting.client.container.ContainerCompressor";

    /*
     * NBTTagCompound 的 setByte / setInteger / getByte / getInteger（SRG 名）。
     */
    private static final String NBT_COMPOUND = "net/minecraft/nbt/NBTTagCompound";
    /**
     * toIntName maps each byte-form name here to its int partner, and uses these names when the
     * call does not carry the development name.
     */
    private static final String NBT_SET_BYTE_SRG = "func_74774_a";
    private static final String NBT_SET_INT_SRG = "func_74768_a";
    private static final String NBT_GET_BYTE_SRG = "func_74771_c";
    private static final String NBT_GET_INT_SRG = "func_74762_e";
    /*
     * 只改 Count 这个 key 的读写，别的 key 全不动。
     */
    private static final String NBT_SET_BYTE_PREFIX = "(Ljava/lang/String;B)";
    /**
     * Set descriptors are matched by prefix because the return type follows the closing
     * parenthesis. For example, (Ljava/lang/String;B)V starts with the 21-character byte prefix,
     * and its remainder V is appended to the int prefix.
     */
    private static final String NBT_SET_INT_PREFIX = "(Ljava/lang/String;I)";
    private static final String NBT_GET_BYTE_DESC = "(Ljava/lang/String;)B";
    private static final String NBT_GET_INT_DESC = "(Ljava/lang/String;)I";
    /**
     * The trigger is an LDC pushing exactly this string; a call that follows any other key is
     * never examined.
     */
    private static final String COUNT_KEY = "Count";

    /** 补丁结果位：是否替换成功、以及是否早已是 int（由别的模组处理） */
    private static final int TAG_PATCHED = 1;
    /**
     * Bits are OR-ed across every method of ItemStack; when both end up set, TAG_PATCHED takes
     * precedence in patchItemStack.
     */
    private static final int TAG_ALREADY_INT = 2;

    /**
     * Any class not listed is returned as the same array, unchanged.
     */
    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        // With no bytes or no name there is nothing to match, so the input passes straight
        // through.
        if (basicClass == null || transformedName == null) return basicClass;

        try {
            if (CLS_ITEM_STACK.equals(transformedName)) {
                return patchItemStack(basicClass);
            }
            if (CLS_AVARITIA_TILE.equals(transformedName)) {
                // Passing false selects the plain wrapper swap, with no stack-limit or face-slot
                // edits.
                return patchCompressorTile(basicClass, transformedName, false);
            }
            if (CLS_EXTENDED_CRAFTING_TILE.equals(transformedName)) {
                // Passing true also runs the stack-limit, set-slot and face-slot rewrites for this
                // tile.
                return patchCompressorTile(basicClass, transformedName, true);
            }
            if (CLS_AVARITIADDONS_TILE.equals(transformedName)) {
                return patchInfinityCompressorTile(basicClass, transformedName);
            }
            if (CLS_AVARITIA_CONTAINER.equals(transformedName)) {
                return patchContainerSlots(basicClass, transformedName, false);
            }
            if (CLS_EXTENDED_CRAFTING_CONTAINER.equals(transformedName)) {
                return patchContainerSlots(basicClass, transformedName, true);
            }
        } catch (Throwable t) {
            // 不能让 transform 抛出异常，宁可不修也别崩游戏
            System.err.println(TAG + "处理 " + transformedName + " 失败，已跳过：");
            // Execution then reaches the final return, so a failed patch hands back the class
            // bytes exactly as received.
            t.printStackTrace();
        }

        return basicClass;
    }

    // ------------------------------------------------------------------
    // ItemStack：把 NBT Count 的读写从 byte 改成 int（核心）
    // ------------------------------------------------------------------

    /**
     * 把 ItemStack 里所有 {@code NBT.setByte("Count", ...)} /
     * {@code NBT.getByte("Count")} 改成 int 的对应方法。
     *
     * 只认 "Count" 这个 key。
     */
    private byte[] patchItemStack(byte[] basicClass) {
        // patchCountTag mutates the nodes of this tree in place; nothing is copied.
        ClassNode cn = readClass(basicClass);
        int result = 0;

        for (MethodNode mn : cn.methods) {
            // OR keeps the bits from every method; for example, one method returning 1 and another
            // returning 2 gives 3.
            result |= patchCountTag(mn);
        }

        // Only an actual replacement causes the tree to be serialized; in every other case the
        // input bytes are returned untouched.
        if ((result & TAG_PATCHED) != 0) {
            System.out.println(TAG + "OK ItemStack 的 NBT Count 已改为 int。");
            itemStackPatched = true;
            return writeClass(cn);
        }

        // No byte call was changed, but an int call already follows "Count", so the class is left
        // as is and the flag stays false.
        if ((result & TAG_ALREADY_INT) != 0) {
            System.out.println(TAG + "ItemStack 的 NBT Count 已经是 int"
                    + "（已由其它核心模组处理），本模组跳过。");
            return basicClass;
        }

        System.out.println(TAG + "WARN 没能修改 ItemStack 的 NBT Count，"
                + "超过 127 的堆叠存档时可能出错。");
        return basicClass;
    }

    /**
     * 在一个方法里找 {@code Count} 的 setByte / getByte，把它们改成 int 方法，
     * 找不到就是空操作。
     */
    private int patchCountTag(MethodNode mn) {
        // For each LDC "Count", looks ahead for the NBT call that consumes it. Returns a mask of
        // TAG_PATCHED and TAG_ALREADY_INT, or 0 when nothing matched.
        int result = 0;
        InsnList insns = mn.instructions;

        for (AbstractInsnNode node = insns.getFirst(); node != null; node = node.getNext()) {
            if (!(node instanceof LdcInsnNode)) continue;
            if (!COUNT_KEY.equals(((LdcInsnNode) node).cst)) continue;

            /*
             * LDC key 之后 12 条指令内的第一个 INVOKEVIRTUAL 视为对应的 set / get 调用。
             */
            AbstractInsnNode scan = node.getNext();
            // The guard counts every node, including labels and line numbers, so fewer than 12
            // real instructions may be examined.
            int guard = 0;
            while (scan != null && guard < 12) {
                // Only the first INVOKEVIRTUAL is considered; matched or not, it ends the scan. A
                // key whose value comes from another virtual call placed before setByte is
                // therefore left alone. The cast holds because only MethodInsnNode carries this
                // opcode.
                if (scan.getOpcode() == Opcodes.INVOKEVIRTUAL) {
                    MethodInsnNode min = (MethodInsnNode) scan;
                    if (min.desc == null) break;

                    // Example: LDC "Count", value load, I2B, INVOKEVIRTUAL setByte
                    // (Ljava/lang/String;B)V becomes LDC "Count", value load, INVOKEVIRTUAL
                    // setInteger (Ljava/lang/String;I)V. The owner is not checked, only the shape
                    // of the descriptor.
                    if (min.desc.startsWith(NBT_SET_BYTE_PREFIX)) {
                        /*
                         * setByte(String, byte)：去掉前面的 i2b，
                         * 否则大于 127 的数量会被截断。
                         */
                        removeByteCast(insns, min);
                        min.name = toIntName(min.name, NBT_SET_BYTE_SRG, NBT_SET_INT_SRG,
                                "setByte", "setInteger");
                        // Rebuilds the descriptor from the int prefix plus whatever followed the
                        // byte prefix, which keeps the original return type.
                        min.desc = NBT_SET_INT_PREFIX
                                + min.desc.substring(NBT_SET_BYTE_PREFIX.length());
                        result |= TAG_PATCHED;
                        break;
                    }

                    // A byte return is already an int on the operand stack, so swapping to
                    // getInteger needs no cast after the call.
                    if (NBT_GET_BYTE_DESC.equals(min.desc)) {
                        min.name = toIntName(min.name, NBT_GET_BYTE_SRG, NBT_GET_INT_SRG,
                                "getByte", "getInteger");
                        min.desc = NBT_GET_INT_DESC;
                        result |= TAG_PATCHED;
                        break;
                    }

                    // Seen when another transformer already rewrote this call; only the flag is
                    // set and nothing is edited.
                    if (min.desc.startsWith(NBT_SET_INT_PREFIX)
                            || NBT_GET_INT_DESC.equals(min.desc)) {
                        /* 当前 key 对应的 desc 已经是 int（别的模组先一步），不用管 */
                        result |= TAG_ALREADY_INT;
                        break;
                    }
                    // Any other first virtual call ends the search for this LDC without a change.
                    break;
                }
                scan = scan.getNext();
                guard++;
            }
        }

        return result;
    }

    /**
     * 如果 setByte 调用前紧挨着一条 i2b（跳过标签等伪指令），把它删掉。
     */
    private static void removeByteCast(InsnList insns, MethodInsnNode min) {
        // Pseudo-instructions such as labels, line numbers and frames report opcode -1, so the
        // loop steps back over them to the last real instruction. Only an I2B found there is
        // removed. For example, a count of 200 passed through I2B would be stored as -56.
        AbstractInsnNode prev = min.getPrevious();
        while (prev != null && prev.getOpcode() < 0) {
            prev = prev.getPrevious();
        }
        if (prev != null && prev.getOpcode() == Opcodes.I2B) {
            insns.remove(prev);
        }
    }

    /**
     * 按当前名字是 SRG 名还是开发环境名，挑出对应的 int 版名字。
     */
    private static String toIntName(String curName,
                                    String byteSrg, String intSrg,
                                    String byteDev, String intDev) {
        // Example: a curName of "setByte" yields "setInteger". A name matching neither byte form
        // falls back to the int SRG name.
        if (byteSrg.equals(curName)) return intSrg;
        if (byteDev.equals(curName)) return intDev;
        /* 没匹配到时默认用 SRG 名 */
        return intSrg;
    }

    // ------------------------------------------------------------------
    // 压缩机 TileEntity：允许输入槽装超过 64
    // ------------------------------------------------------------------

    /**
     * 把 getCapability 里 new 出来的物品栏包装类（InvWrapper /
     * SidedInvWrapper）换成本模组的版本；ExtendedCrafting 的压缩机还会放开
     * getInventoryStackLimit 并把 getSlotsForFace 改为六个面都开放全部槽位。
     */
    private byte[] patchCompressorTile(byte[] basicClass, String name, boolean quantum) {
        // Each method is looked at once. getCapability gets the wrapper swap, and only when
        // quantum is true are the stack-limit and face-slot methods rewritten.
        ClassNode cn = readClass(basicClass);
        boolean patched = false;
        boolean stackLimited = false;
        boolean faceSlots = false;

        for (MethodNode mn : cn.methods) {
            if (isGetCapability(mn)) {
                patched |= patchWrappers(mn);
            } else if (quantum && isInventoryStackLimit(mn)) {
                stackLimited = patchInventoryStackLimit(mn);
            } else if (quantum && isGetSlotsForFace(mn)) {
                faceSlots |= patchFaceSlots(mn);
            }
        }

        // Without a wrapper swap, the class is returned as read. Any stack-limit or face edits
        // already made in the tree are discarded, and no flag is set.
        if (!patched) {
            System.out.println(TAG + "WARN " + name + " 的 getCapability 没有找到"
                    + "可替换的包装类，输入槽依然是 64 上限。");
            return basicClass;
        }

        // This fallback runs only when getInventoryStackLimit was absent or did not end by
        // returning a plain constant.
        if (quantum && !stackLimited) {
            /*
             * getInventoryStackLimit 没改成时，改 setInventorySlotContents
             * 里对它的调用。
             */
            stackLimited = patchSetSlotClamp(cn);
        }

        if (quantum && !stackLimited) {
            System.out.println(TAG + "WARN " + name + " 的输入槽上限没能放开，"
                    + "大堆叠依然会被夹回 64。");
        }
        if (quantum && !faceSlots) {
            System.out.println(TAG + "WARN " + name + " 的 getSlotsForFace 没能修改，"
                    + "ME 接口贴在机器下面时依然推不进去。");
        }

        // The OK line is printed even when the limit or face warnings above were printed.
        System.out.println(TAG + "OK " + name + " 已允许大堆叠输入"
                + (quantum
                   ? "，并放开了六个面的进料口与抽产物口。"
                   : "。"));
        if (quantum) {
            extendedCraftingPatched = true;
            // Because it follows faceSlots, this flag can stay false while extendedCraftingPatched
            // is true.
            quantumFacePatched = faceSlots;
        } else {
            avaritiaPatched = true;
        }
        return writeClass(cn);
    }

    /**
     * Avaritiaddons 的无限压缩机：整个类里的包装类都换掉，
     * 并把 CompressorRecipeField.addProgress 的调用转给 FixProgress。
     */
    private byte[] patchInfinityCompressorTile(byte[] basicClass, String name) {
        // Unlike patchCompressorTile, both the wrapper rewrite and the progress rewrite are tried
        // in every method, not just getCapability.
        ClassNode cn = readClass(basicClass);
        boolean patched = false;
        boolean progressAdd = false;

        for (MethodNode mn : cn.methods) {
            patched |= patchWrappers(mn);
            progressAdd |= patchProgressCalls(mn);
        }

        // The original bytes come back only when neither edit matched; a single successful edit is
        // still written out.
        if (!patched && !progressAdd) {
            System.out.println(TAG + "WARN " + name + " 没有找到可替换的物品栏包装类，"
                    + "也没有找到进度累加调用，已跳过。");
            return basicClass;
        }
        if (!patched) {
            System.out.println(TAG + "WARN " + name
                    + " 没有找到可替换的物品栏包装类，输入槽依然是 64 上限。");
        }
        if (progressAdd) {
            avaritiaddonsProgressPatched = true;
        } else {
            System.out.println(TAG + "WARN " + name + " 没有找到进度累加调用，"
                    + "一次送进去多份材料可能只会产出一份。");
        }
        if (patched) {
            System.out.println(TAG + "OK " + name + " 已允许大堆叠输入。");
        }
        // Plain assignment, so the flag reports this class's wrapper result even when only the
        // progress rewrite matched.
        avaritiaddonsPatched = patched;
        return writeClass(cn);
    }

    /** {@code CompressorRecipeField.addProgress(I)V} ->
     *  {@code FixProgress.addProgress(Object, int)V}。 */
    private boolean patchProgressCalls(MethodNode mn) {
        // Owner, name and descriptor must all match exactly, so other addProgress overloads, or
        // calls on other classes, are untouched.
        boolean changed = false;
        for (AbstractInsnNode node = mn.instructions.getFirst(); node != null; node = node.getNext()) {
            if (!(node instanceof MethodInsnNode)) continue;
            MethodInsnNode min = (MethodInsnNode) node;
            if (!INFINITY_RECIPE_FIELD.equals(min.owner)) continue;
            if (!"addProgress".equals(min.name)) continue;
            if (!"(I)V".equals(min.desc)) continue;
            /*
             * 原调用 {@code recipeField.addProgress(amount)V} 里 amount 在栈顶，
             * 刚好是 FixProgress.addProgress(Object, int) 需要的第二个参数，
             * 照原样改调用目标就行，不需要额外 ALOAD。
             */
            min.setOpcode(Opcodes.INVOKESTATIC);
            min.owner = FIX_PROGRESS;
            min.desc = "(Ljava/lang/Object;I)V";
            min.itf = false;
            changed = true;
        }
        return changed;
    }

    /**
     * Slash-separated internal names, matched against TypeInsnNode.desc and MethodInsnNode.owner.
     */
    private static final String SIDED_WRAPPER = "net/minecraftforge/items/wrapper/SidedInvWrapper";
    private static final String FIX_SIDED_WRAPPER = "com/lanbetra/FixSidedInvWrapper";
    private static final String INV_WRAPPER = "net/minecraftforge/items/wrapper/InvWrapper";
    private static final String FIX_INV_WRAPPER = "com/lanbetra/FixInvWrapper";
    private static final String FIX_CONFIG = "com/lanbetra/FixConfig";
    /** 容器构造函数里机器 TileEntity 所在的局部变量下标 */
    private static final int MACHINE_ARG_INDEX = 2;

    /**
     * 把 setInventorySlotContents(int, ItemStack)V 里对
     * getInventoryStackLimit() 的调用换成 FixConfig.getLimit()，放开输入槽上限。
     */
    private boolean patchSetSlotClamp(ClassNode cn) {
        boolean changed = false;
        for (MethodNode mn : cn.methods) {
            if (!("func_70299_a".equals(mn.name) || "setInventorySlotContents".equals(mn.name))) continue;
            if (!"(ILnet/minecraft/item/ItemStack;)V".equals(mn.desc)) continue;
            for (AbstractInsnNode node = mn.instructions.getFirst(); node != null; node = node.getNext()) {
                if (!(node instanceof MethodInsnNode)) continue;
                MethodInsnNode min = (MethodInsnNode) node;
                if (!"()I".equals(min.desc)) continue;
                if (!("func_70297_j_".equals(min.name) || "getInventoryStackLimit".equals(min.name))) continue;
                /*
                 * 调用前面的 ALOAD 0 是给 getInventoryStackLimit() 传 this 的，
                 * 换成静态调用后用不上；只在 INVOKEVIRTUAL / INVOKESPECIAL 时去掉。
                 */
                if (min.getOpcode() == Opcodes.INVOKEVIRTUAL || min.getOpcode() == Opcodes.INVOKESPECIAL) {
                    AbstractInsnNode prev = min.getPrevious();
                    while (prev instanceof LabelNode || prev instanceof LineNumberNode
                            || prev instanceof FrameNode) {
                        prev = prev.getPrevious();
                    }
                    if (prev instanceof VarInsnNode && prev.getOpcode() == Opcodes.ALOAD
                            && ((VarInsnNode) prev).var == 0) {
                        mn.instructions.remove(prev);
                    }
                }
                // When the original call was already static, no receiver was pushed, so only the
                // owner and name change.
                min.setOpcode(Opcodes.INVOKESTATIC);
                min.owner = FIX_CONFIG;
                min.name = "getLimit";
                min.itf = false;
                changed = true;
            }
        }
        return changed;
    }

    /**
     * getInventoryStackLimit() 最后一个 IRETURN 前若是一个 int 常量，
     * 把这个常量换成 FixConfig.getLimit()。
     */
    private boolean patchInventoryStackLimit(MethodNode mn) {
        // Walks back from the end to the last IRETURN only; earlier returns in a branching body
        // keep their constants.
        AbstractInsnNode ret = mn.instructions.getLast();
        while (ret != null && ret.getOpcode() != Opcodes.IRETURN) {
            ret = ret.getPrevious();
        }
        if (ret == null) return false;
        AbstractInsnNode prev = ret.getPrevious();
        // The constant must sit directly before IRETURN, with no label or line node in between.
        // Example: BIPUSH 64, IRETURN becomes INVOKESTATIC FixConfig.getLimit ()I, IRETURN. A body
        // returning a field read is left unchanged, and false is returned.
        if (prev != null && isIntConstant(prev)) {
            mn.instructions.set(prev,
                    new MethodInsnNode(Opcodes.INVOKESTATIC, FIX_CONFIG,
                            "getLimit", "()I", false));
            return true;
        }
        return false;
    }

    private boolean isIntConstant(AbstractInsnNode n) {
        // ICONST_M1 through ICONST_5 are consecutive opcodes covering -1 to 5. BIPUSH and SIPUSH
        // cover the byte and short ranges, and LDC counts only when it loads an Integer.
        int op = n.getOpcode();
        if (op >= Opcodes.ICONST_M1 && op <= Opcodes.ICONST_5) return true;
        if (op == Opcodes.BIPUSH || op == Opcodes.SIPUSH) return true;
        if (n instanceof LdcInsnNode) return ((LdcInsnNode) n).cst instanceof Integer;
        return false;
    }

    /** 是否是 {@code getCapability(Capability, ...)} */
    private boolean isGetCapability(MethodNode mn) {
        // Accepts either name. The descriptor check keeps only overloads whose first parameter is
        // a Capability.
        if (!("getCapability".equals(mn.name) || "func_184179_a".equals(mn.name))) {
            return false;
        }
        return mn.desc != null && mn.desc.startsWith("(Lnet/minecraftforge/common/capabilities/Capability;");
    }

    private boolean isInventoryStackLimit(MethodNode mn) {
        // The name alone is not enough; only the form with no arguments that returns int
        // qualifies.
        if (!("func_70297_j_".equals(mn.name) || "getInventoryStackLimit".equals(mn.name))) {
            return false;
        }
        return "()I".equals(mn.desc);
    }

    /**
     * 把
     *   new SidedInvWrapper(...) -> new FixSidedInvWrapper(...)，
     *   new InvWrapper(...)      -> new FixInvWrapper(...)。
     * 同时换掉方法调用的属主，构造函数描述完全一致，只是包装类换名字。
     */
    private boolean patchWrappers(MethodNode mn) {
        // Every TypeInsnNode (not only NEW) and every call owned by a wrapper class is rewritten,
        // so a NEW and its INVOKESPECIAL <init> always move together. Changing only one would pair
        // an object of one class with another class's constructor. Example: NEW SidedInvWrapper,
        // DUP, ..., INVOKESPECIAL SidedInvWrapper.<init> becomes the same sequence on
        // FixSidedInvWrapper.
        boolean changed = false;
        for (AbstractInsnNode node = mn.instructions.getFirst(); node != null; node = node.getNext()) {
            if (node instanceof TypeInsnNode) {
                TypeInsnNode tin = (TypeInsnNode) node;
                if (SIDED_WRAPPER.equals(tin.desc)) {
                    tin.desc = FIX_SIDED_WRAPPER;
                    changed = true;
                } else if (INV_WRAPPER.equals(tin.desc)) {
                    tin.desc = FIX_INV_WRAPPER;
                    changed = true;
                }
            } else if (node instanceof MethodInsnNode) {
                MethodInsnNode min = (MethodInsnNode) node;
                if (SIDED_WRAPPER.equals(min.owner)) {
                    min.owner = FIX_SIDED_WRAPPER;
                    changed = true;
                } else if (INV_WRAPPER.equals(min.owner)) {
                    min.owner = FIX_INV_WRAPPER;
                    changed = true;
                }
            }
        }
        return changed;
    }

    /** 容器里指向机器的 Slot 换成 FixSlot：上限取配置值，玩家单次拿取受限 */
    private static final String MC_SLOT = "net/minecraft/inventory/Slot";
    private static final String FIX_SLOT = "com/lanbetra/FixSlot";

    private byte[] patchContainerSlots(byte[] basicClass, String name, boolean quantum) {
        // Only constructors are scanned. The replacement count summed over all of them decides
        // whether the class is rewritten and which flag is set.
        ClassNode cn = readClass(basicClass);
        int replaced = 0;

        for (MethodNode mn : cn.methods) {
            if (!"<init>".equals(mn.name)) continue;
            replaced += patchMachineSlots(mn);
        }

        // Zero replacements returns the input bytes and sets no flag.
        if (replaced <= 0) {
            System.out.println(TAG + "WARN " + name + " 里没找到指向机器的槽位，"
                    + "玩家仍然可以在界面里把输入槽整堆拿走。");
            return basicClass;
        }

        System.out.println(TAG + "OK " + name + " 的 " + replaced
                + " 个机器槽已改为 FixSlot（单格上限取配置值，玩家单次拿取受 player_take_limit 限制）。");
        if (quantum) {
            extendedCraftingContainerPatched = true;
        } else {
            avaritiaContainerPatched = true;
        }
        return writeClass(cn);
    }

    /**
     * 找 {@code new Slot(机器, ...)}（NEW、DUP 之后第一个参数是 ALOAD 机器参数），
     * 连同它的构造调用一起换成 FixSlot。
     */
    private int patchMachineSlots(MethodNode mn) {
        // Matches NEW Slot, DUP, ALOAD of the machine local, then later INVOKESPECIAL Slot.<init>;
        // next() skips labels and frames between the first three.
        int changed = 0;
        for (AbstractInsnNode node = mn.instructions.getFirst(); node != null; node = node.getNext()) {
            if (!(node instanceof TypeInsnNode) || node.getOpcode() != Opcodes.NEW) continue;
            TypeInsnNode tin = (TypeInsnNode) node;
            if (!MC_SLOT.equals(tin.desc)) continue;
            AbstractInsnNode dup = next(node);
            if (dup == null || dup.getOpcode() != Opcodes.DUP) continue;
            AbstractInsnNode firstArg = next(dup);
            if (!(firstArg instanceof VarInsnNode)) continue;
            VarInsnNode var = (VarInsnNode) firstArg;
            // In a constructor, local slot 0 holds this, so slot 2 is the second parameter when
            // the first takes one slot. A Slot whose first argument comes from any other local, or
            // from a field, is skipped.
            if (var.getOpcode() != Opcodes.ALOAD || var.var != MACHINE_ARG_INDEX) continue;
            // Both nodes are changed only after the constructor call is found, so a pattern
            // without a matching <init> leaves the NEW untouched.
            MethodInsnNode init = findInitCall(firstArg, tin.desc);
            if (init == null) continue;
            tin.desc = FIX_SLOT;
            init.owner = FIX_SLOT;
            changed++;
        }
        return changed;
    }

    /** 从 from 起 24 条指令内找第一个构造调用，属主不是 owner 时返回 null */
    private MethodInsnNode findInitCall(AbstractInsnNode from, String owner) {
        // The scan starts at the ALOAD itself, and the first <init> found decides the result. If
        // an object created inside the arguments is constructed first, its owner differs and null
        // is returned, so that Slot is skipped. The 24-node guard also counts labels and line
        // numbers.
        AbstractInsnNode scan = from;
        for (int guard = 0; scan != null && guard < 24; guard++, scan = scan.getNext()) {
            if (!(scan instanceof MethodInsnNode)) continue;
            MethodInsnNode min = (MethodInsnNode) scan;
            if ("<init>".equals(min.name)) {
                return owner.equals(min.owner) ? min : null;
            }
        }
        return null;
    }

    /** 下一条指令，跳过标签、行号和栈帧 */
    private AbstractInsnNode next(AbstractInsnNode n) {
        // Returns null at the end of the list; instanceof on null is false, which ends the loop
        // there.
        AbstractInsnNode scan = n.getNext();
        while (scan instanceof LabelNode || scan instanceof LineNumberNode
                || scan instanceof FrameNode) {
            scan = scan.getNext();
        }
        return scan;
    }

    private static final String INFINITY_RECIPE_FIELD =
            "wanion/avaritiaddons/block/infinitycompressor/CompressorRecipeField";
    private static final String FIX_PROGRESS = "com/lanbetra/FixProgress";
    private static final String FIX_QUANTUM  = "com/lanbetra/FixQuantum";

    private boolean isGetSlotsForFace(MethodNode mn) {
        // Accepts either name, but only with the descriptor taking an EnumFacing and returning
        // int[].
        if (!("func_180463_a".equals(mn.name) || "getSlotsForFace".equals(mn.name))) {
            return false;
        }
        return "(Lnet/minecraft/util/EnumFacing;)[I".equals(mn.desc);
    }

    /** 方法体整个换成 {@code return FixQuantum.allSlots();} */
    private boolean patchFaceSlots(MethodNode mn) {
        InsnList list = new InsnList();
        list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, FIX_QUANTUM,
                "allSlots", "()[I", false));
        list.add(new InsnNode(Opcodes.ARETURN));
        replaceBody(mn, list);
        return true;
    }

    private void replaceBody(MethodNode mn, InsnList newBody) {
        // clear() drops every old node, including the labels that try/catch entries and
        // local-variable ranges point to. Those tables are emptied too, so they do not refer to
        // labels that are no longer in the method.
        mn.instructions.clear();
        mn.instructions.add(newBody);
        if (mn.tryCatchBlocks != null) mn.tryCatchBlocks.clear();
        if (mn.localVariables != null) mn.localVariables.clear();
        if (mn.visibleLocalVariableAnnotations != null) mn.visibleLocalVariableAnnotations.clear();
        if (mn.invisibleLocalVariableAnnotations != null) mn.invisibleLocalVariableAnnotations.clear();
    }

    private ClassNode readClass(byte[] basicClass) {
        ClassNode cn = new ClassNode();
        // Flags 0 keep debug info and stack map frames as nodes in the instruction lists, which is
        // why the scanners step over LabelNode, LineNumberNode and FrameNode.
        new ClassReader(basicClass).accept(cn, 0);
        return cn;
    }

    private byte[] writeClass(ClassNode cn) {
        /*
         * 只重算 maxs，不启用 COMPUTE_FRAMES。
         */
        ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        cn.accept(cw);
        return cw.toByteArray();
    }
}
