/*
 * Holds the deferred registers for the figure block and its block entity type, both under the
 * mod's namespace. Each entry is a supplier that is only invoked when Forge fires its registry
 * event after register attaches the containers to the mod bus. The block entity type's supplier
 * calls PLAYER_ACRYLIC_FIGURE_BLOCK.get(), so it depends on the block having been registered by
 * the time it runs.
 */
package org.example.lanye.playeracrylicfigure.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.example.lanye.playeracrylicfigure.PlayerAcrylicFigure;
import org.example.lanye.playeracrylicfigure.block.entity.PlayerAcrylicFigureBlockEntity;

/**
 * 模组方块注册入口与延迟注册表（DeferredRegister）定义。
 *
 * <p>
 * Why: 该类集中管理方块与方块实体的注册，避免注册入口分散。
 * </p>
 * <p>
 * How: 通过 DeferredRegister.create(...) 为方块与方块实体建立命名空间下的注册容器，
 * 并暴露静态常量供放置/获取内容。
 * </p>
 */
public final class ModBlocks {

    // 延迟注册方块的容器（按模组命名空间隔离，避免不同模组/本模组内的ID冲突）
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, PlayerAcrylicFigure.MOD_ID);
    // 延迟注册方块实体类型的容器（方块实体是方块的“动态扩展”，存储持久化数据）
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, PlayerAcrylicFigure.MOD_ID);

    // 注册亚克力手办方块
    public static final RegistryObject<Block> PLAYER_ACRYLIC_FIGURE_BLOCK = BLOCKS.register(
            "player_acrylic_figure_block", // 方块注册名（结合模组命名空间，最终ID：playeracrylicfigure:player_acrylic_figure_block）
            () -> new PlayerAcrylicFigureBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(0.5F)  // 强度 0.5F
                    .m_60955_() // 不遮挡相邻方块面
                    .m_60918_(SoundType.f_56744_))  // 声音类型
    );

    // 注册方块实体类型：关联自定义方块实体与对应的方块
    public static final RegistryObject<BlockEntityType<PlayerAcrylicFigureBlockEntity>> ACRYLIC_FIGURE_ENTITY_TYPE = BLOCK_ENTITIES.register(
            "player_acrylic_figure_block_entity", // 方块实体注册名（ID：playeracrylicfigure:player_acrylic_figure_block_entity）
            () -> BlockEntityType.Builder.m_155273_(
                    PlayerAcrylicFigureBlockEntity::new,  // 方块实体构造函数
                    PLAYER_ACRYLIC_FIGURE_BLOCK.get()  // 绑定自定义方块
            ).m_58966_(null)  // 不使用数据修复器
    );

    /**
     * 将方块与方块实体的 DeferredRegister 绑定到模组事件总线。
     *
     * <p>
     * Why: 在模组总线注册后，游戏启动阶段才会正式把方块写入Forge注册表。
     * </p>
     *
     * @param modBus 模组事件总线
     */
    public static void register(IEventBus modBus) {
        // Blocks are attached before block entity types; the block entity type supplier resolves
        // the block through get(), which needs the block entry already filled.
        BLOCKS.register(modBus);
        // Without this call the block entity type is never registered, and
        // ACRYLIC_FIGURE_ENTITY_TYPE.get() would have nothing to return.
        BLOCK_ENTITIES.register(modBus);
    }
}
