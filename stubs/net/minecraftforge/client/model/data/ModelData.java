// Stand-in for Forge's ModelData (the host, which can't be had here): no extra model data.
package net.minecraftforge.client.model.data;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData();
    private ModelData() {}
}
