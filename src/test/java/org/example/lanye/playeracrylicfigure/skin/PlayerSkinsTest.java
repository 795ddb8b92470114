/*
 * Tests player skin lookup end to end against a local MojangApi that serves PNG files from a
 * temporary folder. SkinTextureManager answers a name with the default skin until a background
 * fetch finishes and its work runs on the client thread; after that, the fetched image sits in the
 * texture manager. The static setup writes the skins, boots Launcher, points it at the API and
 * clears the texture cache, and all tests share that one server.
 */
package org.example.lanye.playeracrylicfigure.skin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.entity.SkullBlockEntity;

import org.example.lanye.playeracrylicfigure.block.entity.PlayerAcrylicFigureBlockEntity;
import org.example.lanye.playeracrylicfigure.client.SkinTextureManager;
import org.example.lanye.playeracrylicfigure.item.PlayerAcrylicFigureItemTest;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Launcher;
import standin.MojangApi;
import standin.World;

class PlayerSkinsTest {
    /**
     * Written as ARGB into the top-left pixel of every served skin. It reads back through
     * NativeImage as 0xFF332211, because red and blue trade places in its ABGR layout.
     */
    private static final int KAI_PIXEL = 0xFF112233;
    @TempDir
    static Path skins;
    private static MojangApi api;
    private final World world = World.create();

    /**
     * Saves a 64-pixel-wide PNG named after the player. A height of 32 gives the short legacy
     * layout used for Steve.
     */
    private static void skin(String name, int height) throws IOException {
        BufferedImage image = new BufferedImage(64, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, KAI_PIXEL);
        ImageIO.write(image, "png", skins.resolve(name + ".png").toFile());
    }

    @BeforeAll
    static void serveSkins() throws IOException {
        skin("Kai", 64);
        skin("Alex", 64);
        skin("Steve", 32);
        skin("Zoe", 64);
        // An empty Zoe.slim sits beside Zoe.png. The slim check later expects Zoe's profile to
        // report the slim model.
        Files.writeString(skins.resolve("Zoe.slim"), "");
        Launcher.boot();
        api = MojangApi.start(skins);
        Launcher.useMojangApi(api);
        SkinTextureManager.clearCache();
    }

    @AfterAll
    static void stop() {
        api.stop();
        SkullBlockEntity.setup(null);
    }

