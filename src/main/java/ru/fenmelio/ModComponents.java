/*
 * Its initialize forces ItemDataCompat to load, which registers the link-target component.
 */
package ru.fenmelio;

public final class ModComponents {
    private ModComponents() {
    }

    public static void initialize() {
        ItemDataCompat.initialize();
    }
}
