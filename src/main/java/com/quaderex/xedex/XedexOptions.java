/*
 * Declares the command-line and form options for a conformer-generation run: nine typed options,
 * each built with a model id, a switch, a default, a label and a tool tip. The constructor
 * registers all nine through registerOptions and then marks the ring library option as not
 * included on the command line. Field initializers run before the constructor body, so every
 * option already exists when registerOptions is called.
 */
package com.quaderex.xedex;

import com.quaderex.BooleanOption;
import com.quaderex.CommandLineOptions;
import com.quaderex.DoubleOption;
import com.quaderex.IntOption;
import com.quaderex.StringSelectOption;

final class XedexOptions extends CommandLineOptions {
    
    /**
     * Registration comes first so that the later call adjusts an option that is already
     * registered.
     */
    XedexOptions() {
        registerOptions();
        ringLibrary.setIncludeOnCommandLine(false);
    }
    
    /**
     * Because the class is final, this override cannot be replaced, so calling it from the
     * constructor is predictable; a new option needs both a field and a register call here.
     */
    @Override
    public void registerOptions() {
        register(altFF);
        register(secondaryAmide);
        register(ringDynamics);
        register(energyWindow);
        register(conformationFilterRMS);
        register(ringLibrary);
        register(maxConfs);
        register(rmsBailout);
        register(addEnants);
    }

    /**
     * Defaults to true, so electrostatics and attractive vdW are off unless the user clears it.
     */
    final BooleanOption altFF = BooleanOption.builder()
                    .modelId("alt_ff")
                    .optionSwitch("-A")
                    .defaultValue(true)
                    .label("Disable electrostatics and attractive vdW")
                    .toolTip("<html>This parameter controls whether electrostatics and attractive vdW forces are used in the conformer generation.<br>If checked, the conformers present a better sampling of conformation space for an aqueous environment,<br>at the expense of disregarding intramolecular hydrogen bonds.</html>")
                    .create();
    
    /**
     * The default is the empty string, which is also the value of "Fix to input conformation", so
     * that choice is selected initially; picking "Spin" passes "s" with the -a switch.
     */
    final StringSelectOption secondaryAmide = StringSelectOption.builder()
                    .modelId("xedex_amide")
                    .optionSwitch("-a")
                    .defaultValue("")
                    .optionValue("Force trans", "t")
                    .optionValue("Spin", "s")
                    .optionValue("Fix to input conformation", "")
                    .label("Handle secondary amides")
                    .toolTip("<html>By default, amides are fixed in the input conformation.<br>If 'Spin' is specified then amidic bonds are spun, while if 'Force trans' is specified<br>then acyclic secondary amides are forced to the trans conformation.</html>")
                    .create();
    
    /**
     * The range starts at 0 because 0 turns dynamics off; with the default of 10, a molecule with
     * flexible rings gets ten runs.
     */
    final IntOption ringDynamics = IntOption.builder()
                    .modelId("xedex_num_ring_dyn")
                    .optionSwitch("-D")
                    .defaultValue(10)
                    .minValue(0)
                    .maxValue(Integer.MAX_VALUE)
                    .stepSize(1)
                    .label("Number of dynamics runs if flexible rings are present")
                    .toolTip("Specifies how many dynamics runs are performed for molecules for flexible rings. Specify 0 to turn off dynamics.")
                    .create();
    
    /**
     * Measured from the lowest energy found: with a minimum of -20.0 kcal/mol and the default 6.0,
     * conformations up to -14.0 are kept and higher ones are discarded.
     */
    final DoubleOption energyWindow = DoubleOption.builder()
                    .modelId("energy_window")
                    .optionSwitch("-E")
                    .defaultValue(6.0)
                    .minValue(0.0)
                    .maxValue(Double.MAX_VALUE)
                    .label("Energy window for output conformations")
                    .toolTip("<html>Energy window (in kcal/mol) in which to collect conformations.<br>Conformations which are more than this value higher in energy than the lowest energy conformation found are discarded.</html>")
                    .stepSize(1.0)
                    .create();

    /**
     * Two conformations whose heavy-atom RMS difference is 0.3 A count as the same under the 0.5
     * default, so only one is output; a value of 0.0 keeps every distinct pair.
     */
    final DoubleOption conformationFilterRMS = DoubleOption.builder()
                    .modelId("conformation_filter_rms")
                    .optionSwitch("-f")
                    .defaultValue(0.5)
                    .minValue(0.0)
                    .maxValue(Double.MAX_VALUE)
                    .stepSize(0.05)
                    .label("Conformation filter RMS")
                    .toolTip("If two conformations have an RMS difference over all heavy atoms of less than this value (in A) then they are considered to be the same and only one is output.")
                    .create();

    /**
     * Excluded from the command line in the constructor; its tool tip points to ringDynamics,
     * which is used when the library is off or lacks some of a molecule's rings.
     */
    final BooleanOption ringLibrary = BooleanOption.builder()
                    .modelId("ring_library")
                    .optionSwitch("-l")
                    .defaultValue(true)
                    .label("Use a ring library for flexible rings")
                    .toolTip("<html>XedeX stores a library of flexible ring conformations.<br>" +
                             "If this box is checked, any matching rings in a molecule will have their conformations populated from the library.<br>" +
                             "If unchecked, or not all the molecule's rings are present in the library, dynamics runs as specified in the <br>" +
                             "'Number of dynamics runs if flexible rings present' option are carried out</html>.")
                    .create();

    /**
     * Caps conformations kept per molecule; the minimum of 0 means the allowed range also accepts
     * zero.
     */
    final IntOption maxConfs = IntOption.builder()
                    .modelId("max_confs")
                    .optionSwitch("-m")
                    .defaultValue(100)
                    .minValue(0)
                    .maxValue(Integer.MAX_VALUE)
                    .stepSize(1)
                    .label("Number of conformations to keep")
                    .toolTip("Maximum number of conformations to keep per molecule.")
                    .create();

    /**
     * A gradient RMS threshold in kcal/mol/A; a lower value gives a tighter minimization, which
     * the tool tip says tends to worsen the conformation search.
     */
    final DoubleOption rmsBailout = DoubleOption.builder()
                    .modelId("rms_bailout")
                    .optionSwitch("-r")
                    .defaultValue(0.5)
                    .minValue(0.0)
                    .maxValue(Double.MAX_VALUE)
                    .stepSize(0.1)
                    .label("Minimizer bailout RMS")
                    .toolTip("<html>RMS bailout on the energy minimisation (in kcal/mol/A). The default value gives a fast and loose minimization, but no really bad interactions should be present.<br>" +
                             "Minimizing to a very low RMS value geneally decreases the qulity of the conformation search.</html>")
                    .create();
    
    /**
     * Defaults to false, so both members of an enantiomeric pair are written unless the user
     * checks it.
     */
    final BooleanOption addEnants = BooleanOption.builder()
                    .modelId("add_enants")
                    .optionSwitch("-x")
                    .defaultValue(false)
                    .label("Don't write enantiomeric conformations for achiral molecules")
                    .toolTip("<html>By default enantiomeric pairs of conformations are both written.<br>" +
                             "This provides a speed increase if the output is to be used in a ForgeAlign node, but <br>" +
                             "may not be what is desired if the conformers are to be used in other analyses.</html>")
                    .create();
}