    /**
     * Polls up to 200 times at 50 ms each, about ten seconds in all. Each round runs queued client
     * tasks so that a finished fetch can register its texture, and the method returns the first
     * result that is no longer the default skin.
     */
    private static ResourceLocation fetched(String name) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Minecraft.m_91087_().runTasks();
            ResourceLocation skin = SkinTextureManager.getTextureForPlayerName(name);
            if (!skin.equals(DefaultPlayerSkin.m_118626_())) return skin;
            Thread.sleep(50);
        }
        throw new AssertionError("no skin fetched for " + name);
    }

    private static NativeImage texture(ResourceLocation location) {
        return ((DynamicTexture) Minecraft.m_91087_().m_91097_().getTextures().get(location)).m_117991_();
    }

    @Test
    void aFigureOwnersNameGivesTheFetchedSkinOnceLoaded() throws Exception {
        // The first lookup returns the default skin at once, for an unknown name and for Kai
        // alike, because the fetch is not awaited.
        assertEquals(DefaultPlayerSkin.m_118626_(), SkinTextureManager.getTextureForPlayerName("Nobody"));
        assertEquals(DefaultPlayerSkin.m_118626_(), SkinTextureManager.getTextureForPlayerName("Kai"));
        ResourceLocation kai = fetched("Kai");
        assertEquals("playeracrylicfigure", kai.m_135827_());
        assertTrue(kai.m_135815_().startsWith("textures/skins/dynamic/skull_"));
        assertEquals(0xFF332211, texture(kai).m_84985_(0, 0));

        Files.copy(skins.resolve("Kai.png"), skins.resolve("Nobody.png"));
        assertEquals(DefaultPlayerSkin.m_118626_(), SkinTextureManager.getTextureForPlayerName("nobody"));
        NativeImage steve = texture(fetched("Steve"));
        assertEquals(64, steve.m_84982_());
        assertEquals(64, steve.m_85084_());
        // Nobody.png exists by now and Steve's fetch has had time to finish, yet Nobody is
        // expected to keep the default skin. The earlier miss for that name is therefore kept
        // rather than fetched again.
        assertEquals(DefaultPlayerSkin.m_118626_(), SkinTextureManager.getTextureForPlayerName("Nobody"));

        // For Alex, the expected result is the default skin chosen from world.alex's profile id,
        // not the served Alex.png.
        assertEquals(DefaultPlayerSkin.m_118627_(world.alex.m_36316_().getId()), SkinTextureManager.getTextureForPlayerName("Alex"));

        // The skin image is downloaded before the work is handed to the client thread, so the
        // client makes no request of its own (here, to a server gone by then).
        MojangApi own = MojangApi.start(skins);
        MojangApi.pointSettingsAt(own.url());
        SkinTextureManager.getTextureForPlayerName("Zoe");
        // Waits up to about ten seconds until the fetch has queued client work, without running
        // that work, so it is still pending when own stops.
        for (int i = 0; i < 200 && !Minecraft.m_91087_().hasTasks(); i++) Thread.sleep(50);
        own.stop();
        MojangApi.pointSettingsAt(api.url());
        assertEquals(0xFF332211, texture(fetched("Zoe")).m_84985_(0, 0));
    }

    @Test
    void aPlacedFigureGetsTheOwnersProfileAndTextures() {
        world.dev.m_21008_(InteractionHand.MAIN_HAND, PlayerAcrylicFigureItemTest.figure("Kai"));
        World.useItemOn(world.dev, InteractionHand.MAIN_HAND, new BlockPos(0, 64, 0), Direction.UP);
        PlayerAcrylicFigureBlockEntity be = (PlayerAcrylicFigureBlockEntity) world.level.m_7702_(new BlockPos(0, 65, 0));
        CompoundTag owner = be.getSkullOwnerTagForRender();
        // MojangApi's id for Kai is the name-based UUID of "MojangApi:Kai". The block entity one
        // block above the used position must carry it.
        assertEquals(UUID.nameUUIDFromBytes("MojangApi:Kai".getBytes(StandardCharsets.UTF_8)), owner.m_128469_("SkullOwner").m_128342_("Id"));
        assertFalse(SkinTextureManager.isSlimFromSkullOwnerCompound(owner.m_128469_("SkullOwner")));
        assertTrue(SkinTextureManager.isSlimFromSkullOwnerCompound(NbtUtils.m_129230_(new CompoundTag(), MojangApi.lookup("Zoe"))));

        ResourceLocation skin = SkinTextureManager.getTextureFromSkullOwner(owner);
        // The figure's texture must be the same location that Minecraft's m_91109_().m_240306_
        // gives for the profile read from SkullOwner.
        assertEquals(Minecraft.m_91087_().m_91109_().m_240306_(NbtUtils.m_129228_(owner.m_128469_("SkullOwner"))), skin);
        assertEquals(0xFF332211, texture(skin).m_84985_(0, 0));
    }

    @Test
    void skinFetcherGivesAKnownNamesProfileWithTextures() {
        // Asking for "kai" returns the stored spelling "Kai" with a textures property. An unknown
        // or blank name gives null.
        GameProfile kai = SkinFetcher.fetchFullProfileByUsername("kai");
        assertEquals("Kai", kai.getName());
        assertNotEquals(null, kai.getProperties().get("textures").iterator().next().getValue());
        assertNull(SkinFetcher.fetchFullProfileByUsername("Nobody2"));
        assertNull(SkinFetcher.fetchFullProfileByUsername(" "));

        // A server started and stopped at once leaves a URL that nothing answers, so the lookup
        // must return null rather than throw.
        MojangApi stopped = MojangApi.start(skins);
        stopped.stop();
        MojangApi.pointSettingsAt(stopped.url());
        assertNull(SkinFetcher.fetchFullProfileByUsername("Kai"));
        MojangApi.pointSettingsAt(api.url());
    }
}
