// Stand-in of the host: the client: its player, level, connection, screen and managers (see README).
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.MinecraftServer;

/**
 * Holds one client with its player, level, connection and managers, and queues tasks from other
 * threads until runTasks drains them on the creating thread. Unlike the game, m_91152_ keeps a
 * null screen as given instead of choosing a title or death screen, never calls the old screen's
 * removal hook, and lays screens out at a fixed 427 by 240.
 */
public class Minecraft {
    public static final int WINDOW_WIDTH = 427, WINDOW_HEIGHT = 240;
    private static Minecraft instance;
    private final Thread clientThread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    private ClientPacketListener connection;
    private MinecraftServer server;
    private final TextureManager textureManager = new TextureManager();
    private final SkinManager skinManager = new SkinManager(textureManager);
    private final ModelManager modelManager = new ModelManager();
    private final TextureAtlas blockAtlas = new TextureAtlas(TextureAtlas.f_118259_);
    private final ItemRenderer itemRenderer = new ItemRenderer(modelManager);
    private final EntityModelSet entityModels = new EntityModelSet();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(entityModels);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(entityModels);

    /** Null until the client starts. */
    public static Minecraft m_91087_() { return instance; }

    /** Host: starts the client. */
    public static Minecraft start() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** Host: joins the integrated server's world. */
    public void join(MinecraftServer server, ClientLevel level, LocalPlayer player, ClientPacketListener connection) {
        this.server = server;
        this.f_91073_ = level;
        this.f_91074_ = player;
        this.connection = connection;
        this.f_91080_ = null;
    }

    /** Runs the task at once on the client thread; from any other thread it waits for {@link #runTasks}. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == clientThread) task.run();
        else tasks.add(task);
    }

    /** Host: whether tasks wait for the client thread. */
    public boolean hasTasks() { return !tasks.isEmpty(); }

    /** Host: a frame of the client thread, running the tasks handed to it. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, WINDOW_WIDTH, WINDOW_HEIGHT);
    }

    public ClientPacketListener m_91403_() { return connection; }
    public MinecraftServer m_91092_() { return server; }
    public SkinManager m_91109_() { return skinManager; }
    public TextureManager m_91097_() { return textureManager; }
    public ModelManager m_91304_() { return modelManager; }
    public TextureAtlas getBlockAtlas() { return blockAtlas; }
    public ItemRenderer m_91291_() { return itemRenderer; }
    public BlockEntityRenderDispatcher m_167982_() { return blockEntityRenderDispatcher; }
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
}
