/*
 * Defines every FieldTemplater command-line option, each with its switch, range and per-preset
 * defaults. Each one is registered with the base class and kept consistent by change listeners. A
 * change to the speed option pushes its selected preset to every option returned by all(). The
 * minimum and maximum molecules-per-template values are kept ordered by two listeners that correct
 * each other. Those two values and the atom constraints are excluded from individual command-line
 * output and are written instead by the two builder methods. Field initialisers run before the
 * constructor body, so every option already exists when registerOptions is called.
 */
package com.quaderex.ftemplater;

import com.quaderex.AbstractOption;
import com.quaderex.BooleanOption;
import com.quaderex.CommandLineOptions;
import com.quaderex.DoubleOption;
import com.quaderex.IntOption;
import com.quaderex.MultiStringOption;
import com.quaderex.Preset;
import com.quaderex.StringSelectOption;
import com.quaderex.falign.SpeedOption;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//allow access to the options only from within this package
final class FTemplaterOptions extends CommandLineOptions{

	public FTemplaterOptions(){
		// Registration comes first so the preset loops over all() below run against the full set
		// of options.
		registerOptions();

		//when the speed option changes, update the defaults for the other options
		speed.model.addChangeListener(
				new ChangeListener() {
					@Override
					public void stateChanged(final ChangeEvent event) {
						// The preset is read from the speed option at the moment of each change,
						// and every option then receives that same preset through presetChanged.
						final Preset preset = speed.selectedPreset();
						for (AbstractOption<?> option : all()) {
							option.presetChanged(preset);
						}
					}
				});
		//these two are not written individually; getMoleculesPerTemplateOption combines them
		minMoleculesTemplate.setIncludeOnCommandLine(false);
		// Both options carry the same switch, "--molecules-per-template", so they are written once
		// as a pair by getMoleculesPerTemplateOption.
		maxMoleculesTemplate.setIncludeOnCommandLine(false);

		//ensure the max and min stay sane
		minMoleculesTemplate.model.addChangeListener(
				new ChangeListener(){
					@Override
					public void stateChanged(final ChangeEvent ev) {
						// When the minimum rises above the maximum, the maximum follows it. For
						// example, with min 3 and max 5, setting min to 7 sets max to 7. Max's own
						// listener then tests 7 < 7, finds it false, and the two listeners stop.
						if (minMoleculesTemplate.model.getIntValue() > maxMoleculesTemplate.model.getIntValue()){
							maxMoleculesTemplate.model.setIntValue(minMoleculesTemplate.model.getIntValue());
						}
					}
				});
		maxMoleculesTemplate.model.addChangeListener(
				new ChangeListener(){
					@Override
					public void stateChanged(final ChangeEvent ev) {
						// This mirrors the rule above. With min 3 and max 5, lowering max to 2
						// sets min to 2, and min's listener then finds 2 > 2 false, so there is no
						// further update.
						if (maxMoleculesTemplate.model.getIntValue() < minMoleculesTemplate.model.getIntValue()){
							minMoleculesTemplate.model.setIntValue(maxMoleculesTemplate.model.getIntValue());
						}
					}
				});
		//atom constraints are not written directly; getAtomConstraintsOption builds them
		atomConstraints.setIncludeOnCommandLine(false);
		// The speed option's current selection is applied once to every option. Both min/max
		// listeners are already attached at this point, so they are in place while the presets are
		// applied.
		final Preset preset = speed.selectedPreset();
		for (AbstractOption<?> option : all()) { 
			option.presetChanged(preset);
		}
	}

	/**
	 * Each of the twenty option fields is registered exactly once, in an order that does not match
	 * the dialog layout. A new option field needs a register call here as well as an addOption
	 * call in the dialog.
	 */
	@Override
	public void registerOptions(){
		register(speed);
		register(recharge);
		register(coulombics); 
		register(atomConstraints);
		register(filterRms); 
		register(invertAchiral);
		register(localEngines);
		register(logTag);
		register(maxConfs); 
		register(maxComparisons); 
		register(filterTemplateRMS);
		register(shapeWeight);
		register(minMoleculesTemplate);
		register(maxMoleculesTemplate);
		register(minLinkDensity);
		register(maxScore);
		register(dynamicsRuns);
		register(gradientCutoff);
		register(energyWindow);
		register(secondaryAmides);
	}

