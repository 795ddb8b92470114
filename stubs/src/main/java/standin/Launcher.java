// Stand-in of the host: the launcher; loads the mod the way Forge does, starts the client and the integrated server, then runs console commands (see README).
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.SkullBlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.model.geometry.IGeometryLoader;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class Launcher {
    private static String modId;
    private static Object modInstance;
    private static Path modRoot;
    private static MojangApi mojangApi;

    public static synchronized void boot() {
        if (modId != null) return;
        try {
            findMod();
            loadMod();
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("mod could not be loaded", e);
        }
    }

    public static String modId() { return modId; }
    public static Object modInstance() { return modInstance; }

    /** The mods.toml on the class path names the mod; its class-path root (folder or jar) holds the mod. */
    private static void findMod() throws IOException {
        List<URL> tomls = java.util.Collections.list(Launcher.class.getClassLoader().getResources("META-INF/mods.toml"));
        if (tomls.isEmpty()) throw new IllegalStateException("no META-INF/mods.toml on the class path");
        // Only the first mods.toml found is read, and only its first modId, so this stub loads one
        // mod; Forge loads every mod it finds.
        URL url = tomls.get(0);
        Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8));
        if (!m.find()) throw new IllegalStateException("mods.toml names no modId");
        modId = m.group(1);
        String s = url.toString();
        if (s.startsWith("jar:")) {
            Path jar = Path.of(java.net.URI.create(s.substring(4, s.indexOf("!/"))));
            FileSystem fs = FileSystems.newFileSystem(jar);
            modRoot = fs.getPath("/");
        } else {
            modRoot = Path.of(java.net.URI.create(s)).getParent().getParent();
        }
    }

    /** Relative paths of the mod's files under that folder. */
    static List<String> modFiles(String folder) throws IOException {
        Path dir = modRoot.resolve(folder);
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> files = Files.walk(dir)) {
            return files.filter(Files::isRegularFile).map(p -> modRoot.relativize(p).toString().replace('\\', '/')).sorted().toList();
        }
    }

    private static void loadMod() throws IOException, ReflectiveOperationException {
        Language.load("minecraft");
        Language.load(modId);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        List<Class<?>> classes = new ArrayList<>();
        for (String file : modFiles("")) {
            if (file.endsWith(".class") && !file.endsWith("module-info.class")) {
                classes.add(Class.forName(file.substring(0, file.length() - 6).replace('/', '.'), false, Launcher.class.getClassLoader()));
            }
        }
        ModLoadingContext.get().setActiveNamespace(modId);
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) modInstance = c.getConstructor().newInstance();
        }
        if (modInstance == null) throw new IllegalStateException("no @Mod(\"" + modId + "\") class");
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // Only the dist is checked here. A modid named on the annotation is never compared
            // with the loaded mod, unlike Forge, which subscribes the class only for the mod it
            // names.
            if (sub == null || !Arrays.asList(sub.value()).contains(DistExecutor.DIST)) continue;
            IEventBus bus = sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS;
            for (Method method : c.getDeclaredMethods()) subscribe(bus, method);
        }
        // This stub fires RegisterEvent for these four registries only, in this order. Forge fires
        // it for every registry.
        for (IForgeRegistry<?> registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.BLOCK_ENTITY_TYPES, ForgeRegistries.CREATIVE_MODE_TABS)) {
            modBus.post(new RegisterEvent(registry));
        }
        for (String file : modFiles("data/" + modId + "/recipes")) {
            Crafting.load(file, new String(Files.readAllBytes(modRoot.resolve(file)), StandardCharsets.UTF_8));
        }
        startClient(modBus);
        String skins = System.getProperty("standin.skins");
        if (skins != null) useMojangApi(MojangApi.start(Path.of(skins)));
    }

    @SuppressWarnings("unchecked")
    private static void subscribe(IEventBus bus, Method method) {
        // A @SubscribeEvent method that is not static or does not take exactly one parameter is
        // skipped silently in this stub. Forge throws when such a method has another number of
        // parameters.
        if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1) return;
        method.setAccessible(true);
        bus.addListener((Class<Event>) method.getParameterTypes()[0], event -> {
            try {
                method.invoke(null, event);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Client start: geometry loaders, additional models, baking, the baking result, renderers. */
    private static void startClient(IEventBus modBus) {
        Minecraft mc = Minecraft.start();
        Map<ResourceLocation, IGeometryLoader<?>> loaders = new HashMap<>();
        modBus.post(new ModelEvent.RegisterGeometryLoaders(modId, loaders));
        Set<ResourceLocation> ids = new LinkedHashSet<>();
        modBus.post(new ModelEvent.RegisterAdditional(ids));
        ForgeRegistries.ITEMS.getEntries().forEach(e -> ids.add(new ResourceLocation(e.getKey().m_135827_(), "item/" + e.getKey().m_135815_())));
        // Block models are baked straight from block/<path> in this stub. Vanilla reaches block
        // models through blockstate files and their variants.
        ForgeRegistries.BLOCKS.getEntries().forEach(e -> ids.add(new ResourceLocation(e.getKey().m_135827_(), "block/" + e.getKey().m_135815_())));
        ModelBakery bakery = new ModelBakery(loaders, mc.getBlockAtlas());
        Map<ResourceLocation, BakedModel> models = bakery.bakeAll(ids);
        modBus.post(new ModelEvent.ModifyBakingResult(models));
        mc.m_91304_().apply(models, bakery.missingModel());
        modBus.post(new EntityRenderersEvent.RegisterRenderers(mc.m_167982_()));
    }

    /** Points the mod's URL settings and the host's profile look-up at a Mojang API replacement. */
    public static void useMojangApi(MojangApi api) {
        if (mojangApi != null && mojangApi != api) mojangApi.stop();
        mojangApi = api;
        MojangApi.pointSettingsAt(api.url());
        SkullBlockEntity.setup(MojangApi::lookup);
    }

    public static void printRegistered(PrintStream out) {
        out.println("mod " + modId + ": " + modInstance.getClass().getName());
        for (ModConfig config : ModLoadingContext.get().getConfigs()) out.println("config " + config.type() + " " + config.getFileName());
        ForgeRegistries.BLOCKS.getEntries().forEach(e -> out.println("block " + e.getKey()));
        ForgeRegistries.BLOCK_ENTITY_TYPES.getEntries().forEach(e -> out.println("block_entity_type " + e.getKey() + " for " + e.getValue().getValidBlocks()));
        ForgeRegistries.ITEMS.getEntries().forEach(e -> out.println("item " + e.getKey()));
        ForgeRegistries.CREATIVE_MODE_TABS.getEntries().forEach(e -> out.println("creative_mode_tab " + e.getKey() + " \"" + e.getValue().m_40786_().getString() + "\" icon " + e.getValue().m_40787_() + " items " + e.getValue().m_261235_()));
        for (SimpleChannel channel : NetworkRegistry.getChannels()) {
            channel.getMessages().values().forEach(m -> out.println("channel " + channel.getName() + " v" + channel.getVersion() + " message " + m.id() + " " + m.type().getSimpleName()));
        }
        Crafting.recipes().forEach(r -> out.println("recipe " + r.id() + ": " + r.ingredients() + " -> " + r.count() + " " + r.result()));
        Minecraft.m_91087_().m_91304_().getModels().forEach((id, model) -> out.println("model " + id + " " + model.getClass().getSimpleName()));
        if (mojangApi != null) out.println("mojang api replacement at " + mojangApi.url());
    }

    /** Runs one command line as the player and prints what it sends back and its result. */
    public static int runCommand(World world, String line, PrintStream out) {
        CommandSourceStack source = world.dev.m_20203_();
        int result = world.server.m_129892_().performPrefixedCommand(source, line);
        source.successes.forEach(c -> out.println("  " + c.getString()));
        source.failures.forEach(c -> out.println("  error: " + c.getString()));
        out.println("  result " + result);
        return result;
    }

    public static void main(String[] args) throws IOException {
        boot();
        World world = World.create();
        printRegistered(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            runCommand(world, line.trim(), System.out);
            for (int i = 0; i < world.dev.m_150109_().m_6643_(); i++) {
                if (!world.dev.m_150109_().m_8020_(i).m_41619_()) System.out.println("  Dev slot " + i + ": " + world.dev.m_150109_().m_8020_(i));
            }
        }
        if (mojangApi != null) mojangApi.stop();
    }

    private Launcher() {}
}
