// Stand-in of the host: a texture the texture manager holds (see README).
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
}
