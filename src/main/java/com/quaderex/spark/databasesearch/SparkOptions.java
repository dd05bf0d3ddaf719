/*
 * Holds and links the option models for a Spark database search, and turns the chosen settings
 * into command-line switches. The constructor registers every option and fills the database list
 * from the databases it finds. It then wires listeners so that the fragment-size flag and the
 * speed preset enable or disable dependent options. Filter options are registered into a separate
 * list as well, so that getFilterOption can join their values into one "-F" switch. Field
 * initializers run before the constructor body, so every option declared below already exists when
 * the constructor uses it.
 */
package com.quaderex.spark.databasesearch;

import com.quaderex.AbstractOption;
import com.quaderex.BooleanOption;
import com.quaderex.CommandLineOptions;
import com.quaderex.DoubleOption;
import com.quaderex.IntOption;
import com.quaderex.MultiStringOption;
import com.quaderex.Preset;
import com.quaderex.StringListSelectOption;
import com.quaderex.StringSelectOption;
import com.quaderex.falign.SpeedOption;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Stores the settings options for the Spark Search.
 */
final class SparkOptions extends CommandLineOptions {

    /**
     * These three labels serve both as the stored value and as the displayed text of
     * starterMoleculeInput, so changing one changes what is saved in settings.
     */
    static final String BREAK_BONDS = "Specify bonds to break";
    static final String REPLACE_ATOMS = "Specify the atoms to replace";
    static final String SELECTOR = "Spark Fragment Selector";

    /**
     * Placeholder entry shown in the database list when the search finds no databases; it is never
     * part of the default selection.
     */
    static final String INVALID_DATABASE = "No databases found!";
    /**
     * Filters in registration order; getFilterOption walks this list, so its order fixes the order
     * of values after "-F".
     */
    private final List<SparkFilterSelectOption> m_filters = new ArrayList<>();

