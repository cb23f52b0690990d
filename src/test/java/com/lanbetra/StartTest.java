/*
 * Starts the host with this mod alone and checks the limits the self-check prints and the config
 * file behind them. Defaults are written when no file exists, and a missing key is appended to an
 * older file. Out-of-range values are adjusted, and an unparsable value sends the start back to
 * the defaults.
 */
package com.lanbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

public class StartTest {

    @Test
    public void startWritesDefaultConfigAndPrintsSelfCheck() throws Exception {
        String out = Host.start(null, Host.MOD);

        assertTrue(out.contains("[LanbeTra] ===== 自检 1.2.9 =====\n"
                + "[LanbeTra] 压缩机输入槽单格上限 = 100000\n"
                + "[LanbeTra] 玩家在压缩机界面里单次可拿走 = 64\n"));
        assertTrue(out.contains("未检测到 无尽贪婪(Avaritia)，跳过中子素压缩机。"));
        assertTrue(out.contains("未检测到 合成拓展(ExtendedCrafting)，跳过量子压缩机。"));
        assertTrue(out.contains("未检测到 无尽箱子(Avaritiaddons)，跳过无尽压缩机。"));
        String config = new String(Files.readAllBytes(Host.CONFIG.toPath()), "UTF-8");
        // The default file separates its lines with a carriage return and a line feed.
        assertTrue(config.contains("stack_limit = 100000\r\nplayer_take_limit = 64\r\n"));
    }

    @Test
    public void limitsAreRaisedOpenedAndCapped() throws Exception {
        // A stack limit of 50 is raised to 64, -1 prints as unlimited, and a take limit of 500 is
        // cut down to the stack limit of 100.
        assertTrue(Host.start("stack_limit = 50\nplayer_take_limit = 64\n", Host.MOD).contains("单格上限 = 64\n"));
        assertTrue(Host.start("stack_limit = -1\nplayer_take_limit = 64\n", Host.MOD).contains("单格上限 = 无限制\n"));
        assertTrue(Host.start("stack_limit = 100\nplayer_take_limit = 500\n", Host.MOD).contains("单次可拿走 = 100\n"));
    }

    @Test
    public void oldConfigGetsTakeLimitAppended() throws Exception {
        String out = Host.start("stack_limit = 2000\n", Host.MOD);

        assertTrue(out.contains("单格上限 = 2000\n"));
        String config = new String(Files.readAllBytes(Host.CONFIG.toPath()), "UTF-8");
        // The existing line keeps its own line end; only the missing key is added, at the end.
        assertTrue(config.startsWith("stack_limit = 2000\n"));
        assertTrue(config.endsWith("player_take_limit = 64\r\n"));
    }

    @Test
    public void valueThatIsNotANumberKeepsDefaults() throws Exception {
        String out = Host.start("stack_limit = many\nplayer_take_limit = 10\n", Host.MOD);

        assertTrue(Host.err.contains("[LanbeTra] 读取 config/lanbetra.cfg 失败，使用默认上限 100000"));
        assertTrue(out.contains("单格上限 = 100000\n"));
        assertTrue(out.contains("单次可拿走 = 64\n"));
        // The valid take limit of 10 is not applied either: a failed read falls back to the
        // defaults for both keys.
        assertEquals(-1, out.indexOf("单次可拿走 = 10"));
    }
}
