// Stand-in for Minecraft's Identifier (util.Identifier): a plain stand-in, not the real code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public final class class_2960 implements Comparable<class_2960> {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        if (!valid(namespace, false) || !valid(path, true)) {
            // Throws IllegalArgumentException here, where the game throws its own
            // InvalidIdentifierException.
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
        return new class_2960(namespace, path);
    }

    @Nullable
    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = colon < 0 ? id : id.substring(colon + 1);
        return valid(namespace, false) && valid(path, true) ? new class_2960(namespace, path) : null;
    }

    private static boolean valid(String value, boolean path) {
        if (value.isEmpty() && !path) {
            return true;
        }
        for (char c : value.toCharArray()) {
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || path && c == '/')) {
                return false;
            }
        }
        return true;
    }

    public String method_12836() {
        // An empty namespace reads back as "minecraft" here, while the game keeps and returns the
        // empty namespace.
        return namespace.isEmpty() ? "minecraft" : namespace;
    }

    public String method_12832() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 id && id.method_12836().equals(method_12836()) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * method_12836().hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(class_2960 o) {
        int byPath = path.compareTo(o.path);
        return byPath != 0 ? byPath : method_12836().compareTo(o.method_12836());
    }

    @Override
    public String toString() {
        return method_12836() + ":" + path;
    }
}
