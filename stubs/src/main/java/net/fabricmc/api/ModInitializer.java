// Stand-in for ModInitializer (Fabric Loader): a plain stand-in, not the real code.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
