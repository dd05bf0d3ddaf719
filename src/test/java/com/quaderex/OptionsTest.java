/*
 * Exercises the option classes through a test options class that registers one option of each
 * kind. The tests cover building the command line, applying speed presets, and saving, validating
 * and loading settings. The command line lists options in registration order and leaves out those
 * that write nothing, so a test can compare whole lists.
 */
package com.quaderex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.quaderex.falign.SpeedOption;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettings;

class OptionsTest {

    /** Options as an options class registers them; the command line joins the included ones. */
    private static final class TestOptions extends CommandLineOptions {
        /**
         * speed has no switch, so it never reaches the command line; its selected preset is what
         * presetChanged hands on.
         */
        final SpeedOption speed = SpeedOption.builder().modelId("speed").defaultValue("Normal").create();
        final IntOption confs = IntOption.builder().modelId("confs").optionSwitch("-m").defaultValue(100)
            .setDefaultValue(Preset.QUICK, 50).setDefaultValue(Preset.EXHAUSTIVE, 200).minValue(0).maxValue(1000).create();
        final DoubleOption weight = DoubleOption.builder().modelId("weight").optionSwitch("-s").defaultValue(0.5).minValue(0).maxValue(1).create();
        final BooleanOption coulombics = BooleanOption.builder().modelId("coulombics").optionSwitch("-c").defaultValue(false)
            .setDefaultValue(Preset.EXHAUSTIVE, true).create();
        final BooleanOption flag = BooleanOption.builder().modelId("flag").defaultValue(true).create();
        final StringOption description = StringOption.builder().modelId("description").optionSwitch("--description")
            .defaultValue("KNIME generated database").create();
        /**
         * The base default is a single space, which is not one of the option values. The default
         * command line leaves amides out until a preset sets a real value.
         */
        final StringSelectOption amides = StringSelectOption.builder().modelId("amides").optionSwitch("--secondary-amides")
            .defaultValue(" ").optionValue("Force amides trans", "trans").optionValue("Allow amides to spin", "spin")
            .setDefaultValue(Preset.NORMAL, "trans").setDefaultValue(Preset.QUICK, "").create();
        final StringSelectOption mcs = StringSelectOption.builder().modelId("mcs").optionSwitch("-M").defaultValue("")
            .optionValue("Don't use MCS", "").optionValue("match element", "normal").create();
        /**
         * An empty switch makes the chosen value stand alone, so choosing Maximum writes just
         * --max-score.
         */
        final StringSelectOption maxScore = StringSelectOption.builder().modelId("max_score").optionSwitch("").defaultValue("")
            .optionValue("Weighted Average", "").optionValue("Maximum", "--max-score").create();
        final MultiStringOption constraints = MultiStringOption.builder().modelId("constraints").optionSwitch("-f").defaultValue("").create();
        final StringListSelectOption db = StringListSelectOption.builder().modelId("db").optionSwitch("-d").optionValue("Default").create();

        TestOptions() {
            registerOptions();
        }

        @Override
        public void registerOptions() {
            register(speed);
            register(confs);
            register(weight);
            register(coulombics);
            register(flag);
            register(description);
            register(amides);
            register(mcs);
            register(maxScore);
            register(constraints);
            register(db);
        }

        /**
         * The tests call this after each speed change to hand the selected preset to every
         * registered option.
         */
        void presetChanged() {
            for (final AbstractOption<?> option : all()) {
                option.presetChanged(speed.selectedPreset());
            }
        }
    }

