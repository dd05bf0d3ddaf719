/*
 * Builds the option set for a KNIME node that turns input structures into a fragment database
 * through a command-line program. It also keeps each option's enabled state and command-line
 * inclusion consistent while the user edits them. The constructor registers each option field and
 * then attaches Swing change listeners, so that edits to the speed preset, import mode, conformer
 * count, filter flag and database labelling fields each re-run a small update method. Each update
 * method is also called once directly, because the starting values were set before any listener
 * existed. The database filter list and the reagent list are filled from lookups at construction
 * time. getFilterOption yields the filter argument separately, because the filter option itself is
 * excluded from the command line.
 */
package com.quaderex.spark.generatedatabase;

import com.quaderex.AbstractOption;
import com.quaderex.BooleanOption;
import com.quaderex.CommandLineOptions;
import com.quaderex.DialogComponentFileChooserOption;
import com.quaderex.DoubleOption;
import com.quaderex.IntOption;
import com.quaderex.Preset;
import com.quaderex.StringListSelectOption;
import com.quaderex.StringOption;
import com.quaderex.StringSelectOption;
import com.quaderex.falign.SpeedOption;
import com.quaderex.spark.databasesearch.SparkDatabaseList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.knime.core.node.NodeLogger;

final class GenDbOptions extends CommandLineOptions {

	/**
	 * Display strings for the three fragmentation modes. They double as the stored values of
	 * importMode, so updateImportMode compares the model's string against them with equals.
	 */
	static String IMPORT_MODE_MOLECULE = "Molecules, need fragmentation";
	static String IMPORT_MODE_FRAGMENT = "Pre-labelled fragments";
	static String IMPORT_MODE_REAGENT = "Reagent importer";

	/**
	 * Placeholder put into the database list when no databases are found, so the list is never
	 * empty. getFilterOption strips it before deciding whether to emit a filter argument.
	 */
	private static final String INVALID_DATABASE = "No databases found!";
	private static final NodeLogger logger = NodeLogger.getLogger(GenDbOptions.class);

