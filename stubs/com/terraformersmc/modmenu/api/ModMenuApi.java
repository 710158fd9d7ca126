// Stand-in for Mod Menu's API, which is not served here: the `modmenu` entrypoint type.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /**
     * Mod Menu makes this a default method; here every entrypoint must implement it.
     */
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
