// Stand-in for Minecraft 1.20.1's BlockPlaceContext (the host, which can't be had here): where a block goes.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    private final boolean replaceClicked = level.m_8055_(hitResult.m_82425_()).m_247087_();
    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) { super(player.m_9236_(), player, hand, stack, hit); }
    public BlockPlaceContext(UseOnContext c) { super(c.level, c.player, c.hand, c.itemStack, c.hitResult); }
    /** The clicked block when it can be replaced, else its neighbour on the clicked face. */
    public BlockPos getClickedPos() { return replaceClicked ? super.getClickedPos() : super.getClickedPos().m_121945_(getClickedFace()); }
    public boolean canPlace() { return replaceClicked || level.m_8055_(getClickedPos()).m_247087_(); }
}