	/**
	 * The order matters. Options are registered first so that the preset loops over all() can work
	 * on them. Listeners are attached next, and each update method is then called once by hand to
	 * set the initial enabled and command-line state from the starting values. Field initializers
	 * run before this constructor body, so every option referenced here is already non-null.
	 */
	public GenDbOptions() {
		registerOptions();

		// Changing the speed preset pushes the newly selected preset to every option, so each
		// option can move to its per-preset default; for example, gradientCutoff goes from 0.6
		// under NORMAL to 0.3 under EXHAUSTIVE.
		speed.model.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent event) {
				Preset preset = speed.selectedPreset();

				for (AbstractOption<?> option : all()) {
					option.presetChanged(preset);
				}
			}
		});

		// Category, subcategory and description share one handler, so an edit to any one of them
		// re-checks all three fields for blank text.
		category.model.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent event) {
				updateDatabaseSettings();

			}
		});

		subcategory.model.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent event) {
				updateDatabaseSettings();

			}
		});

		description.model.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent event) {
				updateDatabaseSettings();

			}
		});

		// Run once so that the initial defaults take effect: category and subcategory start as
		// empty strings and are left off the command line, while the non-empty default description
		// is included.
		updateDatabaseSettings();

		// The import mode is only a selector. It has no switch of its own and instead decides
		// which of attachmentPoint, allReagents, reagent and pieces are enabled and passed on.
		importMode.setIncludeOnCommandLine(false);

		importMode.model.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent event) {
				updateImportMode();
			}

		});

		// allReagents also triggers updateImportMode because the reagent choice depends on it:
		// ticking it disables the single reagent selection.
		allReagents.model.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent event) {
				updateImportMode();
			}
		});

		updateImportMode();

		// The flag itself is not passed on; it only enables the filter list and gates
		// getFilterOption.
		filterFlag.setIncludeOnCommandLine(false);
		filterFlag.model.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent event) {
				updateFilterOption();
			}
		});
		updateFilterOption();


		// The filter list offers the Spark databases found at construction time; when none are
		// found, the user sees the placeholder entry instead of an empty list.
		List<String> databases = SparkDatabaseList.findSparkDatabases();
		if (databases.isEmpty()) {
			databases.add(INVALID_DATABASE);
		}
		filter.setOptionValue(databases);
		// The filter is kept off the general command line. Callers get its argument through
		// getFilterOption, which drops it when the flag is off or when only the placeholder is
		// selected.
		filter.setIncludeOnCommandLine(false);

		// A failure to load reagents is logged as a warning and does not stop construction; the
		// reagent option then keeps only its single blank entry from the builder. When loading
		// succeeds and the list is non-empty, the first reagent becomes the selected value.
		try
		{
			List<String> reagents = ReagentsList.getReagents();
			if (!reagents.isEmpty()) {
				reagent.setOptionValues(reagents, reagents.get(0));
			}
		}
		catch (Exception err) {
			logger.warn("Failed to load the regent list.", err);
		}

		// Title and the two extra tag columns are excluded from the command line here; their only
		// built-in choice is a single blank entry.
		title.setIncludeOnCommandLine(false);
		extraTag1.setIncludeOnCommandLine(false);
		extraTag2.setIncludeOnCommandLine(false);

		// confs itself is excluded from the command line, but its value still gates the
		// conformer-hunting options through updateConfHuntOption.
		confs.setIncludeOnCommandLine(false);
		confs.model.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent event) {
				updateConfHuntOption();
			}
		});
		updateConfHuntOption();

		//ensures everything matches up with the default settings
		Preset preset = speed.selectedPreset();
		// Same preset propagation as the speed listener. It is applied once here because the speed
		// default was set before that listener existed, and it runs last, after the lists and
		// enabled states above are in place.
		for (AbstractOption<?> option : all()) {
			option.presetChanged(preset);
		}
	}

	/**
	 * Registers each option field declared in this class, in a fixed order; a new option field
	 * needs its own register call here.
	 */
	@Override
	public void registerOptions() {
		register(speed);
		register(alreadySeen);
		register(maxrb);
		register(balance);
		register(confs);
		register(dynamicsRuns);
		register(gradientCutoff);
		register(energyWindow);
		register(filterConfs);
		register(secondaryAmides);
		register(coulombics);
		register(commitSize);
		register(db);
		register(description);
		register(filterFlag);
		register(filter);
		register(importMode);
		register(attachmentPoint);
		register(localEngines);
		register(maxmw);
		register(maxnh);
		register(pieces);
		register(title);
		register(extraTag1);
		register(extraTag2);
		register(ringsOnly);
		register(allReagents);
		register(reagent);
		register(category);
		register(subcategory);
		register(maxAttach);
		register(tautomers);
	}

	/**
	 * An option is sent only when its trimmed text is non-empty, so a value of only spaces such as
	 * "  " counts as unset and its switch is left out rather than sent with a blank argument.
	 */
	private void updateDatabaseSettings() {
		category.setIncludeOnCommandLine(!category.model.getStringValue().trim().isEmpty());
		subcategory.setIncludeOnCommandLine(!subcategory.model.getStringValue().trim().isEmpty());
		description.setIncludeOnCommandLine(!description.model.getStringValue().trim().isEmpty());
	}

	/**
	 * Each dependent option is enabled by comparing the current mode string, and its command-line
	 * inclusion then copies that enabled state, so a disabled control is not sent. For example,
	 * with Reagent importer selected and allReagents ticked, attachmentPoint and pieces are off
	 * because the mode does not match. allReagents is on, and reagent is off because allReagents
	 * is true.
	 */
	private void updateImportMode() {
		attachmentPoint.model.setEnabled(importMode.model.getStringValue().equals(IMPORT_MODE_FRAGMENT));
		attachmentPoint.setIncludeOnCommandLine(attachmentPoint.model.isEnabled());

		allReagents.model.setEnabled(importMode.model.getStringValue().equals(IMPORT_MODE_REAGENT));
		allReagents.setIncludeOnCommandLine(allReagents.model.isEnabled());

		// reagent reads allReagents' boolean value, not its enabled flag, so the order of these
		// two blocks does not change the result.
		reagent.model.setEnabled(importMode.model.getStringValue().equals(IMPORT_MODE_REAGENT) && !allReagents.model.getBooleanValue());
		reagent.setIncludeOnCommandLine(reagent.model.isEnabled());

		pieces.model.setEnabled(importMode.model.getStringValue().equals(IMPORT_MODE_MOLECULE));
		pieces.setIncludeOnCommandLine(pieces.model.isEnabled());
	}

	/**
	 * Only the enabled state changes here; the filter's command-line exclusion set in the
	 * constructor stays in force.
	 */
	private void updateFilterOption() {
		filter.model.setEnabled(filterFlag.model.getBooleanValue());
	}

	/**
	 * Returns the filter argument, or the empty string when the flag is off or nothing but the
	 * placeholder is selected. The array is copied into an ArrayList because the list from
	 * Arrays.asList is fixed-size and remove would throw UnsupportedOperationException. Example: a
	 * selection of just the placeholder leaves an empty list, so "" is returned.
	 */
	String getFilterOption() {
		List<String> selectedDatabases = new ArrayList<String>(Arrays.asList(filter.model.getStringArrayValue()));
		//the placeholder entry shown when no databases exist is not a real selection
		selectedDatabases.remove(INVALID_DATABASE);
		if (filterFlag.model.getBooleanValue() && selectedDatabases.size() != 0 && selectedDatabases.get(0) != INVALID_DATABASE) {
			// The local copy is only used for the checks; the returned text comes from the filter
			// option itself.
			return filter.optionString();
		}
		else {
			return "";
		}
	}

	/**
	 * The test is strictly greater than zero. A confs value of 0 disables and excludes
	 * dynamicsRuns, gradientCutoff, energyWindow, secondaryAmides and coulombics, while any count
	 * from 1 up to the maximum of 1000 turns all five back on.
	 */
	private void updateConfHuntOption() {
		boolean confHuntOn = confs.model.getIntValue() > 0;

		dynamicsRuns.model.setEnabled(confHuntOn);
		dynamicsRuns.setIncludeOnCommandLine(confHuntOn);

		gradientCutoff.model.setEnabled(confHuntOn);
		gradientCutoff.setIncludeOnCommandLine(confHuntOn);

		energyWindow.model.setEnabled(confHuntOn);
		energyWindow.setIncludeOnCommandLine(confHuntOn);

		secondaryAmides.model.setEnabled(confHuntOn);
		secondaryAmides.setIncludeOnCommandLine(confHuntOn);

		coulombics.model.setEnabled(confHuntOn);
		coulombics.setIncludeOnCommandLine(confHuntOn);
	}

	//@formatter:off
	final SpeedOption speed = SpeedOption.builder()
		.modelId("speed")
		.label("Speed")
		.toolTip("<html>Speed of operation of Forge Align. Choose from (in order of decreasing speed, but increasing thoroughness): Quick, Normal or Exhaustive.<br>Note that changing this option will alter the values of several other options.</html>")
		.defaultValue("Normal")
		.create();

	/**
	 * Every preset and the plain default are false, so a preset change never switches reprocessing
	 * on; only the user can.
	 */
	final BooleanOption alreadySeen = BooleanOption.builder()
	   .modelId("already_seen")
	   .optionSwitch("--alreadyseen")
	   .setDefaultValue(Preset.QUICK, false)
	   .setDefaultValue(Preset.NORMAL, false)
	   .setDefaultValue(Preset.EXHAUSTIVE, false)
	   .defaultValue(false)
	   .label("Reprocess molecules that have already been seen")
	   .toolTip(
			 "<html>If this option is set, molecules that have already been seen<br>"+
	         "will be processed again. The default is to completely skip<br>"+
	         "molecules that have already been seen. This option is useful<br>"+
	         "if you have changed settings that might affect how many fragments<br>"+
	         "get created from any given molecule (e.g molecular weight limits<br>"+
	         "or the number of pieces per fragment).<br>"+
	         "However, turning this on will affect the fragment frequency counts<br>"+
	         "in the database: if you run the same file twice, all fragment<br>"+
	         "frequencies will double.</html>")
	   .create();

	/**
	 * Fragments above this rotatable-bond count are not created; the range is 1 to 20, with the
	 * same default of 5 under every preset.
	 */
	final IntOption maxrb = IntOption.builder()
	  .modelId("maxrb")
      .optionSwitch("--maxrb")
      .setDefaultValue(Preset.QUICK, 5)
      .setDefaultValue(Preset.NORMAL, 5)
      .setDefaultValue(Preset.EXHAUSTIVE, 5)
      .defaultValue(5)
	  .minValue(1)
	  .maxValue(20)
	  .label("Maximum number of rotatable bonds")
	  .toolTip("Set the maximum number of rotatable bonds: fragments with more rotatable bonds will not be created.")
	  .stepSize(1)
	  .create();

	/**
	 * Per its tooltip, each rotatable bond adds this many heavy atoms when a fragment is checked
	 * against maxnh. With a value of 2, a fragment of 10 heavy atoms and 2 rotatable bonds counts
	 * as 14, still under the default limit of 15. The default of 0 leaves the heavy-atom check
	 * unchanged.
	 */
	final IntOption balance = IntOption.builder()
	  .modelId("balance  ")
      .optionSwitch("--balance")
      .setDefaultValue(Preset.QUICK, 0)
      .setDefaultValue(Preset.NORMAL, 0)
      .setDefaultValue(Preset.EXHAUSTIVE, 0)
      .defaultValue(0)
	  .minValue(0)
	  .maxValue(99)
	  .stepSize(1)
	  .label("One rotatable bond counts as this many heavy atoms")
	  .toolTip("One rotatable bond counts as this many heavy atoms when checking the maximum fragment heavy atom count.")
	  .stepSize(1)
	  .create();

	/**
	 * The minimum of 0 is allowed on purpose: 0 means keep the input conformations, and it also
	 * turns off the options gated in updateConfHuntOption.
	 */
	final IntOption confs = IntOption.builder()
	  .modelId("confs")
      .optionSwitch("--confs")
      .setDefaultValue(Preset.QUICK, 20)
      .setDefaultValue(Preset.NORMAL, 20)
      .setDefaultValue(Preset.EXHAUSTIVE, 30)
      .defaultValue(20)
	  .minValue(0)
	  .maxValue(1000)
	  .stepSize(10)
      .label("Maximum number of conformations")
      .toolTip("The maximum number of conformers to generate per fragment. If set to 0 then the input conformations will be kept.")
      .create();

	/**
	 * Enabled and sent only when confs is above zero; EXHAUSTIVE doubles the runs from 2 to 4.
	 */
	final IntOption dynamicsRuns = IntOption.builder()
      .modelId("dynamics-runs")
      .optionSwitch("--dynamics-runs")
      .setDefaultValue(Preset.QUICK, 2)
      .setDefaultValue(Preset.NORMAL, 2)
      .setDefaultValue(Preset.EXHAUSTIVE, 4)
      .defaultValue(2)
      .minValue(0)
      .maxValue(100)
      .stepSize(1)
      .label("No. of high-T dynamics runs for flexible rings")
      .toolTip("<html>Molecules containing flexible rings have possible ring conformations looked up in a ring conformation library.<br>If the ring(s) are not found in the library, then the molecule is subjected to a period of high-temperature dynamics<br>to explore ring conformations. This value specifies how many dynamics runs should be performed.<br>A range of 2-4 is usually suitable, but higher values can be useful for mols with very flexible rings.</html>")
      .create();

	/**
	 * Presets tighten the cutoff as thoroughness rises, from 1.0 under QUICK to 0.6 and then 0.3;
	 * the minimum of 0.001 keeps it positive. It is gated on confs along with the other
	 * conformer-hunting options.
	 */
	final DoubleOption gradientCutoff = DoubleOption.builder()
      .modelId("gradient-cutoff")
      .optionSwitch("--gradient-cutoff")
      .setDefaultValue(Preset.QUICK, 1.0)
      .setDefaultValue(Preset.NORMAL, 0.6)
      .setDefaultValue(Preset.EXHAUSTIVE, 0.3)
      .defaultValue(1.0)
      .minValue(0.001)
      .maxValue(2.0)
      .stepSize(0.1)
      .label("Gradient cutoff for conformer minimization")
      .toolTip("Controls how much minimisation is performed on each conformer in kcal/mol/A.")
      .create();

	/**
	 * Per its tooltip, conformers more than this many kcal/mol above the lowest one found are
	 * discarded. QUICK uses the wider 5.0 window and the other presets use 3.0.
	 */
	final DoubleOption energyWindow = DoubleOption.builder()
      .modelId("energy-window")
      .optionSwitch("--energy-window")
      .setDefaultValue(Preset.QUICK, 5.0)
      .setDefaultValue(Preset.NORMAL, 3.0)
      .setDefaultValue(Preset.EXHAUSTIVE, 3.0)
      .defaultValue(5.0)
      .minValue(1.0)
      .maxValue(100.0)
      .stepSize(0.5)
      .label("Energy window")
      .toolTip("<html>Any generated conformation that is too high in strain energy compared to the lowest-energy conformer found is discarded.<br>This control allows you to set this threshold value in kcal/mol.</html>")
      .create();

	/**
	 * Not among the options gated by confs, so it is sent whatever the conformer count. EXHAUSTIVE
	 * lowers the RMS threshold from 0.7 to 0.5, so conformers closer together are kept as
	 * distinct.
	 */
	final DoubleOption filterConfs = DoubleOption.builder()
      .modelId("filter-confs")
      .optionSwitch("--filter-confs")
      .setDefaultValue(Preset.QUICK, 0.7)
      .setDefaultValue(Preset.NORMAL, 0.7)
      .setDefaultValue(Preset.EXHAUSTIVE, 0.5)
      .defaultValue(0.7)
      .minValue(0.0)
      .maxValue(2.0)
      .stepSize(0.1)
      .label("Filter duplicate conformers at RMS")
      .toolTip("Set the RMS filter for conformer generation: two conformers are treated as being different if they are at least this far apart.")
      .create();

	/**
	 * Each choice pairs display text with a short value, and the presets refer to the short value
	 * "trans".
	 */
	final StringSelectOption secondaryAmides = StringSelectOption.builder()
	  .modelId("secondary-amides")
      .optionSwitch("--secondary-amides")
      .defaultValue(" ")
      .optionValue("Force amides trans",   "trans")
      .optionValue("Use input amide geometry", "input")
      .optionValue("Allow amides to spin",  "spin")
      .setDefaultValue(Preset.QUICK, "trans")
      .setDefaultValue(Preset.NORMAL, "trans")
      .setDefaultValue(Preset.EXHAUSTIVE, "trans")
      .label("Acyclic secondary amides handling")
      .toolTip("Specify how the conformation hunter is to handle amides.")
      .create();

	/**
	 * The presets and the default all leave coulombics off; like the other conformer settings, it
	 * is disabled and excluded when confs is 0.
	 */
	public final BooleanOption coulombics = BooleanOption.builder()
	  .modelId("coulombics")
      .optionSwitch("--coulombics")
      .setDefaultValue(Preset.QUICK, false)
      .setDefaultValue(Preset.NORMAL, false)
      .setDefaultValue(Preset.EXHAUSTIVE, false)
      .defaultValue(false)
	  .label("Include coulombics")
	  .toolTip("<html>Use full coulombic interaction when generating conformers; otherwise, don't include 1,4 or greater coulombics,<br>"+
                "and no attractive van der Waals forces.<br>"+
                "Leaving this unchecked generally gives better conformer populations, but at the expense of not accounting for<br>"+
                "intramolecular hydrogen bonds.</html>")
	  .create();

	/**
	 * Batch size of fragments handed out for conformer generation, from 1 to 10000 in steps of 10,
	 * and 200 under every preset.
	 */
	final IntOption commitSize = IntOption.builder()
      .modelId("commit_size")
      .optionSwitch("--commitsize")
      .setDefaultValue(Preset.QUICK, 200)
      .setDefaultValue(Preset.NORMAL, 200)
      .setDefaultValue(Preset.EXHAUSTIVE, 200)
      .defaultValue(200)
      .minValue(1)
      .maxValue(10000)
      .stepSize(10)
      .label("Max confs before committing to database")
      .toolTip("<html>The fragmentation process collects fragments and passes them out<br>"+
               "in batches to have conformations generated. This parameter controls<br>"+
               "the batch size.<br>"+
               "A larger value is more efficient in terms of CPU utilisation, but at<br>"+
               "the expense of more memory usage by the main program. If you are<br>"+
               "using large numbers of Field Engines you should increase this value.</html>")
      .create();

	/**
	 * Database path chosen through a file dialog filtered to the .fsd extension, with past choices
	 * kept under its own history id.
	 */
	final DialogComponentFileChooserOption db = DialogComponentFileChooserOption.builder()
      .modelId("db")
      .historyId("db_history_id")
      .optionSwitch("--db")
      .extensions(".fsd")
      .label("Database to create/update")
      .toolTip("The full path to the database to create or update.")
      .create();

	/**
	 * Starts with a non-empty default, so unlike category and subcategory it is on the command
	 * line from the start; clearing it to blank text drops the switch.
	 */
	final StringOption description = StringOption.builder()
      .modelId("description")
      .optionSwitch("--description")
      .defaultValue("KNIME generated database")
      .label("Description")
      .toolTip("Set the description of the database.")
      .create();

	/**
	 * Has no option switch and is excluded in the constructor; it only toggles the filter list and
	 * gates getFilterOption.
	 */
	final BooleanOption filterFlag = BooleanOption.builder()
	  .modelId("filter_flag")
      .setDefaultValue(Preset.QUICK, false)
      .setDefaultValue(Preset.NORMAL, false)
      .setDefaultValue(Preset.EXHAUSTIVE, false)
      .defaultValue(false)
      .label("Ignore Fragments in Databases")
      .toolTip("<html>Skip fragments and molecules that are already present in the specified databases.</html>")
      .create();

	/**
	 * The single Default entry is replaced in the constructor by the found databases or by the
	 * placeholder.
	 */
	final StringListSelectOption filter = StringListSelectOption.builder()
      .modelId("filter")
      .optionSwitch("--filter")
      .optionValue("Default")
      .label("")
      .toolTip("<html>Skip fragments and molecules that are already present in the specified databases.<br>More than one database can be selected by using the \"Ctrl\" key.</html>")
      .create();

	/**
	 * Each mode string is both the display text and the stored value, so the equals checks in
	 * updateImportMode work on the shown text; molecule fragmentation is the default.
	 */
	final StringSelectOption importMode = StringSelectOption.builder()
      .modelId("importMode")
      .optionValue(IMPORT_MODE_MOLECULE, IMPORT_MODE_MOLECULE)
      .optionValue(IMPORT_MODE_FRAGMENT, IMPORT_MODE_FRAGMENT)
      .optionValue(IMPORT_MODE_REAGENT, IMPORT_MODE_REAGENT)
      .defaultValue(IMPORT_MODE_MOLECULE)
      .setDefaultValue(Preset.QUICK, "")
      .setDefaultValue(Preset.NORMAL, "")
      .setDefaultValue(Preset.EXHAUSTIVE, "")
      .label("Fragmentation mode")
      .toolTip("<html>Specify how the input molecules are to be handled. Are they real molecules, which need<br>"+
               "breaking up into fragments, are they pre-existing fragments with the attachment points already<br>"+
               "labelled, or are they reagents?</html>")
      .create();

	/**
	 * Holds an atomic number from 2 to 100 that marks connection points in pre-labelled fragment
	 * input; it is enabled and sent only in the pre-labelled fragment mode.
	 */
	final IntOption attachmentPoint = IntOption.builder()
	  .modelId("import")
      .optionSwitch("--import")
      .setDefaultValue(Preset.QUICK, 52)
      .setDefaultValue(Preset.NORMAL, 52)
      .setDefaultValue(Preset.EXHAUSTIVE, 52)
      .defaultValue(52)
	  .minValue(2)
	  .maxValue(100)
	  .stepSize(1)
	  .label("Attachment point labels")
	  .toolTip("<html>This flag specified that the input files do not consist of molecules to be fragmented,<br>"+
               "but are instead a pre-existing fragment library. Fragment connection points must be marked with<br>"+
	           "an atom with the given atomic number. Any molecule with no such marked atoms is ignored.<html>")
	  .create();

	/**
	 * Every preset defaults to the processor count read when this object is built, so on an
	 * eight-core machine each preset starts with 8 engines.
	 */
	final IntOption localEngines = IntOption.builder()
	  .modelId("num_local_engines")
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
	 * Molecular weight cap for fragments, from 1 to 500 in steps of 10, and 250 under every
	 * preset.
	 */
	final IntOption maxmw = IntOption.builder()
	  .modelId("maxmw")
      .optionSwitch("--maxmw")
      .setDefaultValue(Preset.QUICK, 250)
      .setDefaultValue(Preset.NORMAL, 250)
      .setDefaultValue(Preset.EXHAUSTIVE, 250)
      .defaultValue(250)
	  .minValue(1)
	  .maxValue(500)
	  .label("Maximum fragment molecular weight")
	  .toolTip("Set the maximum fragment molecular weight")
	  .stepSize(10)
	  .create();

	/**
	 * The heavy-atom cap that balance adds to by counting rotatable bonds as extra atoms; from 1
	 * to 50, with 15 under every preset.
	 */
	final IntOption maxnh = IntOption.builder()
	  .modelId("maxnh")
      .optionSwitch("--maxnh")
      .setDefaultValue(Preset.QUICK, 15)
      .setDefaultValue(Preset.NORMAL, 15)
      .setDefaultValue(Preset.EXHAUSTIVE, 15)
      .defaultValue(15)
	  .minValue(1)
	  .maxValue(50)
	  .label("Maximum fragment heavy atom count")
	  .toolTip("Set the maximum fragment size in terms of number of heavy atoms")
	  .stepSize(1)
	  .create();

	/**
	 * Only applies when molecules are fragmented, so updateImportMode enables and sends it in the
	 * molecule mode alone; 0 is accepted as the lower bound.
	 */
	final IntOption pieces = IntOption.builder()
	  .modelId("pieces")
      .optionSwitch("--pieces")
      .setDefaultValue(Preset.QUICK, 5)
      .setDefaultValue(Preset.NORMAL, 5)
      .setDefaultValue(Preset.EXHAUSTIVE, 5)
      .defaultValue(5)
	  .minValue(0)
	  .maxValue(10)
	  .label("Maximum pieces per fragment")
	  .toolTip("<html>The fragmentation rules break the molecule up into pieces.<br>"+
               "Fragments are then created by taking sets of one or more these pieces.<br>"+
			   "This parameter controls the maximum number of connected pieces to be<br>"+
               "used in creating a fragment.<br><br>" +
               "If this value is large, more fragments will be created, but these will<br>"+
	           "be larger, more flexible and more functionalised.</html>")
	  .stepSize(1)
	  .create();

	/**
	 * Starts with a single blank choice and is kept off the command line by the constructor. Per
	 * its tooltip, the molecule title field is used when no title column is given.
	 */
	final StringSelectOption title = StringSelectOption.builder()
      .modelId("title")
      .optionSwitch("--title")
      .defaultValue(" ")
      .optionValue(" ", " ")
      .setDefaultValue(Preset.QUICK, "")
      .setDefaultValue(Preset.NORMAL, "")
      .setDefaultValue(Preset.EXHAUSTIVE, "")
      .label("Title column")
      .toolTip("The name of the column which contains the molecule title." +
      		  " If this option is missing then Molecule Title field is used." +
      		  " This data is used when looking up the parent structure for each result.")
      .create();

	/**
	 * Same single-blank setup as title and likewise excluded in the constructor; it uses the
	 * --extratag switch, while the second tag uses --extratag2.
	 */
	final StringSelectOption extraTag1 = StringSelectOption.builder()
	  .modelId("extra_tag_1")
      .optionSwitch("--extratag")
      .defaultValue(" ")
      .optionValue(" ", " ")
      .setDefaultValue(Preset.QUICK, "")
      .setDefaultValue(Preset.NORMAL, "")
      .setDefaultValue(Preset.EXHAUSTIVE, "")
      .label("Extra meta data column 1")
      .toolTip("<html>In addition to the \"Title column\" up to 2 addition columns can be included in the database.<br>"+
	           "The meta data is included in the output when performing a Spark search.")
      .create();

	final StringSelectOption extraTag2 = StringSelectOption.builder()
      .modelId("extra_tag_2")
      .optionSwitch("--extratag2")
      .defaultValue(" ")
      .optionValue(" ", " ")
      .setDefaultValue(Preset.QUICK, "")
      .setDefaultValue(Preset.NORMAL, "")
      .setDefaultValue(Preset.EXHAUSTIVE, "")
      .label("Extra meta data column 2")
      .toolTip("<html>In addition to the \"Title column\" up to 2 addition columns can be included in the database.<br>" +
               "The meta data is included in the output when performing a Spark search.")
      .create();

	/**
	 * Off under every preset, so fragments without ring atoms are kept unless the user ticks it.
	 */
	final BooleanOption ringsOnly = BooleanOption.builder()
	  .modelId("rings_only")
      .optionSwitch("--ringsonly")
      .setDefaultValue(Preset.QUICK, false)
      .setDefaultValue(Preset.NORMAL, false)
      .setDefaultValue(Preset.EXHAUSTIVE, false)
      .defaultValue(false)
      .label("Only keep ring-containing fragments")
      .toolTip("If checked, only fragments containing one or more ring atoms will be kept.")
      .create();

	/**
	 * Enabled and sent only in the reagent import mode; when ticked, it disables the single
	 * reagent selection.
	 */
	final BooleanOption allReagents = BooleanOption.builder()
	  .modelId("all_reagents")
      .optionSwitch("--all-reagents")
      .setDefaultValue(Preset.QUICK, false)
      .setDefaultValue(Preset.NORMAL, false)
      .setDefaultValue(Preset.EXHAUSTIVE, false)
      .defaultValue(false)
      .label("Create all reagent databases")
      .toolTip("Creates a database for each reagent type. The reagent name is added to the database name.")
      .create();

	/**
	 * Its one blank choice is replaced in the constructor by the loaded reagent list, with the
	 * first reagent selected. It is sent only in reagent mode with allReagents unticked.
	 */
	final StringSelectOption reagent = StringSelectOption.builder()
	  .modelId("reagent")
      .optionSwitch("--reagent")
      .optionValue(" ", " ")
      .setDefaultValue(Preset.QUICK, "")
      .setDefaultValue(Preset.NORMAL, "")
      .setDefaultValue(Preset.EXHAUSTIVE, "")
      .label("Reagent type")
      .toolTip("<html>If importing reagents, you need to specify what the reactive group is and how<br>"+
               "it is changed during the reaction. For example, a set of boronic acids for use<br>"+
               "in a Suzuki coupling need to have the boronic acid removed and the atom that<br>"+
			   "it was attached to labelled as the fragment attachment point.</html>")
	  .create();

	/**
	 * Empty by default, so --category stays off the command line until non-blank text is entered;
	 * per its tooltip, an unset category lists the database as Uncategorized.
	 */
	final StringOption category = StringOption.builder()
      .modelId("category")
      .optionSwitch("--category")
      .defaultValue("")
      .label("Category")
      .toolTip("When selecting databases in Spark this database will be listed under the given category. " +
      		  "If this is not set then the database will appear in the 'Uncategorized' section.")
      .create();

	/**
	 * Handled the same way as category: blank text keeps --subcategory off the command line.
	 */
	final StringOption subcategory = StringOption.builder()
      .modelId("subcategory")
      .optionSwitch("--subcategory")
      .defaultValue("")
      .label("Sub-category")
      .toolTip("When selecting databases in Spark this database will be listed under the given subcategory. " +
      		  "If this is not set then the database will appear directly under its category.")
      .create();

	/**
	 * Caps attachment points per fragment between 1 and 6, with 4 under every preset; per its
	 * tooltip, higher values enlarge the database.
	 */
	final IntOption maxAttach = IntOption.builder()
      .modelId("max_attach")
      .optionSwitch("--maxattach")
      .setDefaultValue(Preset.QUICK, 4)
      .setDefaultValue(Preset.NORMAL, 4)
      .setDefaultValue(Preset.EXHAUSTIVE, 4)
      .defaultValue(4)
      .minValue(1)
      .maxValue(6)
      .label("Maximum attachment points per fragment")
      .toolTip("<html>Specifies the maximum number of attachment points a fragment can have.<br>"+
               "The larger the value, the larger the database.</html>")
      .stepSize(1)
      .create();

	/**
	 * Off under every preset, so tautomer enumeration happens only when the user ticks it.
	 */
	final BooleanOption tautomers = BooleanOption.builder()
      .modelId("tautomers")
      .optionSwitch("--tautomers")
      .setDefaultValue(Preset.QUICK, false)
      .setDefaultValue(Preset.NORMAL, false)
      .setDefaultValue(Preset.EXHAUSTIVE, false)
      .defaultValue(false)
      .label("Enumerate tautomers of input structures")
      .toolTip("<html>If this option is set, Examplesoft's rules for tautomer enumeration will be<br>"+
         "applied to every input structure. Leave unchecked if you've used your<br>"+
         "own tautomer enumeration technique to prepopulate the input structures.<br>"+
         "Note that this option is experimental and it behaviour may change in future<br>"+
         "releases.</html>")
      .create();

	//@formatter:on

}
