/*
 * Creates and inspects Marker stacks whose mode and payload live in the stack's tag. The factory
 * methods write a Mode string and, except for copy, a blueprint or site id plus a display name.
 * isPaste, isAssign and isEdit each require both the matching Mode and its id key, and isCopy
 * accepts every remaining Marker. Getters return an id only when their predicate holds, and the
 * name, m_5812_ and tooltip choose their output from the same predicates. Inventory helpers scan
 * slots from index 0 upward, either stopping at the first edit Marker or clearing every Marker.
 */
package com.welnomex.builder;

import com.welnomex.ModItems;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The Marker tool. Its mode is stored in the item's NBT.
 *
 * <p>Modes:
 * <ul>
 *   <li><b>copy</b>   — the default. Right-click two corners to copy a cuboid.</li>
 *   <li><b>paste</b>  — carries a blueprint to place.</li>
 *   <li><b>assign</b> — carries a placed site's id; right-click a Builder worker to give it the site.</li>
 *   <li><b>edit</b>   — carries a placed site's id; adds or removes hologram blocks.</li>
 * </ul>
 */
public class MarkerItem extends Item {
    /**
     * A mode needs both its Mode value and its payload key, so a stack tagged paste without
     * Blueprint counts as copy.
     */
    private static final String MODE = "Mode";
    private static final String PASTE  = "paste";
    private static final String ASSIGN = "assign";
    private static final String EDIT = "edit";
    private static final String BLUEPRINT = "Blueprint";
    private static final String BLUEPRINT_NAME = "BlueprintName";
    private static final String SITE = "Site";

    public MarkerItem(Properties properties) {
        super(properties);
    }

    /** A copy-mode Marker. */
    public static ItemStack copyMarker() {
        ItemStack stack = new ItemStack(ModItems.MARKER.get());
        // isCopy never reads this value; a Marker counts as copy whenever no other mode matches,
        // tagged or not.
        stack.m_41784_().m_128359_(MODE, "copy");
        return stack;
    }

    /** A paste-mode Marker for a blueprint. */
    public static ItemStack pasteMarker(UUID blueprint, String name) {
        ItemStack stack = new ItemStack(ModItems.MARKER.get());
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_(MODE, PASTE);
        tag.m_128362_(BLUEPRINT, blueprint);
        // The name is kept beside the id so m_7626_ can show it.
        tag.m_128359_(BLUEPRINT_NAME, name);
        return stack;
    }

    /** An assign-mode Marker carrying a placed site. */
    public static ItemStack assignMarker(UUID site, String name) {
        ItemStack stack = new ItemStack(ModItems.MARKER.get());
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_(MODE, ASSIGN);
        // Assign and edit Markers both use the SITE key; only the Mode string tells them apart.
        tag.m_128362_(SITE, site);
        tag.m_128359_(BLUEPRINT_NAME, name);
        return stack;
    }

    /** An edit-mode Marker for a placed site. */
    public static ItemStack editMarker(UUID site, String name) {
        ItemStack stack = new ItemStack(ModItems.MARKER.get());
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_(MODE, EDIT);
        tag.m_128362_(SITE, site);
        tag.m_128359_(BLUEPRINT_NAME, name);
        return stack;
    }

    public static boolean isEdit(ItemStack stack) {
        // The null check comes before every read from m_41783_, so an untagged Marker just yields
        // false.
        return isMarker(stack) && stack.m_41783_() != null
                && EDIT.equals(stack.m_41783_().m_128461_(MODE)) && stack.m_41783_().m_128403_(SITE);
    }

    @Nullable
    public static UUID getEditSiteId(ItemStack stack) {
        // null for anything but an edit Marker, including other Marker modes.
        return isEdit(stack) ? stack.m_41783_().m_128342_(SITE) : null;
    }

