// Stand-in for ClientModInitializer (Fabric Loader): a plain stand-in, not the real code.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
