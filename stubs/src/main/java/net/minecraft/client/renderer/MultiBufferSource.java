// Stand-in of the host: gives a vertex consumer per render type; BufferSource keeps what is drawn and the order batches end (see README).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records vertices per render type for inspection: m_6299_ never ends an earlier batch, and
 * m_109912_ only notes a type's first end and keeps its vertices, where the game may end the
 * previous batch and draws and clears an ended one.
 */
public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    record Vertex(float x, float y, float z, int color, float u, float v, int overlay, int light, float nx, float ny, float nz) {}

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, List<Vertex>> drawn = new LinkedHashMap<>();
        private final List<RenderType> ended = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) { return new Builder(drawn.computeIfAbsent(type, t -> new ArrayList<>())); }

        /** Ends the batch of that type: it is drawn now. */
        public void m_109912_(RenderType type) { if (drawn.containsKey(type) && !ended.contains(type)) ended.add(type); }

        public Map<RenderType, List<Vertex>> getDrawn() { return drawn; }
        public List<RenderType> getEndedOrder() { return ended; }
    }

    /** Collects one vertex's elements until endVertex. */
    class Builder implements VertexConsumer {
        private final List<Vertex> out;
        private float x, y, z, u, v, nx, ny, nz;
        private int color = -1, overlay, light;

        Builder(List<Vertex> out) { this.out = out; }

        public VertexConsumer m_5483_(double x, double y, double z) { this.x = (float) x; this.y = (float) y; this.z = (float) z; return this; }
        public VertexConsumer m_6122_(int r, int g, int b, int a) { color = a << 24 | r << 16 | g << 8 | b; return this; }
        public VertexConsumer m_7421_(float u, float v) { this.u = u; this.v = v; return this; }
        public VertexConsumer m_7122_(int u, int v) { overlay = v << 16 | u; return this; }
        public VertexConsumer m_7120_(int u, int v) { light = v << 16 | u; return this; }
        public VertexConsumer m_5601_(float x, float y, float z) { nx = x; ny = y; nz = z; return this; }
        public void m_5752_() { out.add(new Vertex(x, y, z, color, u, v, overlay, light, nx, ny, nz)); }
    }
}
