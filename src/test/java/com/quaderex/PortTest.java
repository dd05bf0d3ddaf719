/*
 * Checks that Port.Builder forgets everything after create, so one builder can make several
 * unrelated ports. It also shows what an unset port gives: a null key and label, not optional, and
 * a null molecule column name.
 */
package com.quaderex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.knime.chem.types.Mol2Value;
import org.knime.chem.types.SdfValue;

class PortTest {

    @Test
    void eachCreateHandsOverAPortAndStartsTheNextAfresh() {
        final Port.Builder builder = Port.builder();
        final Port first = builder.id("molecules").type(Port.Type.OPTIONAL).label("Molecules").addValue(SdfValue.class).addValue(Mol2Value.class).create();
        // Only the Sdf value is set this time; none of the first port's id, type, label or Mol2
        // value carries over.
        final Port second = builder.addValue(SdfValue.class).create();

        assertEquals("molecules", first.modelKey());
        assertTrue(first.isOptional());
        assertEquals(List.of(SdfValue.class, Mol2Value.class), first.getSupportedDataValues());
        assertNull(second.modelKey());
        assertNull(second.getLabel());
        assertFalse(second.isOptional());
        assertEquals(List.of(SdfValue.class), second.getSupportedDataValues());
        assertNull(first.molColumnName());
    }
}
