/*
 * Defines the figure block: a four-way facing block with an invisible model, a thin upright slab
 * shape, and its data held in PlayerAcrylicFigureBlockEntity. Right-clicking with the scale debug
 * stick either opens a client input screen when sneaking, or on the server copies nine scale,
 * offset and rotation values from the stick's stack into the block entity. When a player breaks
 * the block, and on pick-block, the block entity's skull owner is written into a new figure item's
 * tag so the item keeps that player.
 */
package org.example.lanye.playeracrylicfigure.block;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.example.lanye.playeracrylicfigure.block.entity.PlayerAcrylicFigureBlockEntity;
import org.example.lanye.playeracrylicfigure.client.ScaleDebugStickClientOpener;
import org.example.lanye.playeracrylicfigure.item.ModItems;
import org.example.lanye.playeracrylicfigure.item.ScaleDebugStickItem;
import org.jetbrains.annotations.Nullable;

/**
 * 亚克力摆件的基础方块，决定其摆放方向与绑定的方块实体。
 *
 * <p>
 * Why: 模型的渲染由方块实体负责；本类以最小化交互维持“方块”存在，
 * 保持职责清晰与扩展性。
 * </p>
 * <p>
 * How: 使用水平四向朝向属性，默认北向；提供方块实体工厂方法；手持缩放调试棒右键时应用变换，
 * 潜行右键时在客户端打开输入界面；破坏时把皮肤所有者写入掉落物的数据中。</p>
 */
public class PlayerAcrylicFigureBlock extends Block implements EntityBlock {

    /**
     * 水平朝向属性：与原版方块一致，用于决定摆件朝向。
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * Shape bounds are in sixteenths of a block: the width spans the whole block, the thickness is
     * a 2-unit band centred on 8, and a height of 24 makes the shape one and a half blocks tall.
     */
    private static final double BASE_MIN = 0;
    private static final double BASE_MAX = 16;
    private static final double BASE_THICKNESS_MIN = 7;
    private static final double BASE_THICKNESS_MAX = 9;

    private static final double BASE_HEIGHT = 24;

