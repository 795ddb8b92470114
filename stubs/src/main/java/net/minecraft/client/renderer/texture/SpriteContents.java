// Stand-in of the host: a sprite's image; name() is its texture id (see README).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record SpriteContents(ResourceLocation name, int width, int height) {
}