	//  METHODS TO DEAL WITH OPTIONS THAT MUST BE GROUPED TOGETHER

	//builds the minimum,maximum molecules-per-template command line option
	String getMoleculesPerTemplateOption() {
		// Only the minimum's switch is used, since the two switches are identical. For example,
		// min 3 and max 10 give "--molecules-per-template 3,10".
		return minMoleculesTemplate.getOptionSwitch()+" "+ minMoleculesTemplate.model.getIntValue() +","+ maxMoleculesTemplate.model.getIntValue();
	}

	//builds the string of atom constraints. Constraints are separated by line breaks in the MultiStringOption
	String getAtomConstraintsOption(){
		// The pieces are accumulated by string concatenation, one switch and constraint per
		// non-blank line.
		String constraints = "";
		// The split accepts \r\n, \n or a lone \r as line ends, so text pasted from any platform
		// separates correctly.
		for (String constraint : atomConstraints.model.getStringValue().split("\\r?\\n|\\r")){
			// Blank and whitespace-only lines are skipped. Empty text splits to a single "" and so
			// yields "".
			if (!constraint.trim().isEmpty()){
				constraints+=atomConstraints.getOptionSwitch()+" "+constraint.trim()+" "; //the constraint itself comes from a text field
			}
		}
		// For example, "1,1,2,5,2.0\n\n 3,2,4,1,1.5 " gives "-f 1,1,2,5,2.0 -f 3,2,4,1,1.5 ", and
		// the result keeps its trailing space.
		return constraints;
	}

	//MOLECULE PROCESSING OPTIONS
	public final SpeedOption speed = SpeedOption.builder()
			.modelId("speed")
			.options("Quick", "Normal", "Normal (large mols)")
			.label("Speed")
			.toolTip("<html>Speed of operation of FieldTemplater. Choose from (in order of decreasing speed, but increasing thoroughness): "+
					"Quick, Normal or Normal (largemols).<br>Note that changing this option will alter the values of several other options.</html>")
			.defaultValue("Normal")
			.create();    
	/**
	 * Every preset and the plain default are false, so a preset change never turns charging on.
	 */
	public final BooleanOption recharge = BooleanOption.builder()
			.modelId("recharge")
			.optionSwitch("-C")
			.setDefaultValue(Preset.QUICK, false)
			.setDefaultValue(Preset.NORMAL, false)
			.setDefaultValue(Preset.EXHAUSTIVE, false)
			.defaultValue(false)
			.label("Assign formal charges to input molecules")
			.toolTip("<html>If set, protonation states for the input molecules are set using Cresset's charging rules.<br>"+
					"Acids will be deprotonated, primary amines protonated, etc.</html>")
			.create();   

	/**
	 * This is false under every preset, and its switch "-c" differs from recharge's "-C" only by
	 * case.
	 */
	public final BooleanOption coulombics = BooleanOption.builder()
			.modelId("coulombics")
			.optionSwitch("-c")
			.setDefaultValue(Preset.QUICK, false)
			.setDefaultValue(Preset.NORMAL, false)
			.setDefaultValue(Preset.EXHAUSTIVE, false)
			.defaultValue(false)
			.label("Include coulombics")
			.toolTip("<html>Use full coulombic interaction when generating conformers; "+
					"otherwise, don't include 1,4 or greater coulombics, and no attractive van der Waals.<br>"+
					"Leaving this unchecked generally gives better conformer populations, but at the expense "+
					"of not accounting for intramolecular hydrogen bonds.</html>")
			.create();  
	/**
	 * The text holds one constraint per line. Output is excluded here and assembled by
	 * getAtomConstraintsOption, which repeats "-f" for each line.
	 */
	public final MultiStringOption atomConstraints = MultiStringOption.builder()
			.modelId("atom_constraints")
			.optionSwitch("-f")
			.setDefaultValue(Preset.QUICK, "")
			.setDefaultValue(Preset.NORMAL, "")
			.setDefaultValue(Preset.EXHAUSTIVE, "")
			.defaultValue("")
			.label("Atom constraints")
			.toolTip("<html>Consists of m1,a1,m2,a2,d1[,d2][,s] where<br>"
					+ "m1 = index of molecule 1<br>"
					+ "a1 = index of the atom in molecule 1<br>"
					+ "m2 = index of molecule 2<br>"
					+ "a2 = index of the atom in molecule 2<br>"
					+ "d1 = minimum distance between the atoms in Angstroms<br>"
					+ "d2 = maximum distance between the atoms in Angstroms, same as d1 if not specified<br>"
					+ "s = the constraint strength in A^-2<br>"
					+ " e.g. 1,1,2,5,2.0 means a constrains atom 1 on molecule 1 and atom 5 on molecule 2 to be 2.0A away from each other, constraint strength 10 A^-2.<br>"
					+ "You may have more than one field constraint specified, separated by newlines. "
					+ "See the Forge manual for a detailed explanation of atom constraints.<br></html>")
			.create();  

