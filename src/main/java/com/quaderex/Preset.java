/*
 * Three speed levels that SpeedOption.selectedPreset maps its choices onto.
 */
package com.quaderex;

/**
 * The speed presets. A speed option names one, and every option then takes the default that it
 * gives for that preset.
 */
public enum Preset {
    QUICK, NORMAL, EXHAUSTIVE
}