    @Test
    void theCommandLineHoldsTheIncludedOptionsThatWriteSomething() {
        final TestOptions options = new TestOptions();
        // With the defaults, confs and weight write their switch and value, and description
        // escapes its spaces with backslashes. Speed, coulombics (false), flag (no switch),
        // amides, mcs, maxScore, constraints and db write nothing.
        assertEquals(List.of("-m 100", "-s 0.5", "--description KNIME\\ generated\\ database"), options.commandLine());

        options.coulombics.model.setBooleanValue(true);
        options.mcs.model.setStringValue("normal");
        options.maxScore.model.setStringValue("--max-score");
        // Blank lines are dropped and the remaining lines are trimmed. Each line gets its own -f,
        // and all of them form one entry: -f 1,2.5 -f 3,1.0.
        options.constraints.model.setStringValue("1,2.5\n\n  3,1.0 \r\n");
        options.db.setOptionValue(List.of("Common A", "B"), new String[] {"Common A", "B"});
        // Excluding weight removes it from commandLine, but optionString still gives -s 0.5, so
        // the value can still be built on its own.
        options.weight.setIncludeOnCommandLine(false);
        assertEquals(List.of("-m 100", "-c", "--description KNIME\\ generated\\ database", "-M normal", "--max-score",
            "-f 1,2.5 -f 3,1.0", "-d Common\\ A -d B"), options.commandLine());
        assertEquals("-s 0.5", options.weight.optionString());
    }

    @Test
    void aPresetSetsTheDefaultsThatTheOptionsGiveForIt() {
        final TestOptions options = new TestOptions();
        // With the default Normal speed, amides takes its NORMAL value, trans. confs has no NORMAL
        // default and keeps 100.
        options.presetChanged();
        assertEquals("trans", options.amides.model.getStringValue());
        assertEquals(100, options.confs.model.getIntValue());

        options.speed.model.setStringValue("Exhaustive");
        options.presetChanged();
        // Exhaustive gives confs 200 and coulombics true, both from their EXHAUSTIVE defaults.
        assertEquals(200, options.confs.model.getIntValue());
        assertEquals(true, options.coulombics.model.getBooleanValue());

        // "" is not one of the amide values, so QUICK leaves them as they are
        options.speed.model.setStringValue("Quick");
        options.presetChanged();
        assertEquals(50, options.confs.model.getIntValue());
        assertEquals("trans", options.amides.model.getStringValue());
    }

    @Test
    void theSpeedChoiceNamesItsPreset() {
        final SpeedOption speed = SpeedOption.builder().modelId("speed").options("Quick", "Normal", "Normal (large mols)").defaultValue("Normal").create();
        // The preset follows the chosen label: Normal gives NORMAL and Quick gives QUICK, but
        // Normal (large mols) gives EXHAUSTIVE.
        assertEquals(Preset.NORMAL, speed.selectedPreset());
        speed.model.setStringValue("Normal (large mols)");
        assertEquals(Preset.EXHAUSTIVE, speed.selectedPreset());
        speed.model.setStringValue("Quick");
        assertEquals(Preset.QUICK, speed.selectedPreset());
    }

    @Test
    void settingsAreSavedValidatedAndLoadedTogether() throws Exception {
        final TestOptions saved = new TestOptions();
        saved.confs.model.setIntValue(7);
        saved.amides.model.setStringValue("spin");
        final NodeSettings settings = new NodeSettings();
        saved.saveSettingsTo(settings);

        final TestOptions loaded = new TestOptions();
        // Validation runs before loading, as the framework does, so a bad value is refused before
        // any option changes.
        loaded.validateSettings(settings);
        loaded.loadSettingsFrom(settings);
        assertEquals(7, loaded.confs.model.getIntValue());
        assertEquals("spin", loaded.amides.model.getStringValue());

        // 1001 is one above the confs maximum of 1000, so validation fails.
        settings.set("confs", "1001");
        assertThrows(InvalidSettingsException.class, () -> loaded.validateSettings(settings));
        final MultiStringOption required = MultiStringOption.builder().modelId("constraints").label("Constraints").required(true).create();
        // Whitespace alone counts as empty text for a required option.
        settings.set("constraints", " \n");
        assertThrows(InvalidSettingsException.class, () -> required.validateSettings(settings));
    }
}