	/**
	 * The threshold is 0.5 under every preset and may be set from 0.1 to 2.0 in steps of 0.1.
	 */
	public final DoubleOption filterRms = DoubleOption.builder()
			.modelId("filter_rms_id")
			.optionSwitch("-F")
			.setDefaultValue(Preset.QUICK, 0.5)
			.setDefaultValue(Preset.NORMAL, 0.5)
			.setDefaultValue(Preset.EXHAUSTIVE, 0.5)
			.defaultValue(0.5)
			.minValue(0.1)
			.maxValue(2.0)
			.label("RMS filter for conformation generation")
			.toolTip("RMS threshold (in A) for considering two conformers as different.")
			.stepSize(0.1) 
			.create(); 
	/**
	 * This is off under every preset and is written with the long switch "--invert".
	 */
	public final BooleanOption invertAchiral = BooleanOption.builder()
			.modelId("invert")
			.optionSwitch("--invert")
			.setDefaultValue(Preset.QUICK, false)
			.setDefaultValue(Preset.NORMAL, false)
			.setDefaultValue(Preset.EXHAUSTIVE, false)
			.defaultValue(false)
			.label("Conformers of achiral molecules can be inverted")
			.toolTip("Allow conformers of achiral molecules to be inverted if that gives a better alignment. Chiral molecules are never inverted.")
			.create();
	/**
	 * availableProcessors is read when each options object is built, so the default matches the
	 * processor count at that moment. The minimum of 1 keeps at least one engine.
	 */
	public final IntOption localEngines = IntOption.builder()
			.modelId("num_local_engines")
			.optionSwitch("-l")
			.setDefaultValue(Preset.QUICK, Runtime.getRuntime().availableProcessors()) //same number of local engines whatever the preset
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
	 * This is off under every preset, and only the checkbox state is passed through "-L".
	 */
	public final BooleanOption logTag = BooleanOption.builder()
			.modelId("log_file")
			.optionSwitch("-L")
			.setDefaultValue(Preset.QUICK, false)
			.setDefaultValue(Preset.NORMAL, false)
			.setDefaultValue(Preset.EXHAUSTIVE, false)
			.defaultValue(false)
			.label("Add log text as SDF tag")
			.toolTip("If checked, the log of the conformer generation and alignment process for each molecule is added as columns "
					+ "'Molecule_Log' and 'Template_Log'.")
			.create();
	/**
	 * The conformer cap doubles with each preset, 50 for quick, 100 for normal and 200 for
	 * exhaustive, and the plain default is 100. A value of 0 is allowed.
	 */
	public final IntOption maxConfs = IntOption.builder()
			.modelId("max_confs")
			.optionSwitch("-m")
			.setDefaultValue(Preset.QUICK, 50)
			.setDefaultValue(Preset.NORMAL, 100)
			.setDefaultValue(Preset.EXHAUSTIVE, 200)
			.defaultValue(100)
			.minValue(0)
			.maxValue(Integer.MAX_VALUE)
			.label("Generate at most this number of conformations")
			.toolTip("The maximum number of conformations to produce per input molecule.")
			.stepSize(1) 
			.create();
	/**
	 * The limit is 100 for quick and normal and 200 for exhaustive, and may be set from 1 to 1000.
	 */
	public final IntOption maxComparisons = IntOption.builder()
			.modelId("max_comparisons")
			.optionSwitch("-M")
			.setDefaultValue(Preset.QUICK, 100)
			.setDefaultValue(Preset.NORMAL, 100)
			.setDefaultValue(Preset.EXHAUSTIVE, 200)
			.defaultValue(100)
			.minValue(1)
			.maxValue(1000)
			.label("Generate at most this number of pairwise alignments")
			.toolTip("<html>Set the maximum number of pairwise alignments used for each pair of molecules.<br>The higher this value, "
					+ "the more templates you will find but the lower quality they will be.<br>"
					+ "This setting is cumulative with the 'Maximum score delta per pair' limit in that the more restrictive"
					+ "<br>setting will be applied for any pair of molecules.</html>")
			.stepSize(1) 
			.create(); 
	/**
	 * The threshold is 0.7 under every preset, within 0.1 to 2.0.
	 */
	public final DoubleOption filterTemplateRMS = DoubleOption.builder()
			.modelId("filter_template_RMS")
			.optionSwitch("--template-filter")
			.setDefaultValue(Preset.QUICK, 0.7)
			.setDefaultValue(Preset.NORMAL, 0.7)
			.setDefaultValue(Preset.EXHAUSTIVE, 0.7)
			.defaultValue(0.7)
			.minValue(0.1)
			.maxValue(2.0)
			.label("Filter duplicate templates at RMS")
			.toolTip("<html>Set the threshold at which two templates composed from the same conformations are deemed to be identical.<br>A low value will potentially "
					+ "give you very many near-identical templates, while a high value will result in all<br>bar the highest-scoring template for any particular set of conformations being removed.</html>")
			.stepSize(0.1) 
			.create();

