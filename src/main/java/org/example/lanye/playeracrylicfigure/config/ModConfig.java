/*
 * Builds the ForgeConfigSpec once, when the class loads, and exposes it as SPEC;
 * LoadAndRegisterTest expects exactly this instance to be registered as the COMMON config.
 */
package org.example.lanye.playeracrylicfigure.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * 模组通用配置（COMMON）；目前不含任何配置项。
 */
public final class ModConfig {

    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private ModConfig() {
    }
}
