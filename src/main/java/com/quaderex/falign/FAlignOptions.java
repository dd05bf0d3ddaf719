/*
 * Builds the option set for the Forge Align command line and its settings form. Each field creates
 * one option with a label, tool tip and per-speed-preset defaults, and most also carry a switch
 * and a range. The constructor registers all of them and attaches two listeners. Changing speed
 * pushes the selected preset to every option through presetChanged. Toggling skip conformation
 * hunt greys out the conformer-generation options and drops them from the command line. Both rules
 * are applied once at the end of construction, because the listeners only react to later changes.
 */
package com.quaderex.falign;

import com.quaderex.AbstractOption;
import com.quaderex.BooleanOption;
import com.quaderex.CommandLineOptions;
import com.quaderex.DoubleOption;
import com.quaderex.IntOption;
import com.quaderex.MultiStringOption;
import com.quaderex.Preset;
import com.quaderex.StringSelectOption;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class FAlignOptions extends CommandLineOptions {
    /**
     * Field initializers run before this constructor body, so every option field below is already
     * built when registerOptions is called here.
     */
    public FAlignOptions() {
        registerOptions();

        // invertAchiral is registered and has a switch, but it is excluded from the command line
        // from construction on, and nothing else in this class turns it back on.
        invertAchiral.setIncludeOnCommandLine(false);

        // On each speed change the selected preset is read again and handed to every option. For
        // example, maxConfs has defaults of 50, 100 and 200 for Quick, Normal and Exhaustive.
        speed.model.addChangeListener(new ChangeListener() {
            @Override public void stateChanged(final ChangeEvent event) {
                final Preset preset = speed.selectedPreset();
                for (final AbstractOption<?> option : all()) {
                    option.presetChanged(preset);
                }
            }
        });
        // The enabled and command-line state of the dependent options is recomputed on every
        // toggle of the skip box.
        skipConformationHunt.model.addChangeListener(new ChangeListener() {
            @Override public void stateChanged(final ChangeEvent event) {
                updateConformationHuntEnabled();
            }
        });
        // This runs once so the initial state matches the checkbox; with the default of false, all
        // seven dependent options start enabled.
        updateConformationHuntEnabled();

        // The listener above only fires on later changes, so the preset selected at construction
        // is pushed to every option explicitly. The speed default here is Normal.
        final Preset preset = speed.selectedPreset();
        for (final AbstractOption<?> option : all()) {
            option.presetChanged(preset);
        }
    }

    /**
     * Registers every option field of this class, twenty-one in all; a new option field needs its
     * own register call here as well.
     */
    @Override public void registerOptions() {
        register(speed);
        register(recharge);
        register(coulombics);
        register(fieldConstraints);
        register(filterRms);
        register(invertAchiral);
        register(localEngines);
        register(logTag);
        register(maxConfs);
        register(shapeWeight);
        register(proteinHardness);
        register(maxScore);
        register(mcs);
        register(mcsStatic);
        register(alignments);
        register(immobile);
        register(skipConformationHunt);
        register(dynamicsRuns);
        register(gradientCutoff);
        register(energyWindow);
        register(secondaryAmides);
    }

    /**
     * The seven options tied to conformer generation are enabled exactly when skip is unchecked.
     * For example, checking skip makes getBooleanValue true, so each of them gets
     * setEnabled(false). Other options such as immobile or mcs are left alone.
     */
    private void updateConformationHuntEnabled() {
        // When skipping conformation hunt, all those options should be grayed out
        coulombics.model.setEnabled(!skipConformationHunt.model.getBooleanValue());
        // The same negated skip value is applied to each model in turn, so all seven end up
        // sharing one enabled state.
        maxConfs.model.setEnabled(!skipConformationHunt.model.getBooleanValue());
        filterRms.model.setEnabled(!skipConformationHunt.model.getBooleanValue());
        dynamicsRuns.model.setEnabled(!skipConformationHunt.model.getBooleanValue());
        gradientCutoff.model.setEnabled(!skipConformationHunt.model.getBooleanValue());
        energyWindow.model.setEnabled(!skipConformationHunt.model.getBooleanValue());
        secondaryAmides.model.setEnabled(!skipConformationHunt.model.getBooleanValue());

        // Command-line inclusion is then read back from the enabled states just set, so the
        // conformer-generation switches are left out while the hunt is skipped.
        coulombics.setIncludeOnCommandLine(coulombics.model.isEnabled());
        maxConfs.setIncludeOnCommandLine(maxConfs.model.isEnabled());
        filterRms.setIncludeOnCommandLine(filterRms.model.isEnabled());
        dynamicsRuns.setIncludeOnCommandLine(coulombics.model.isEnabled());
        gradientCutoff.setIncludeOnCommandLine(maxConfs.model.isEnabled());
        energyWindow.setIncludeOnCommandLine(filterRms.model.isEnabled());
        secondaryAmides.setIncludeOnCommandLine(filterRms.model.isEnabled());
    }

    /**
     * Speed has no switch of its own; it only drives the other options through the preset
     * listener, starting from Normal.
     */
    public final SpeedOption speed = SpeedOption
        .builder()
        .modelId ("speed")
        .label("Speed")
        .toolTip(
            "<html>Speed of operation of Forge Align. Choose from (in order of decreasing speed, but increasing thoroughness): Quick, Normal or Exhaustive.<br>"
            + "Note that changing this option will alter the values of several other options.</html>"
        )
        .defaultValue("Normal")
        .create();

    /**
     * False in every preset and as the builder default, so a speed change never turns charging on.
     */
    public final BooleanOption recharge = BooleanOption
        .builder()
        .modelId ("recharge")
        .optionSwitch("-C")
        .setDefaultValue(Preset.QUICK, false)
        .setDefaultValue(Preset.NORMAL, false)
        .setDefaultValue(Preset.EXHAUSTIVE, false)
        .defaultValue(false)
        .label("Assign formal charges to moving molecules")
        .toolTip("<html>If set, protonation states for the moving molecules are set using Cresset's charging rules.<br>" +
        		"Acids will be deprotonated, primary amines protonated, etc.</html>")
        .create();

    /**
     * Off in every preset, and it is one of the seven options disabled when the conformation hunt
     * is skipped.
     */
    public final BooleanOption coulombics = BooleanOption
        .builder()
        .modelId("coulombics")
        .optionSwitch("-c")
        .setDefaultValue(Preset.QUICK, false)
        .setDefaultValue(Preset.NORMAL, false)
        .setDefaultValue(Preset.EXHAUSTIVE, false)
        .defaultValue(false)
        .label("Include coulombics")
        .toolTip("<html>Use full coulombic interaction when generating conformers; otherwise, don't include 1,4 or greater coulombics, and no attractive van der Waals.<br>" +
        		"Leaving this unchecked generally gives better conformer populations, but at the expense of not accounting for intramolecular hydrogen bonds.</html>")
        .create();

    /**
     * A multi-line string option; every preset and the builder default leave it empty, so no
     * constraint is set unless the user enters one.
     */
    public final MultiStringOption fieldConstraints = MultiStringOption
        .builder()
        .modelId ("field_constraints")
        .optionSwitch("-f")
        .setDefaultValue (Preset.QUICK, "")
        .setDefaultValue (Preset.NORMAL, "")
        .setDefaultValue (Preset.EXHAUSTIVE, "")
        .defaultValue("")
        .label ("Field constraints")
        .toolTip(
            "<html>Consists of a pair of numbers in the form atom_number,field_size, e.g. 16,2.5 means that the field point "
            + "with index 16 should have a constraint of 2.5 applied to it.<br>"
            + "You may have more than one field constraint specified, separated by newlines. See the ForgeAlign manual for "
            + "a detailed explanation of field constraints.<br>"
            + "For this option to work correctly, the input reference molecule must contain a "
            + "&quot;_cresset_fieldpoint&quot; tag with the field point data in it.<html>"
        )
        .create();

    /**
     * Quick uses 0.7 while Normal and Exhaustive use 0.5, within 0.1 to 2.0 in 0.1 steps. The
     * builder default of 0.7 equals the Quick value. This option is disabled when the hunt is
     * skipped.
     */
    public final DoubleOption filterRms = DoubleOption
        .builder()
        .modelId("filter_rms_id")
        .optionSwitch("-F")
        .setDefaultValue (Preset.QUICK, 0.7)
        .setDefaultValue (Preset.NORMAL, 0.5)
        .setDefaultValue (Preset.EXHAUSTIVE, 0.5)
        .defaultValue(0.7)
        .minValue(0.1)
        .maxValue(2.0)
        .label ("RMS filter for conformation generation")
        .toolTip ("RMS threshold (in A) for considering two conformers as different.")
        .stepSize(0.1)
        .create();

    /**
     * True in every preset, though the constructor keeps it off the command line.
     */
    public final BooleanOption invertAchiral = BooleanOption
        .builder()
        .modelId ("invert")
        .optionSwitch("-n")
        .setDefaultValue(Preset.QUICK, true)
        .setDefaultValue(Preset.NORMAL, true)
        .setDefaultValue(Preset.EXHAUSTIVE, true)
        .defaultValue(true)
        .label ("Conformers of achiral molecules can be inverted")
        .toolTip ("Allow conformers of achiral molecules to be inverted if that gives a better alignment. Chiral molecules are never inverted.")
        .create();

    /**
     * availableProcessors is read when the field is initialized, so on an eight-core machine every
     * preset defaults to 8. Java reports at least one processor, which matches the minimum of 1.
     */
    public final IntOption localEngines = IntOption
        .builder()
        .modelId ("num_local_engines")
        .optionSwitch("-l")
        .setDefaultValue(Preset.QUICK, Runtime.getRuntime().availableProcessors())
        .setDefaultValue(Preset.NORMAL, Runtime.getRuntime().availableProcessors())
        .setDefaultValue(Preset.EXHAUSTIVE, Runtime.getRuntime().availableProcessors())
        .defaultValue(Runtime.getRuntime().availableProcessors())
        .minValue(1)
        .maxValue(Integer.MAX_VALUE)
        .label("Number of local engines")
        .toolTip("The number of local engines to start.")
        .stepSize(1)
        .create();

    /**
     * Off in every preset and as the builder default.
     */
    public final BooleanOption logTag = BooleanOption
        .builder()
        .modelId("log_file")
        .optionSwitch("-L")
        .setDefaultValue(Preset.QUICK, false)
        .setDefaultValue(Preset.NORMAL, false)
        .setDefaultValue(Preset.EXHAUSTIVE, false)
        .defaultValue(false)
        .label("Add log text as SDF tag")
        .toolTip(
            "If checked, the log of the conformer generation and alignment process "
            + "for each molecule is added as a column 'ForgeAlign_Log'."
        )
        .create();

    /**
     * The cap rises with thoroughness: 50 for Quick, 100 for Normal and 200 for Exhaustive. The
     * builder default of 50 matches Quick. The spinner moves in steps of 10 from a minimum of 0.
     */
    public final IntOption maxConfs = IntOption
        .builder()
        .modelId("max_confs")
        .optionSwitch("-m")
        .setDefaultValue(Preset.QUICK, 50)
        .setDefaultValue(Preset.NORMAL, 100)
        .setDefaultValue(Preset.EXHAUSTIVE, 200)
        .defaultValue(50)
        .minValue(0)
        .maxValue(Integer.MAX_VALUE)
        .label("Generate at most this number of conformations")
        .toolTip("The maximum number of conformations to produce per moving molecule.")
        .stepSize(10)
        .create();

    /**
     * Fixed at 0.5 in every preset, bounded to 0.0 through 1.0 in 0.1 steps.
     */
    public final DoubleOption shapeWeight = DoubleOption
        .builder()
        .modelId("shape_weight")
        .optionSwitch("-s")
        .setDefaultValue(Preset.QUICK, 0.5)
        .setDefaultValue(Preset.NORMAL, 0.5)
        .setDefaultValue(Preset.EXHAUSTIVE, 0.5)
        .defaultValue(0.5)
        .minValue(0.0)
        .maxValue(1.0)
        .label("Shape weight")
        .toolTip(
            "<html>The weight of the shape component of the scoring function.<br>"
            + "Must be a number between 0 and 1. The default of 0.5 means a contribution of "
            + "half shape and half fields.</html>"
        )
        .stepSize(0.1)
        .create();

    /**
     * Each optionValue pairs a display label with the value the option holds; every preset selects
     * the lower-case value soft.
     */
    public final StringSelectOption proteinHardness = StringSelectOption
        .builder()
        .modelId ("protein_hardness")
        .optionSwitch("-R")
        .defaultValue("soft")
        .optionValue("Soft", "soft")
        .optionValue("Medium", "medium")
        .optionValue("Hard", "hard")
        .label("Protein hardness")
        .toolTip(
            "Set how 'hard' the protein is: a Soft protein allows the moving molecule to overlap it by a small amount "
            + "without penalising the alignment much, while a Hard protein is much less forgiving."
        )
    .setDefaultValue(Preset.QUICK, "soft")
        .setDefaultValue(Preset.NORMAL, "soft")
        .setDefaultValue(Preset.EXHAUSTIVE, "soft")
        .create();

    /**
     * Unlike most fields this one is package-private and has an empty switch. Its two choices
     * carry the values "" and "--max-score", and the empty one is both the default and the value
     * in every preset.
     */
    final StringSelectOption maxScore = StringSelectOption
        .builder()
        .modelId("max_score")
        .optionSwitch("")
        .defaultValue("")
        .optionValue("Weighted Average", "")
        .optionValue("Maximum", "--max-score")
        .setDefaultValue(Preset.QUICK, "")
        .setDefaultValue(Preset.NORMAL, "")
        .setDefaultValue(Preset.EXHAUSTIVE, "")
        .label("Score method for multiple references")
        .toolTip(
            "<html>If there is more than one reference, the default behaviour is to calculate the score of each alignment<br>"
            + "as the average of the scores to each reference. If this option is specified, then the score for an alignment<br>"
            + "is the single highest score to any of the reference molecules instead."
            + "If there is only one reference then this option does nothing.</html>"
        )
        .create();

    /**
     * There are four choices, and the empty value, labelled Don't use MCS, is the default in every
     * preset.
     */
    public final StringSelectOption mcs = StringSelectOption
        .builder()
        .modelId ("mcs")
        .optionSwitch("-M")
        .defaultValue("")
        .optionValue("Don't use MCS", "")
        .optionValue("match atom element + hybridisation", "normal")
        .optionValue("match atom hybridisation only", "skeleton")
        .optionValue("match atom hybridisation only, ring and chain atoms match", "flexible")
        .label("Align using maximum common substructure:")
        .toolTip(
            "<html>Generate conformers and alignments by performing a maximum-common-substructure match to the references,<br>"
            + "and generating conformers by moving only the atoms outside the MCS.<br>"
            + "The different MCS matching rules available allow you to specify how closely an atom needs to match "
            + "between the reference and the molecule to be included.</html>"
        )
        .setDefaultValue(Preset.QUICK, "")
        .setDefaultValue(Preset.NORMAL, "")
        .setDefaultValue(Preset.EXHAUSTIVE, "")
        .create();

    /**
     * False in every preset and as the builder default.
     */
    public final BooleanOption mcsStatic = BooleanOption
        .builder()
        .modelId("mcs_static")
        .optionSwitch ("-S")
        .setDefaultValue(Preset.QUICK, false)
        .setDefaultValue(Preset.NORMAL, false)
        .setDefaultValue(Preset.EXHAUSTIVE, false)
        .defaultValue(false)
        .label("Do not allow MCS alignment to move")
        .toolTip(
            "<html>If set, then if the MCS alignment method was specified,<br>"
            + "the moving molecule is held fixed with the common substructures overlaid and not allowed to move,<br>"
            + "even if moving would improve the similarity score.</html>"
        )
    .create();

    /**
     * One alignment in every preset, bounded to 1 through 50.
     */
    public final IntOption alignments = IntOption
        .builder()
        .modelId("alignments")
        .optionSwitch("-a")
        .setDefaultValue(Preset.QUICK, 1)
        .setDefaultValue(Preset.NORMAL, 1)
        .setDefaultValue(Preset.EXHAUSTIVE, 1)
        .defaultValue(1)
        .minValue(1)
        .maxValue(50)
        .label("Generate this number of alignments for each molecule")
        .toolTip("The number of alignments to generate for each molecule.")
        .stepSize(1)
        .create();

    /**
     * False in every preset and as the builder default.
     */
    public final BooleanOption immobile = BooleanOption
        .builder()
        .modelId("immobile")
        .optionSwitch("--immobile")
        .setDefaultValue(Preset.QUICK, false)
        .setDefaultValue(Preset.NORMAL, false)
        .setDefaultValue(Preset.EXHAUSTIVE, false)
        .defaultValue(false)
        .label("Only score molecules")
        .toolTip(
            "<html>Do not generate conformations or allow molecules to move,<br>"
            + "just score molecules in their input positions. The input molecules must be 3D.</html>"
        )
        .create();

    /**
     * The constructor's listener on this model drives the enabled state of seven other options;
     * every preset default here is false.
     */
    public final BooleanOption skipConformationHunt = BooleanOption
        .builder()
        .modelId("skip_conformation_hunt")
        .optionSwitch("--readmode fixed_confs")
        .setDefaultValue(Preset.QUICK, false)
        .setDefaultValue(Preset.NORMAL, false)
        .setDefaultValue(Preset.EXHAUSTIVE, false)
        .defaultValue(false)
        .label("Skip conformation hunt")
        .toolTip(
            "<html>If checked each record is assumed to be a separate molecule in a fixed conformation.<br>"
            + "The molecule will be aligned but conformations will not be generated.</html>"
        )
    .create();

    /**
     * Quick uses 2 runs, Normal 5 and Exhaustive 10, within 0 to 100. This option is disabled when
     * the hunt is skipped.
     */
    final IntOption dynamicsRuns = IntOption
        .builder()
        .modelId("dynamics-runs")
        .optionSwitch("--dynamics-runs")
        .setDefaultValue(Preset.QUICK, 2)
        .setDefaultValue(Preset.NORMAL, 5)
        .setDefaultValue(Preset.EXHAUSTIVE, 10)
        .defaultValue(2)
        .minValue(0)
        .maxValue(100)
        .stepSize(1)
        .label("No. of high-T dynamics runs for flexible rings")
        .toolTip(
            "<html>Molecules containing flexible rings have possible ring conformations looked up in a ring conformation library.<br>"
            + "If the ring(s) are not found in the library, then the molecule is subjected to a period of high-temperature dynamics<br>"
            + "to explore ring conformations. This value specifies how many dynamics runs should be performed.<br>"
            + "A range of 5-10 is usually suitable, but higher values can be useful for mols with very flexible rings.</html>"
        )
        .create();

    /**
     * Quick and Normal use 0.5 and Exhaustive tightens to 0.1, while the builder default is 1.0.
     * The range is 0.001 to 2.0 in 0.1 steps.
     */
    final DoubleOption gradientCutoff = DoubleOption
        .builder()
        .modelId("gradient-cutoff")
        .optionSwitch("--gradient-cutoff")
        .setDefaultValue(Preset.QUICK, 0.5)
        .setDefaultValue(Preset.NORMAL, 0.5)
        .setDefaultValue(Preset.EXHAUSTIVE, 0.1)
        .defaultValue(1.0)
        .minValue(0.001)
        .maxValue(2.0)
        .stepSize(0.1)
        .label("Gradient cutoff for conformer minimization")
        .toolTip("Controls how much minimizing is performed on each conformer in kcal/mol/A.")
        .create();

    /**
     * Quick and Normal keep a 6.0 window and Exhaustive narrows it to 3.0, while the builder
     * default is 5.0. The range is 1.0 to 100.0 in 0.5 steps.
     */
    final DoubleOption energyWindow = DoubleOption
        .builder()
        .modelId("energy-window")
        .optionSwitch("--energy-window")
        .setDefaultValue(Preset.QUICK, 6.0)
        .setDefaultValue(Preset.NORMAL, 6.0)
        .setDefaultValue(Preset.EXHAUSTIVE, 3.0)
        .defaultValue(5.0)
        .minValue(1.0)
        .maxValue(100.0)
        .stepSize(0.5)
        .label("Energy window")
        .toolTip(
            "<html>Any generated conformation that is too high in strain energy compared to the lowest-energy conformer found is discarded.<br>"
            + "This control allows you to set this threshold value in kcal/mol.</html>"
        )
        .create();

    /**
     * There are three choices, and every preset selects trans. This option is disabled along with
     * the other hunt options when skip is checked.
     */
    final StringSelectOption secondaryAmides = StringSelectOption
        .builder()
        .modelId("secondary-amides")
        .optionSwitch("--secondary-amides")
        .defaultValue(" ")
        .optionValue("Force amides trans", "trans")
        .optionValue("Use input amide geometry", "input")
        .optionValue("Allow amides to spin", "spin")
        .setDefaultValue(Preset.QUICK, "trans")
        .setDefaultValue(Preset.NORMAL, "trans")
        .setDefaultValue(Preset.EXHAUSTIVE, "trans")
        .label("Acyclic secondary amides handling")
        .toolTip("Specify how the conformation hunter is to handle amides.")
        .create();
}