	/**
	 * The range 0.0 to 1.0 matches the tooltip's half-shape, half-field reading of the default
	 * 0.5.
	 */
	public final DoubleOption shapeWeight = DoubleOption.builder()
			.modelId("shape_weight")
			.optionSwitch("-s")
			.setDefaultValue(Preset.QUICK, 0.5)
			.setDefaultValue(Preset.NORMAL, 0.5)
			.setDefaultValue(Preset.EXHAUSTIVE, 0.5) 
			.defaultValue(0.5)
			.minValue(0.0)
			.maxValue(1.0)
			.label("Shape weight")
			.toolTip("<html>The weight of the shape component of the scoring function.<br>"+ 
					"Must be a number between 0 and 1. The default of 0.5 means a contribution of half shape and half fields.</html>")
			.stepSize(0.1) 
			.create(); 
	/**
	 * The range 2 to 10 equals the maximum's range, so the correcting listeners can always copy
	 * one value into the other without leaving either range.
	 */
	public final IntOption minMoleculesTemplate = IntOption.builder()
			.modelId("min_molecules_template")
			.optionSwitch("--molecules-per-template")
			.setDefaultValue(Preset.QUICK, 3)
			.setDefaultValue(Preset.NORMAL, 3)
			.setDefaultValue(Preset.EXHAUSTIVE, 3)
			.defaultValue(3)
			.minValue(2)
			.maxValue(10)
			.label("Minimum molecules per Template")
			.toolTip("Sets the minimum number of molecules which are needed to form a template")
			.stepSize(1)  
			.create(); 
	/**
	 * This shares its switch with the minimum and is never written alone. Its default of 10 is
	 * also the top of its range.
	 */
	public final IntOption maxMoleculesTemplate = IntOption.builder()
			.modelId("max_molecules_template")
			.optionSwitch("--molecules-per-template")
			.setDefaultValue(Preset.QUICK, 10)
			.setDefaultValue(Preset.NORMAL, 10)
			.setDefaultValue(Preset.EXHAUSTIVE, 10)
			.defaultValue(10)
			.minValue(2)
			.maxValue(10)
			.label("Maximum molecules per Template")
			.toolTip("Sets the maximum number of molecules which are needed to form a template")
			.stepSize(1)  
			.create(); 
	/**
	 * The density may be set from 0.4 to 1.0 in steps of 0.05. With the 0.8 default and 5
	 * molecules, 8 of the 10 possible pairs must be linked.
	 */
	public final DoubleOption minLinkDensity = DoubleOption.builder()
			.modelId("min_link_density")
			.optionSwitch("--min-link-density")
			.setDefaultValue(Preset.QUICK, 0.8)
			.setDefaultValue(Preset.NORMAL, 0.8)
			.setDefaultValue(Preset.EXHAUSTIVE, 0.8) 
			.defaultValue(0.8)
			.minValue(0.4)
			.maxValue(1.0)
			.label("Minimum link density in a template")
			.toolTip("<html>Set the minimum number of pairwise links required to form a template<br>as a fraction of the total number of links. For example, with 5 molecules<br>"+
					"there are 10 possible pairs. A link density of 0.8 means that a template can<br>be formed with only 8 links out of the possible 10 being found i.e. 2 links can<br>be missing. A lower link density threshold means that more templates can be found,<br>but of lower quality.</html>")
			.stepSize(0.05) 
			.create();
	/**
	 * The delta is 0.1 under every preset, with steps of 0.01 from 0.01 to 1.0.
	 */
	public final DoubleOption maxScore = DoubleOption.builder()
			.modelId("max_score")
			.optionSwitch("--max-score")
			.setDefaultValue(Preset.QUICK, 0.1)
			.setDefaultValue(Preset.NORMAL, 0.1)
			.setDefaultValue(Preset.EXHAUSTIVE, 0.1) 
			.defaultValue(0.1)
			.minValue(0.01)
			.maxValue(1.0)
			.label("Maximum score delta per pair")
			.toolTip("<html>Set the maximum difference in score between the best alignment of any given<br>pair of molecules and the worst alignment used in the templater. For example, if this"
					+ "<br>value is 0.15, and the best alignment of molecules A and B has a similarity score of 0.8,<br>then no A-B alignment with a score less than 0.65 will be used. The higher this value,"
					+ "<br>the more templates you will find, but the templates may be worse quality. This setting is<br>cumulative with the 'Generate at most this number of pairwise alignments' setting as the more restrictive will"
					+ "<br>be applied for any pair of molecules.</html>")
			.stepSize(0.01) 
			.create();

