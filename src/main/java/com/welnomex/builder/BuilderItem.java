/*
 * Defines the Builder tool as an axe subclass whose use action hands server players to
 * BuilderActions: sneaking removes the nearest site, otherwise the menu opens. Using it on a block
 * goes through the same handler, and the tooltip lists both actions.
 */
package com.welnomex.builder;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The Builder tool. Right-click opens the COPY / PASTE menu; sneak+right-click removes the nearest hologram.
 */
public class BuilderItem extends AxeItem {

    public BuilderItem(Item.Properties properties) {
        // Gold tier with 6.0 damage and -3.0 speed passed to the axe constructor.
        super(Tiers.GOLD, 6.0F, -3.0F, properties); // same base stats as a GOLD axe
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Actions run only for a ServerPlayer; on the client nothing happens here.
        if (player instanceof ServerPlayer sp) {
            if (sp.m_6144_()) BuilderActions.removeNearestSite(sp);
            else              BuilderActions.openMenu(sp);
        }
        // Every call, including the client one that runs no action, returns a holder for the stack
        // in hand.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    /** Right-clicking a block does the same as clicking the air. */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        // Without a player there is no one to act for, so the use passes.
        if (player == null) return InteractionResult.PASS;
        // Reuses m_7203_ and unwraps its holder into a plain result.
        return m_7203_(context.m_43725_(), player, context.m_43724_()).m_19089_();
    }

    /**
     * Returns true for every stack, whatever its tag.
     */
    @Override
    public boolean m_5812_(ItemStack stack) { return true; }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("Right-click: open COPY / PASTE menu").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("Sneak + right-click: remove nearest hologram").m_130940_(ChatFormatting.GRAY));
    }
}
