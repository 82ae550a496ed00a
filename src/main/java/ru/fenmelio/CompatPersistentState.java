/*
 * Persistent state base that only adds a hook for writing into a compound.
 */
package ru.fenmelio;

import net.minecraft.class_18;
import net.minecraft.class_2487;

abstract class CompatPersistentState extends class_18 {
    protected abstract class_2487 writeCompatNbt(class_2487 nbt);
}