    /**
     * Must register options before anything else, because the final loop applies the preset to
     * every option returned by all().
     */
    SparkOptions() {
        registerOptions();

        // Update the available options for the database.
        final List<String> databases = SparkDatabaseList.findSparkDatabases();
        // The default selection is every found database whose name contains "Common"; with none
        // found this stays empty.
        final List<String> defaultSelection = new ArrayList<>();
        for(String s : databases){
            if(s.contains("Common")){
                defaultSelection.add(s);
            }
        }
        // The placeholder is added only after the default selection is built, so it is shown but
        // not preselected.
        if(databases.isEmpty()){
            databases.add(INVALID_DATABASE);
        }
        db.setOptionValue(databases, defaultSelection.toArray(new String[defaultSelection.size()]));

        // The selection method and its atom or bond text are kept as settings but are not passed
        // to the command line as switches.
        starterMoleculeInput.setIncludeOnCommandLine(false);
        starterMolecule.setIncludeOnCommandLine(false);

        // Runs once here so maxmw and maxnh match the flag's initial value (true, so both start
        // disabled) before any change event fires.
        updateConstraintFragmentSizeSettings();
        constraintFragmentSize.model.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(final ChangeEvent e) {
                updateConstraintFragmentSizeSettings();

            }
        });

        // The flag itself has no switch of its own; it acts only through maxmw and maxnh.
        constraintFragmentSize.setIncludeOnCommandLine(false);

        // Keeps shapewt in step with the speed preset on every change; the direct call after
        // registration sets its starting state.
        speed.model.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent e) {
                updateShapeWtSettings();
            }
        });
        updateShapeWtSettings();

        // Only maxResults follows later preset changes; the loop below applies the starting preset
        // to all options once. For example, switching to Exhaustive resets the maxResults default
        // to 1000.
        speed.model.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent e) {
                final Preset preset = speed.selectedPreset();

                maxResults.presetChanged(preset);
            }
        });
        final Preset preset = speed.selectedPreset();
        for (final AbstractOption<?> option : all()) {
            option.presetChanged(preset);
        }
    }

    /**
     * Disables the explicit weight and heavy-atom limits and drops them from the command line
     * while automatic sizing is on, and restores both when it is off.
     */
    private void updateConstraintFragmentSizeSettings(){
        final boolean constraintFragmentSizeEnabled = constraintFragmentSize.model.getBooleanValue();
        maxmw.model.setEnabled(!constraintFragmentSizeEnabled);
        maxmw.setIncludeOnCommandLine(!constraintFragmentSizeEnabled);
        maxnh.model.setEnabled(!constraintFragmentSizeEnabled);
        maxnh.setIncludeOnCommandLine(!constraintFragmentSizeEnabled);
    }

    /**
     * Shape weight is disabled and left off the command line only when the selected preset is
     * QUICK; for any other preset it is enabled and passed as "-s".
     */
    private void updateShapeWtSettings(){
        shapewt.model.setEnabled(!speed.selectedPreset().equals(Preset.QUICK));
        shapewt.setIncludeOnCommandLine(!speed.selectedPreset().equals(Preset.QUICK));
    }

    /**
     * Order of register calls sets the order held by the base class. The filters go through
     * registerFilter so they also land in m_filters.
     */
    @Override
    public void registerOptions() {
        register(db);
        register(starterMolecule);
        register(starterMoleculeInput);
        register(speed);
        register(log);
        register(maxResults);
        register(constraintFragmentSize);
        register(maxmw);
        register(maxnh);
        register(maxrb);
        register(shapewt);
        register(localEngines);
        registerFilter(filterRing);
        registerFilter(filterAromaticRing);
        registerFilter(filterNonRingAtom);
        registerFilter(filterNonRingBond);
        registerFilter(filterIsChiral);
        registerFilter(filterpveAtom);
        registerFilter(filternveAtom);
        registerFilter(filterHDonor);
        registerFilter(filterHAcceptor);
        registerFilter(filterNitrogen);
        registerFilter(filterOxygen);
        registerFilter(filterSulfur);
        registerFilter(filterHalogen);
        registerFilter(filterThioether);
        registerFilter(filterToxophores);
    }

    /**
     * Adds the filter to the local list and registers it with the base class, so it takes part in
     * both all() and getFilterOption.
     */
    private void registerFilter(final SparkFilterSelectOption filter){
        m_filters.add(filter);
        register(filter);
    }

    /**
     * Builds a single "-F" switch from all filters whose optionString is non-empty,
     * comma-separated in registration order. Returns an empty string when no filter contributes.
     */
    String getFilterOption(){
        final StringBuilder option = new StringBuilder();

        for(final SparkFilterSelectOption filter : m_filters){
            final String s = filter.optionString();
            // Empty strings are skipped, so a filter with nothing to say adds no stray comma.
            if(s.length() != 0){
                option.append(s).append(',');
            }
        }

        // For example, if only two filters return A and C, the builder holds "A,C,", which becomes
        // "A,C" and then "-F A,C". If nothing was appended, the length check keeps the result
        // empty.
        if(option.length() >0){
            // Remove the last comma and add the "-F " option switch.
            option.deleteCharAt(option.length()-1);
            option.insert(0,"-F ");
        }
        return option.toString();
    }

    /**
     * Preset selector that drives shapewt and maxResults through the listeners in the constructor.
     * Only Normal and Exhaustive are offered as choices.
     */
    final SpeedOption speed = SpeedOption.builder()
        .modelId("speed")
        .label("Speed")
        .toolTip("Speed of operation of Spark. " +
                "Choose from (in order of decreasing speed, but increasing thoroughness): Normal or Exhaustive.")
        .options("Normal", "Exhaustive")
        .defaultValue("Normal")
        .create();

    /**
     * When true, "-L" asks for the calculation log to be stored as an SDF tag on each result.
     */
    final BooleanOption log = BooleanOption.builder()
            .modelId("log")
            .optionSwitch("-L")
            .defaultValue(false)
            .label("Write calculation log to molecules")
            .toolTip("Request that the calculation log be written as one of the SDF tags for each result.")
            .create();

    /**
     * Default result count depends on the preset: 250 for QUICK, 500 for NORMAL and 1000 for
     * EXHAUSTIVE. Values are limited to the range 0 to 10000.
     */
    final IntOption maxResults = IntOption.builder()
            .modelId("max_results")
            .optionSwitch("-m")
            .defaultValue(500)
            .setDefaultValue(Preset.QUICK,  250)
            .setDefaultValue(Preset.NORMAL, 500)
            .setDefaultValue(Preset.EXHAUSTIVE, 1000)
            .minValue(0)
            .maxValue(10000)
            .label("Maximum number of results to keep")
            .toolTip("The maximum number of results to keep. The default is 500 for normal, and 1000 with exhaustive.")
            .stepSize(10)
            .create();

    /**
     * Has no option switch and is excluded from the command line. It toggles whether maxmw and
     * maxnh are sent.
     */
    final BooleanOption constraintFragmentSize = BooleanOption.builder()
            .modelId("constraint_fragment_size_flag")
            .defaultValue(true)
            .label("Automatic constraint fragment size")
            .toolTip("<html>If enabled the maximum size of the replacement fragment is determined by the size of the selection selected for replacement.<br>" +
                    "Fragments more than 5 heavy atoms or 75 Daltons larger than the original fragment will be excluded.</html>")
            .create();

    /**
     * Passed as "-M" only when automatic fragment sizing is off; range 0 to 500 in steps of 10.
     */
    final IntOption maxmw = IntOption.builder()
            .modelId("maxmw")
            .optionSwitch("-M")
            .defaultValue(250)
            .minValue(0)
            .maxValue(500)
            .label("Maximum fragment molecular weight")
            .toolTip("Fragments heavier than this setting will be excluded.")
            .stepSize(10)
            .create();

    /**
     * Passed as "-n" only when automatic fragment sizing is off; range 0 to 50.
     */
    final IntOption maxnh = IntOption.builder()
            .modelId("maxnh")
            .optionSwitch("-n")
            .defaultValue(15)
            .minValue(0)
            .maxValue(50)
            .label("Maximum fragment heavy atom count")
            .toolTip("Fragments larger than this setting will be excluded.")
            .stepSize(1)
            .create();

    /**
     * Always registered and passed as "-r"; it does not depend on automatic fragment sizing.
     */
    final IntOption maxrb = IntOption.builder()
            .modelId("maxrb")
            .optionSwitch("-r")
            .defaultValue(5)
            .minValue(0)
            .maxValue(10)
            .label("Maximum number of rotatable bonds")
            .toolTip("Only search fragments with at most this many rotatable bonds.")
            .stepSize(1)
            .create();

    /**
     * Fraction between 0 and 1 in steps of 0.1; the remainder of the score comes from fields, so
     * 0.5 weights shape and fields equally.
     */
    final DoubleOption shapewt = DoubleOption.builder()
            .modelId("shapewt")
            .optionSwitch("-s")
            .defaultValue(0.5)
            .minValue(0)
            .maxValue(1)
            .label("Fraction of score from shape similarity")
            .toolTip("Set the weight of the shape component of the scoring function. " +
                    "The default, 0.5, means half shape and half fields.")
            .stepSize(0.1)
            .create();

    /**
     * The initial "Default" value is replaced in the constructor by the found databases, or by the
     * placeholder if none were found.
     */
    final StringListSelectOption db = StringListSelectOption.builder()
            .modelId("db")
            .optionSwitch("-d")
            .optionValue("Default")
            .toolTip("<html>Select the databases to search. More than one database can be selected by using the \"Ctrl\" key.<br>" +
                    "Databases are searched for in the locations specified by the \"SPARK_CRESSET_DB\"<br>and \"SPARK_DB\" environment variables, and also in the \"database\" directory in<br>the Spark install location.</html>")
            .create();

    /**
     * Chooses how the fragment to replace is given. Only the Spark Fragment Selector option relies
     * on the node's input port; the other two read starterMolecule.
     */
    final StringSelectOption starterMoleculeInput = StringSelectOption.builder()
            .modelId("starter_molecule_selection_input")
            .defaultValue(SELECTOR)
            .optionValue(SELECTOR, SELECTOR)
            .optionValue(BREAK_BONDS, BREAK_BONDS)
            .optionValue(REPLACE_ATOMS, REPLACE_ATOMS)
            .label("Fragment selection input method")
            .toolTip("<html>Specify which method to use for selecting the area of the molecule to replace. " +
                    "The options are:<ul>" +
                    "<li>Spark Fragment Selector - The area to replace is specified by the Spark Fragment Selector node. The Spark Fragment Selector node out port must link to the Spark Database Search in port.</li>" +
                    "<li>Specify bonds to break - The indices of the bonds to break should be given in the text area. Each line should only list one bond to break in the format atom1,atom2[,flags]</li>" +
                    "<li>Specify the atoms to replace - The atom id's for the atoms to replaced should be given as the text field. This should be a comma separated list in the format atom1,atom2,atom3,...</li>" +
                    "</ul></html>")
            .create();

    /**
     * Not required, because it is only needed when one of the two manual selection methods is
     * chosen.
     */
    final MultiStringOption starterMolecule = MultiStringOption.builder()
            .modelId("selected_atoms_or_bonds")
            .toolTip("<html>The atom ids for the atoms to replaced if the \"Fragment selection input method\" is set to \"Specify the atoms to replace\".<br>" +
                    "The format should a comma separated list in the format atom1,atom2,atom3,...<br><br>" +
                    "Or<br><br>" +
                    "The bonds that are to be broken if the \"Fragment selection input method\" is set to \"Specify bonds to break\".<br>" +
                    "Each line should only list one bond to break in the format atom1,atom2[,flags]" +
                    "</html>")
            .required(false)
            .create();

    /**
     * Each filter contributes its option token, here "Ring", to the combined "-F" switch through
     * optionString.
     */
    final SparkFilterSelectOption filterRing = SparkFilterSelectOption.filterBuilder()
            .modelId("filter_ring")
            .label("Contains a ring")
            .option("Ring")
            .create();

    final SparkFilterSelectOption filterAromaticRing = SparkFilterSelectOption.filterBuilder()
            .modelId("filter_aromatic_ring")
            .label("Contains an aromatic ring")
            .toolTip("The definition of aromaticity is that a ring must obey the H\u00fcckel 4N+2 rule and may not contain an exocyclic double bond. Pyridones are thus non-aromatic.")
            .option("AroRing")
            .create();

    final SparkFilterSelectOption filterNonRingAtom = SparkFilterSelectOption.filterBuilder()
            .modelId("filter_non_ring_atom")
            .label("Contains a non-ring atom")
            .toolTip("<html>This option refers to any atom not in a ring in the fragment.<br>" +
                    "Whether or not the atom will be in a ring once joined into the final result molecule is immaterial.<br>" +
                    "Selecting \u201cNo\u201d on this option is a good way to limit the search to pure ring systems.</html>")
            .option("NonRingAtom")
            .create();

    final SparkFilterSelectOption filterNonRingBond = SparkFilterSelectOption.filterBuilder()
            .modelId("filter_non_ring_bond")
            .label("Contains a non-ring bond")
            .toolTip("<html>This option refers to any bond not in a ring in the fragment.<br>" +
                    "Whether or not the atom will be in a ring once joined into the final result molecule is immaterial.<br>" +
                    "Selecting \u201cNo\u201d on this option is a good way to limit the search to pure ring systems.</html>")
            .option("NonRingBond")
            .create();

    final SparkFilterSelectOption filterIsChiral = SparkFilterSelectOption.filterBuilder()
            .modelId("filter_is_chiral")
            .label("Is Chiral")
            .option("Chiral")
            .create();

    final SparkFilterSelectOption filterpveAtom = SparkFilterSelectOption.filterBuilder()
            .modelId("filter_pve_atom")
            .label("Contains a +ve atom")
            .option("Positive")
            .create();

    final SparkFilterSelectOption filternveAtom = SparkFilterSelectOption.filterBuilder()
            .modelId("filter_nve_atom")
            .label("Contains a -ve atom")
            .option("Negative")
            .create();

    final SparkFilterSelectOption filterHDonor = SparkFilterSelectOption.filterBuilder()
            .modelId("filter_h_doner")
            .label("Contains a H-bond donor")
            .toolTip("The definition of H-bond donor is quite restricted: a hydrogen atom attached to N or O.")
            .option("Donor")
            .create();

    final SparkFilterSelectOption filterHAcceptor = SparkFilterSelectOption.filterBuilder()
            .modelId("filter_h_acceptor")
            .label("Contains a H-bond acceptor")
            .toolTip("A fragment has a H-bond acceptor if it contains any of the following: =N-, -OH, =O, -C#N.")
            .option("Acceptor")
            .create();

    final SparkFilterSelectOption filterNitrogen = SparkFilterSelectOption.filterBuilder()
            .modelId("filter_nitrogen")
            .label("Contains a nitrogen")
            .option("N")
            .create();

    final SparkFilterSelectOption filterOxygen = SparkFilterSelectOption.filterBuilder()
            .modelId("filter_oxygen")
            .label("Contains an oxygen")
            .option("O")
            .create();

    final SparkFilterSelectOption filterSulfur = SparkFilterSelectOption.filterBuilder()
            .modelId("filter_sulfur")
            .label("Contains a sulfur")
            .option("S")
            .create();

    final SparkFilterSelectOption filterHalogen = SparkFilterSelectOption.filterBuilder()
            .modelId("filter_halogen")
            .label("Contains a halogen")
            .option("Hal")
            .create();

    final SparkFilterSelectOption filterThioether = SparkFilterSelectOption.filterBuilder()
            .modelId("filter_thioether")
            .label("Contains a thioether")
            .option("Thioether")
            .create();

    /**
     * Unlike the other filters, this one defaults to NO, so toxophore-flagged fragments are
     * excluded unless the user changes it.
     */
    final SparkFilterSelectOption filterToxophores = SparkFilterSelectOption.filterBuilder()
            .modelId("filter_toxophores")
            .label("Contains a toxophores etc")
            .toolTip("<html>The toxophores list is fairly conservative and only includes reactive functional groups such as<bl>" +
                    "acid chlorides, sulphur halides, Cl-, Br-, or I-containing alkyl halides , azides, and peroxides.<br>" +
                    "Nitro groups are not considered toxophores currently. " +
                    "However, phosphorus (in any form) is included, largely because it is not completely parameterised in Cresset\u2019s XED force field.<br>" +
                    "The standard databases supplied by Cresset are already filtered to remove all fragments with this flag.</html>")
            .option("Nasties")
            .defaultValue(SparkFilterSelectOption.NO)
            .create();

    /**
     * Defaults to the number of processors reported by the JVM when the options are created. The
     * minimum is 1, so at least one engine is always requested.
     */
    final IntOption localEngines = IntOption.builder()
            .modelId("num_local_engines")
            .optionSwitch("-l")
            .defaultValue(Runtime.getRuntime().availableProcessors())
            .minValue(1)
            .maxValue(Integer.MAX_VALUE)
            .label("Number of local engines")
            .toolTip("The number of local engines to start.")
            .stepSize(1)
            .create();

}
