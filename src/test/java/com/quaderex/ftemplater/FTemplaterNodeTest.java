/*
 * Tests the FTemplater node and its options. The tests cover grouping molecules into templates of
 * the allowed size, the speed presets, and the two options that build their command line pieces
 * apart from commandLine.
 */
package com.quaderex.ftemplater;

import static com.quaderex.TestTables.EXEC;
import static com.quaderex.TestTables.molecule;
import static com.quaderex.TestTables.table;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quaderex.Preset;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.knime.chem.types.SdfCellFactory;
import org.knime.core.data.DataCell;
import org.knime.core.data.DataRow;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.Node;
import org.knime.core.node.NodeSettings;

class FTemplaterNodeTest {

    @Test
    void makesTemplatesOfAsManyMoleculesAsAllowed() throws Exception {
        final Node node = new Node(new FTemplaterNodeFactory());
        final NodeSettings settings = node.getSettings();
        // The minimum and maximum are both 2, so every template takes exactly two molecules.
        settings.set("min_molecules_template", "2");
        settings.set("max_molecules_template", "2");
        settings.set("log_file", "true");
        node.loadSettings(settings);
        final List<List<DataCell>> rows = new ArrayList<>();
        for (final String name : List.of("a", "b", "c", "d", "e")) {
            rows.add(List.of(SdfCellFactory.create(molecule(name, "C", "O"))));
        }

        final BufferedDataTable out = node.execute(new BufferedDataTable[] {table(List.of("Molecule"), rows)}, EXEC)[0];

        final List<String> templates = new ArrayList<>();
        for (final DataRow row : out) {
            templates.add(row.getKey() + ": " + row.getCell(2) + " " + row.getCell(3) + " / " + row.getCell(5));
        }
        // Five molecules taken in pairs give a,b and c,d, and e, alone below the minimum of two,
        // is in no template. Cell 2 is the count, cell 3 the members, and cell 5 a text naming
        // both.
        assertEquals(List.of("Template 1: 2 a,b / Template 1 from a,b", "Template 2: 2 c,d / Template 2 from c,d"), templates);
    }

    @Test
    void theLargeMoleculesSpeedIsTheMostThorough() {
        final FTemplaterOptions opt = new FTemplaterOptions();
        opt.speed.model.setStringValue("Normal (large mols)");
        // Normal (large mols) maps to EXHAUSTIVE, so maxConfs takes its exhaustive default of 200.
        assertEquals(Preset.EXHAUSTIVE, opt.speed.selectedPreset());
        assertEquals(200, opt.maxConfs.model.getIntValue());
        opt.speed.model.setStringValue("Quick");
        assertEquals(50, opt.maxConfs.model.getIntValue());
    }

    @Test
    void theMoleculesPerTemplateKeepEachOtherInRangeAndShareOneSwitch() {
        final FTemplaterOptions opt = new FTemplaterOptions();
        // Both bounds share one switch, written as min,max, with defaults 3 and 10.
        assertEquals("--molecules-per-template 3,10", opt.getMoleculesPerTemplateOption());
        opt.maxMoleculesTemplate.model.setIntValue(2);
        // Lowering the maximum to 2 pulls the minimum down from 3. Raising the minimum to 7 then
        // lifts the maximum to 7, keeping min no greater than max.
        assertEquals(2, opt.minMoleculesTemplate.model.getIntValue());
        opt.minMoleculesTemplate.model.setIntValue(7);
        assertEquals("--molecules-per-template 7,7", opt.getMoleculesPerTemplateOption());
        // Neither this switch nor -f appears in commandLine; the two getters build those pieces
        // separately.
        assertEquals(List.of(), opt.commandLine().stream().filter(o -> o.startsWith("--molecules-per-template") || o.startsWith("-f")).toList());
    }

    @Test
    void eachAtomConstraintLineHasItsOwnSwitch() {
        final FTemplaterOptions opt = new FTemplaterOptions();
        assertEquals("", opt.getAtomConstraintsOption());
        opt.atomConstraints.model.setStringValue("1,1,2,5,2.0\r\n  \n 1,2,2,6,3.0");
        // Blank lines drop out, and each remaining line is trimmed and gets its own -f. Every
        // entry ends in a space, unlike the MultiStringOption join in OptionsTest.
        assertEquals("-f 1,1,2,5,2.0 -f 1,2,2,6,3.0 ", opt.getAtomConstraintsOption());
    }
}