    /**
     * 构造函数，设置默认朝向状态。
     *
     * @param properties 方块属性
     */
    public PlayerAcrylicFigureBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts from the state definition's first state and forces FACING to NORTH, so a state
        // made without a placement context still has a defined facing.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH)); // 设置默认状态为NORTH
    }

    /**
     * 注册本方块使用的状态属性，仅定义朝向属性。
     *
     * @param builder 状态定义构建器
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be declared here, because both the constructor and placement set it, and
        // setting a property the state definition lacks fails.
        builder.m_61104_(FACING);
    }

    /**
     * 放置时根据玩家朝向自动设置FACING，使外观与操作一致。
     *
     * @param context 放置上下文
     * @return 应用了正确朝向的方块状态
     */
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(FACING, context.m_8125_()); // 取放置者的水平朝向作为新放置方块的朝向属性
    }

    /**
     * Both shape queries ignore level, position and context and return the same facing-based slab,
     * so the two shapes always match.
     */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return getAnchorShapeForFacing(state.m_61143_(FACING));
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
       return getAnchorShapeForFacing(state.m_61143_(FACING));
    }


    /**
     * Only the scale debug stick reacts; any other held item returns PASS so normal use goes on.
     * Sneaking opens the input screen instead of applying values, and the non-sneaking client path
     * returns SUCCESS without touching the block entity, leaving the real change to the server.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
            BlockHitResult hit) {
        ItemStack heldStack = player.m_21120_(hand);
        if (!heldStack.m_150930_(ModItems.SCALE_DEBUG_STICK.get())) {
            return InteractionResult.PASS;
        }

        if (player.m_6144_()) {
            if (level.m_5776_()) {
                // DistExecutor keeps the client-only opener class referenced only on the client
                // distribution; the result on the next line depends only on which side runs.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ScaleDebugStickClientOpener.openScaleInputScreen(hand));
            }

            return InteractionResult.m_19078_(level.m_5776_());
        }

        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }

        // Needs both a ServerPlayer, for the chat message, and this block's own entity at pos; if
        // either check fails, the click is still consumed with no change.
        if (player instanceof ServerPlayer serverPlayer
            && level.m_7702_(pos) instanceof PlayerAcrylicFigureBlockEntity blockEntity) {
            float scaleX = ScaleDebugStickItem.getSelectedScaleX(heldStack);
            float scaleY = ScaleDebugStickItem.getSelectedScaleY(heldStack);
            float scaleZ = ScaleDebugStickItem.getSelectedScaleZ(heldStack);
            float offsetX = ScaleDebugStickItem.getSelectedOffsetX(heldStack);
            float offsetY = ScaleDebugStickItem.getSelectedOffsetY(heldStack);
            float offsetZ = ScaleDebugStickItem.getSelectedOffsetZ(heldStack);
            float rotX = ScaleDebugStickItem.getSelectedRotX(heldStack);
            float rotY = ScaleDebugStickItem.getSelectedRotY(heldStack);
            float rotZ = ScaleDebugStickItem.getSelectedRotZ(heldStack);
            // setTransform reports whether the stored transform changed; the message below is sent
            // either way.
            boolean changed = blockEntity.setTransform(scaleX, scaleY, scaleZ, offsetX, offsetY, offsetZ, rotX, rotY, rotZ);
            // Locale.ROOT with two decimals keeps a dot as the separator on every system locale.
            // For example, a scale of 1.5 shows as 1.50 and 0.333 as 0.33. Only the three scales
            // are shown, not the offsets or rotations.
            serverPlayer.m_213846_(Component.m_237110_(
                    "item.playeracrylicfigure.scale_debug_stick.applied",
                    String.format(Locale.ROOT, "%.2f", scaleX),
                    String.format(Locale.ROOT, "%.2f", scaleY),
                    String.format(Locale.ROOT, "%.2f", scaleZ)));
            // CONSUME when the stored transform changed, SUCCESS when it already matched.
            return changed ? InteractionResult.CONSUME : InteractionResult.SUCCESS;
        }

        return InteractionResult.CONSUME;
    }

    /**
     * 设置渲染形状：不使用默认模型渲染（由方块实体渲染器负责），因此返回 INVISIBLE。
     *
     * @param state 方块状态
     * @return 不渲染模型，由方块实体渲染器负责绘制。
     */
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    /**
     * 生成与朝向匹配的碰撞/选择边界。
     *
     * @param facing 方块朝向
     * @param scale  尺寸缩放系数
     * @return 对应朝向的碰撞体素形状
     */
    private static VoxelShape getShapeForFacing(Direction facing, float scale) {
        // Worked with scale 1.0: halfWidth 8 and centre 8 give X and Z from 0 to 16, halfThickness
        // 1 around 8 gives 7 to 9, and the height is 24. With 0.5 the results would be 4 to 12,
        // 7.5 to 8.5 and a height of 12.
        double halfWidth = (BASE_MAX - BASE_MIN) * scale * 0.5D;
        double halfThickness = (BASE_THICKNESS_MAX - BASE_THICKNESS_MIN) * scale * 0.5D;
        double centerXZ = (BASE_MIN + BASE_MAX) * 0.5D;
        double minX = centerXZ - halfWidth;
        double maxX = centerXZ + halfWidth;
        double minZ = centerXZ - halfWidth;
        double maxZ = centerXZ + halfWidth;
        double minThin = (BASE_THICKNESS_MIN + BASE_THICKNESS_MAX) * 0.5D - halfThickness;
        double maxThin = (BASE_THICKNESS_MIN + BASE_THICKNESS_MAX) * 0.5D + halfThickness;
        double anchorHeight = BASE_HEIGHT * scale;
        // NORTH and SOUTH lay the thin band along Z, and EAST and WEST swap it onto X. The default
        // branch covers the vertical directions.
        return switch (facing) {
            case NORTH, SOUTH -> Block.m_49796_(minX, 0, minThin, maxX, anchorHeight, maxThin);
            case EAST, WEST -> Block.m_49796_(minThin, 0, minZ, maxThin, anchorHeight, maxZ);
            default -> Shapes.m_83144_();
        };
    }

    /**
     * Every shape query passes scale 1.0, so the slab stays 16 by 24 by 2 units whatever transform
     * the block entity stores.
     */
    private static VoxelShape getAnchorShapeForFacing(Direction facing) {
        return getShapeForFacing(facing, 1.0F);
    }

    /**
     * 方块绑定的方块实体工厂：实际渲染逻辑由方块实体承载。
     *
     * @param pos   位置
     * @param state 方块状态
     * @return 创建的方块实体
     */
    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PlayerAcrylicFigureBlockEntity(pos, state);
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // The drop happens only when level.f_46443_ is false, player.m_7500_() is false, and the
        // block entity has a skull owner. It runs before super while the block is still in place,
        // so the entity can still be read.
        if (!level.f_46443_ && !player.m_7500_() && level.m_7702_(pos) instanceof PlayerAcrylicFigureBlockEntity blockEntity
                && blockEntity.hasSkullOwner()) {
            ItemStack stack = new ItemStack(ModItems.ACRYLIC_FIGURE.get());
            // m_41784_ supplies the stack's tag for the owner to be written into before the stack
            // is spawned at pos.
            blockEntity.writeSkullOwnerToItem(stack.m_41784_());
            Block.m_49840_(level, pos, stack);
        }
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        // Pick-block always yields a figure item. The skull owner is copied only when this block's
        // entity exists and has one; otherwise the plain item is returned.
        BlockEntity blockEntity = level.m_7702_(pos);
        ItemStack stack = new ItemStack(ModItems.ACRYLIC_FIGURE.get());
        if (blockEntity instanceof PlayerAcrylicFigureBlockEntity figureBlockEntity && figureBlockEntity.hasSkullOwner()) {
            figureBlockEntity.writeSkullOwnerToItem(stack.m_41784_());
        }
        return stack;
    }
}