    /** The site of the first edit Marker in the player's inventory, if any. */
    @Nullable
    public static UUID findEditSite(Player player) {
        Inventory inventory = player.m_150109_();
        // Slots are checked from 0 up to m_6643_ minus one and the first edit Marker wins, even if
        // later ones carry other sites.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            UUID site = getEditSiteId(inventory.m_8020_(i));
            if (site != null) return site;
        }
        return null;
    }

    /** Whether the player's first edit Marker belongs to this site. */
    public static boolean hasEditMarker(Player player, UUID site) {
        // Only the first edit Marker is compared: if it carries another site, a later one for this
        // site is ignored; with none, findEditSite gives null, which never equals site.
        return site.equals(findEditSite(player));
    }

    public static boolean isMarker(ItemStack stack) {
        // Matches on the item alone, so every mode passes.
        return stack.m_150930_(ModItems.MARKER.get());
    }

    public static boolean isPaste(ItemStack stack) {
        return isMarker(stack) && stack.m_41783_() != null
                && PASTE.equals(stack.m_41783_().m_128461_(MODE)) && stack.m_41783_().m_128403_(BLUEPRINT);
    }

    public static boolean isAssign(ItemStack stack) {
        return isMarker(stack) && stack.m_41783_() != null
                && ASSIGN.equals(stack.m_41783_().m_128461_(MODE)) && stack.m_41783_().m_128403_(SITE);
    }

    /** Any Marker that isn't in another mode. */
    public static boolean isCopy(ItemStack stack) {
        // Catches a Marker with no tag, an unknown Mode, or a Mode missing its payload key.
        return isMarker(stack) && !isPaste(stack) && !isAssign(stack) && !isEdit(stack);
    }

    @Nullable
    public static UUID getBlueprintId(ItemStack stack) {
        return isPaste(stack) ? stack.m_41783_().m_128342_(BLUEPRINT) : null;
    }

    /** The id of a placed site, if {@code stack} is an assign marker. */
    @Nullable
    public static UUID getSiteId(ItemStack stack) {
        // An edit Marker also has SITE but yields null here; getEditSiteId reads that one.
        return isAssign(stack) ? stack.m_41783_().m_128342_(SITE) : null;
    }

    /** Removes every Marker from the player's inventory. */
    public static void removeAll(Player player) {
        Inventory inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            // Every mode is removed, not just copy Markers; each matching slot gets
            // ItemStack.f_41583_.
            if (isMarker(inventory.m_8020_(i))) {
                inventory.m_6836_(i, ItemStack.f_41583_);
            }
        }
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // Checked in order paste, assign, edit; each compares the one Mode value, so at most one
        // matches, and the stored name fills the translation argument.
        if (isPaste(stack)) {
            return Component.m_237110_("item.builderholograms.marker.paste", stack.m_41783_().m_128461_(BLUEPRINT_NAME));
        }
        if (isAssign(stack)) {
            return Component.m_237110_("item.builderholograms.marker.assign", stack.m_41783_().m_128461_(BLUEPRINT_NAME));
        }
        if (isEdit(stack)) {
            return Component.m_237110_("item.builderholograms.marker.edit", stack.m_41783_().m_128461_(BLUEPRINT_NAME));
        }
        return Component.m_237115_("item.builderholograms.marker.copy");
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // True exactly for the modes that carry a payload; copy Markers give false.
        return isPaste(stack) || isAssign(stack) || isEdit(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Same precedence as the name, with copy as the final branch.
        if (isPaste(stack)) {
            tooltip.add(Component.m_237113_("Right-click: place / confirm").m_130940_(ChatFormatting.AQUA));
            tooltip.add(Component.m_237113_("Left-click: rotate").m_130940_(ChatFormatting.AQUA));
        } else if (isEdit(stack)) {
            tooltip.add(Component.m_237113_("Hold a block + right-click: add it to the hologram").m_130940_(ChatFormatting.AQUA));
            tooltip.add(Component.m_237113_("Left-click a hologram block: remove it").m_130940_(ChatFormatting.AQUA));
            tooltip.add(Component.m_237113_("Right-click with this Marker: done").m_130940_(ChatFormatting.GRAY));
        } else if (isAssign(stack)) {
            tooltip.add(Component.m_237113_("Right-click a Builder worker to give it this hologram").m_130940_(ChatFormatting.AQUA));
        } else {
            tooltip.add(Component.m_237113_("Right-click two blocks to copy the area between them").m_130940_(ChatFormatting.AQUA));
            tooltip.add(Component.m_237113_("Left-click: reset selection").m_130940_(ChatFormatting.GRAY));
        }
    }
}
