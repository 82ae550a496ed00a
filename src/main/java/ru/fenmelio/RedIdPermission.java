/*
 * Actions checked against a player's role on a speaker, such as breaking it, pairing a device with
 * it or managing who has access.
 */
package ru.fenmelio;

public enum RedIdPermission {
    USE,
    CONFIGURE,
    PAIR,
    BREAK,
    MANAGE_ACCESS
}
