// Stand-in for Minecraft 1.20.1's Player (the host, which can't be had here): a named player with inventory and abilities.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class Player extends LivingEntity {
    private final String name;
    protected Inventory inventory = new Inventory();
    protected Abilities abilities = new Abilities();

    public Player(Level level, UUID uuid, String name) {
        super(level);
        setUUID(uuid);
        this.name = name;
    }
    /** the client that shows what this player sees, if any */
    @Nullable public Minecraft client() { return null; }
    public Component getName() { return Component.m_237113_(name); }
    /** getInventory */
    public Inventory m_150109_() { return inventory; }
    /** getAbilities */
    public Abilities m_150110_() { return abilities; }
    /** getMainHandItem: the selected hotbar slot */
    public ItemStack m_21205_() { return inventory.getSelected(); }
    /** setItemInHand: the selected hotbar slot */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        inventory.m_6836_(inventory.f_35977_, stack);
    }
    /** getDimensions */ public EntityDimensions m_6972_(Pose pose) { return new EntityDimensions(0.6f, 1.8f); }
    /** getEyeHeight */ public float m_20192_() { return 1.62f; }
    /** sendSystemMessage: a chat line on this player's client */
    public void m_213846_(Component message) { m_5661_(message, false); }
    /** displayClientMessage: the action bar, or chat */
    public void m_5661_(Component message, boolean actionBar) {
        Minecraft c = client();
        if (c == null) return;
        if (actionBar) c.actionBar(message); else c.print("[chat] " + message.getString());
    }
    /** drop: an ItemEntity at the feet */
    @Nullable public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        // Lands at the feet with no throw, unlike Minecraft, which throws from near eye height.
        ItemEntity e = new ItemEntity(m_9236_(), getX(), getY(), getZ(), stack);
        if (m_9236_() instanceof ServerLevel l) l.addFreshEntity(e);
        return e;
    }
}
