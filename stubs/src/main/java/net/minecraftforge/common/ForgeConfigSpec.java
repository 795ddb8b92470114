// Stand-in of the host: a config spec, the values its builder defined (see README).
package net.minecraftforge.common;

import java.util.List;

public class ForgeConfigSpec {
    private final List<String> paths;

    private ForgeConfigSpec(List<String> paths) { this.paths = List.copyOf(paths); }

    public List<String> getPaths() { return paths; }

    public static class Builder {
        private final List<String> paths = new java.util.ArrayList<>();

        public ForgeConfigSpec build() { return new ForgeConfigSpec(paths); }
    }
}
