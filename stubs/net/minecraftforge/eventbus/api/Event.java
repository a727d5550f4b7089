// Stand-in for Forge's Event (the host, which can't be had here): the base of every event, cancelable.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;
    /**
     * Any event can be cancelled here, while Forge refuses it on events not marked cancelable.
     */
    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean canceled) { this.canceled = canceled; }
}
