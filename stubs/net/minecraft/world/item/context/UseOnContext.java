// Stand-in for Minecraft 1.20.1's UseOnContext (the host, which can't be had here): an item used on a block.
package net.minecraft.world.item.context;

import net.minecraft.core.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;
import org.jetbrains.annotations.Nullable;

/**
 * This lacks the click location, facing and sneak queries that Minecraft's UseOnContext offers.
 */
public class UseOnContext {
    protected final Level level;
    protected final @Nullable Player player;
    protected final InteractionHand hand;
    protected final ItemStack itemStack;
    protected final BlockHitResult hitResult;
    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) { this(player.m_9236_(), player, hand, player.m_21120_(hand), hit); }
    protected UseOnContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this.level = level; this.player = player; this.hand = hand; this.itemStack = stack; this.hitResult = hit;
    }
    public BlockPos getClickedPos() { return hitResult.m_82425_(); }
    public Direction getClickedFace() { return hitResult.m_82434_(); }
    public ItemStack getItemInHand() { return itemStack; }
    /** getPlayer */ public @Nullable Player m_43723_() { return player; }
    /** getHand */ public InteractionHand m_43724_() { return hand; }
    /** getLevel */ public Level m_43725_() { return level; }
}
