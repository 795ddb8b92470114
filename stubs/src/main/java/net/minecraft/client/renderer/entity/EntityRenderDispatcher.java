// Stand-in of the host: the entity render dispatcher, holding the entity model set (see README).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;

public class EntityRenderDispatcher {
    private final EntityModelSet entityModels;

    public EntityRenderDispatcher(EntityModelSet entityModels) { this.entityModels = entityModels; }
}