	/**
	 * This field and the three below are package-private rather than public, yet the dialog in
	 * this package still adds them. Here the presets rise from 2 through 5 to 10 runs.
	 */
	final IntOption dynamicsRuns = IntOption.builder()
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
			.toolTip("<html>Molecules containing flexible rings have possible ring conformations looked up in a ring conformation library.<br>"
					+ "If the ring(s) are not found in the library, then the molecule is subjected to a period of high-temperature dynamics<br>"
					+ "to explore ring conformations. This value specifies how many dynamics runs should be performed.<br>"
					+ "A range of 5-10 is usually suitable, but higher values can be useful for mols with very flexible rings.</html>")
			.create();
	
	/**
	 * Quick and normal minimise to 0.5, while exhaustive minimises more tightly to 0.1.
	 */
	final DoubleOption gradientCutoff = DoubleOption.builder()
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
			.toolTip("Controls how much minimization is performed on each conformer in kcal/mol/A.")
			.create();
	
	/**
	 * The window narrows from 6.0 for quick and normal to 3.0 for exhaustive, within the range 1.0
	 * to 100.0.
	 */
	final DoubleOption energyWindow = DoubleOption.builder()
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
			.toolTip("<html>Any generated conformation that is too high in strain energy compared to the lowest-energy conformer found is discarded.<br>"
					+ "This control allows you to set this threshold value in kcal/mol.</html>")
			.create();
	
	/**
	 * Each optionValue pairs a displayed label with the value passed to the switch, and all three
	 * presets select the value "trans".
	 */
	final StringSelectOption secondaryAmides = StringSelectOption.builder()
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
