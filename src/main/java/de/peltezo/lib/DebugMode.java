package de.peltezo.lib;

/**
 * Whether the peltezo-SDK writes its debug log trace.
 */
public enum DebugMode {
    ON, OFF
}
