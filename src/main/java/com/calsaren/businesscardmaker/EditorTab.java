/*
 * Enumerates the editor tab identifiers, including a NONE value.
 */
package com.calsaren.businesscardmaker;

public enum EditorTab {
    BACKGROUND,
    ART,
    TEXT,
    EFFECT,
    IMAGE,
    SAVE,
    NONE
}
