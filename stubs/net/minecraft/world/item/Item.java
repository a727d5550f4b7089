// Stand-in for Minecraft 1.20.1's Item (the host, which can't be had here): an item type.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

public class Item {
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final int maxStackSize;
    public Item(Properties p) { maxStackSize = p.maxStackSize; }
    /** A block's item, or air. */
    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.f_41852_); }
    public int getMaxStackSize() { return maxStackSize; }
    /** item.<ns>.<path> */
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.m_135815_();
    }
    /** getDescription */ public Component m_41466_() { return Component.m_237115_(getDescriptionId()); }
    /** getName */ public Component m_7626_(ItemStack stack) { return m_41466_(); }
    /** isFoil */ public boolean m_5812_(ItemStack stack) { return false; }
    /** appendHoverText: nothing */ public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) { }
    /** use: passes */ public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.m_21120_(hand));
    }
    /** useOn: passes */ public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }
    public static class Properties {
        int maxStackSize = 64;
        /** stacksTo */ public Properties m_41487_(int size) { maxStackSize = size; return this; }
        /** rarity: only the colour of the name, which this stand-in doesn't draw */ public Properties m_41497_(Rarity r) { return this; }
    }
}
