// Stand-in of the host: what a geometry is baked in: the model's name (see README).
package net.minecraftforge.client.model.geometry;

public interface IGeometryBakingContext {
    String getModelName();
}
