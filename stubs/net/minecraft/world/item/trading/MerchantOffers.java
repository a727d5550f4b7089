// Stand-in for Minecraft 1.20.1's MerchantOffers (the host, which can't be had here): trades.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

public class MerchantOffers extends ArrayList<MerchantOffer> {
}
