/*
 * Answers Forge's loading-plugin queries: only the transformer list is non-null, naming a single
 * class by its runtime name; the container, setup and access-transformer queries return null, and
 * injected launch data is dropped.
 */
package com.lanbetra;

import java.util.Map;

import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

/**
 * 核心模组入口：jar 的 manifest 以 FMLCorePlugin 指向本类，启动时注册 {@link LanbeTraTransformer}。
 */
public class LanbeTraLoadingPlugin implements IFMLLoadingPlugin {

    @Override
    public String[] getASMTransformerClass() {
        return new String[] { LanbeTraTransformer.class.getName() };
    }

    @Override
    public String getModContainerClass() {
        return null;
    }

    @Override
    public String getSetupClass() {
        return null;
    }

    @Override
    public void injectData(Map<String, Object> data) {
    }

    @Override
    public String getAccessTransformerClass() {
        return null;
    }
}
