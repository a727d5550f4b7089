// Stand-in for Minecraft 1.20.1's BlockItem (the host, which can't be had here): a placeable item.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;
    public BlockItem(Block block, Properties p) { super(p); this.block = block; BY_BLOCK.put(block, this); }
    /** getBlock */ public Block m_40614_() { return block; }
    public String getDescriptionId() { return block.getDescriptionId(); }
    /** useOn: places the block on the clicked spot when it can be replaced, else beside it on the clicked face */
    public InteractionResult m_6225_(UseOnContext context) {
        BlockPlaceContext ctx = new BlockPlaceContext(context);
        // No check for entities in the way, which Minecraft makes before placing.
        BlockState state = ctx.canPlace() ? block.m_5573_(ctx) : null;
        if (state == null) return InteractionResult.FAIL;
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.getClickedPos();
        Player player = ctx.m_43723_();
        level.m_7731_(pos, state, 11);
        level.m_5594_(null, pos, state.m_60827_().m_56777_(), SoundSource.BLOCKS, 1, 0.8F);
        if (player == null || !player.m_150110_().f_35937_) ctx.getItemInHand().m_41774_(1);
        return level.f_46443_ ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
