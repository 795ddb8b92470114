// Stand-in of the host: the game's folders; the game folder is the working directory (see README).
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    /**
     * Unlike Forge, this gives the working directory.
     */
    public Path get() { return Path.of("").toAbsolutePath(); }
}
