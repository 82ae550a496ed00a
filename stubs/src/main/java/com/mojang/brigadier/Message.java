// Stand-in for Brigadier's Message: a plain stand-in, not the real code.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
