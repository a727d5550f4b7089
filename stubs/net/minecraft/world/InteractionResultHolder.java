// Stand-in for Minecraft 1.20.1's InteractionResultHolder (the host, which can't be had here): an outcome with a value.
package net.minecraft.world;

public record InteractionResultHolder<T>(InteractionResult result, T getObject) {
    /** getResult */ public InteractionResult m_19089_() { return result; }
    public static <T> InteractionResultHolder<T> pass(T o) { return new InteractionResultHolder<>(InteractionResult.PASS, o); }
    /** sidedSuccess: SUCCESS on the client, CONSUME on the server */
    public static <T> InteractionResultHolder<T> m_19092_(T o, boolean clientSide) {
        return new InteractionResultHolder<>(clientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME, o);
    }
}
