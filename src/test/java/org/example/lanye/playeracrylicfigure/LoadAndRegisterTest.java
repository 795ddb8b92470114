/*
 * Checks in a single test that booting the mod through Launcher wires up everything it owns. That
 * covers the mod instance, the COMMON config spec, the block and its block entity type, both
 * items, the creative tab's contents and order, and the network channel with its packet id. Each
 * registry lookup goes by id under the mod's namespace, so renaming any registry path breaks this
 * test.
 */
package org.example.lanye.playeracrylicfigure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

import org.example.lanye.playeracrylicfigure.block.ModBlocks;
import org.example.lanye.playeracrylicfigure.block.PlayerAcrylicFigureBlock;
import org.example.lanye.playeracrylicfigure.item.ModItems;
import org.example.lanye.playeracrylicfigure.item.PlayerAcrylicFigureItem;
import org.example.lanye.playeracrylicfigure.item.ScaleDebugStickItem;
import org.example.lanye.playeracrylicfigure.network.packet.C2SSelectScaleLevelPacket;
import org.junit.jupiter.api.Test;

import standin.Launcher;

class LoadAndRegisterTest {
    /**
     * Builds an id in the mod's namespace; for example, id("main") names both the creative tab and
     * the network channel.
     */
    private static ResourceLocation id(String path) { return new ResourceLocation(PlayerAcrylicFigure.MOD_ID, path); }

    @Test
    void bootRegistersTheModsContent() {
        Launcher.boot();
        assertInstanceOf(PlayerAcrylicFigure.class, Launcher.modInstance());
        // The mod's own ModConfig is written fully qualified because the import already binds the
        // simple name to Forge's ModConfig. The match is by identity with SPEC, not by equality.
        assertTrue(ModLoadingContext.get().getConfigs().stream()
                .anyMatch(c -> c.type() == ModConfig.Type.COMMON && c.spec() == org.example.lanye.playeracrylicfigure.config.ModConfig.SPEC));

        assertInstanceOf(PlayerAcrylicFigureBlock.class, ForgeRegistries.BLOCKS.getValue(id("player_acrylic_figure_block")));
        assertEquals(ModBlocks.ACRYLIC_FIGURE_ENTITY_TYPE.get(), ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(id("player_acrylic_figure_block_entity")));
        // Besides the lookup by id, the block entity type is checked against the figure block's
        // m_49966_ state, which ties the two registrations together.
        assertTrue(ModBlocks.ACRYLIC_FIGURE_ENTITY_TYPE.get().m_155262_(ModBlocks.PLAYER_ACRYLIC_FIGURE_BLOCK.get().m_49966_()));
        assertInstanceOf(PlayerAcrylicFigureItem.class, ForgeRegistries.ITEMS.getValue(id("player_acrylic_figure")));
        assertInstanceOf(ScaleDebugStickItem.class, ForgeRegistries.ITEMS.getValue(id("scale_debug_stick")));
        // A stack with no tag must show the plain item name; the owner-bearing name is tested in
        // PlayerAcrylicFigureItemTest.
        assertEquals("Player Acrylic Figure", ModItems.ACRYLIC_FIGURE.get().m_7626_(new ItemStack(ModItems.ACRYLIC_FIGURE.get())).getString());

        List<ItemStack> tab = ForgeRegistries.CREATIVE_MODE_TABS.getValue(id("main")).m_261235_();
        // Order matters here: the tab must hold exactly the figure first and the debug stick
        // second, with nothing else.
        assertEquals(List.of(ModItems.ACRYLIC_FIGURE.get(), ModItems.SCALE_DEBUG_STICK.get()), tab.stream().map(ItemStack::m_41720_).toList());

        // C2SSelectScaleLevelPacket must be message id 0 on the channel playeracrylicfigure:main.
        // Registering another message before it would shift that id and fail this check.
        assertTrue(NetworkRegistry.getChannels().stream().anyMatch(c -> c.getName().equals(id("main"))
                && c.getMessages().get(C2SSelectScaleLevelPacket.class).id() == 0));
    }
}
