// Stand-in of the host: the rotation a model is baked with; the stand-in bakes unrotated (see README).
package net.minecraft.client.resources.model;

public interface ModelState {
    ModelState IDENTITY = new ModelState() {};
}
