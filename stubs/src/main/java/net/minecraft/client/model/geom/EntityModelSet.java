// Stand-in of the host: the set of entity model layers; the stand-in draws no entity models (see README).
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
