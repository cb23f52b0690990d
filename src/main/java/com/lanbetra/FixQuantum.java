/*
 * Supplies the slot indices 0, 1 and 2, opening all three slots outward.
 */
package com.lanbetra;

/**
 * 量子压缩机的槽位策略。
 */
public final class FixQuantum {

    private FixQuantum() {
    }

    /** 0/1/2 三个槽全部对外开放。 */
    public static int[] allSlots() {
        return new int[] { 0, 1, 2 };
    }
}
