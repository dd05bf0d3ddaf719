/*
 * Speed selector built on StringSelectOption, where each label is also its value. selectedPreset
 * turns the chosen label into a Preset.
 */
package com.quaderex.falign;

import com.quaderex.Preset;
import com.quaderex.StringSelectOption;

/**
 * The speed choice, offered as Quick, Normal and Exhaustive unless options() names others. It is
 * not written on the command line: its preset sets the defaults of the other options.
 */
public final class SpeedOption extends StringSelectOption {

    private SpeedOption(final Builder builder) {
        super(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * QUICK for "Quick", NORMAL for "Normal" and EXHAUSTIVE for any more thorough choice, such as
     * "Exhaustive" or "Normal (large mols)".
     */
    public Preset selectedPreset() {
        final String speed = model.getStringValue();
        // Exact, case-sensitive comparison; the model value must not be null, since equals is
        // called on it.
        if (speed.equals("Quick")) {
            return Preset.QUICK;
        }
        return speed.equals("Normal") ? Preset.NORMAL : Preset.EXHAUSTIVE;
    }

    public static final class Builder extends StringSelectOption.Builder<Builder> {
        /**
         * Records whether options() ran, so create() adds the three standard choices only when no
         * others were named.
         */
        private boolean m_optionsGiven;

        public Builder options(final String... options) {
            for (final String option : options) {
                // The label doubles as the value, so the model stores "Quick" itself.
                optionValue(option, option);
            }
            m_optionsGiven = true;
            return this;
        }

        @Override
        public SpeedOption create() {
            if (!m_optionsGiven) {
                // Runs before the constructor, so StringSelectOption picks "Quick" as the initial
                // value when no default is given.
                options("Quick", "Normal", "Exhaustive");
            }
            return new SpeedOption(this);
        }
    }
}
