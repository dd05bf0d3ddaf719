/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node.defaultnodesettings;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** A spinner over a bounded number. */
public final class DialogComponentNumber extends DialogComponent {
    private final JSpinner m_spinner;

    public DialogComponentNumber(final SettingsModelIntegerBounded model, final String label, final int step) {
        super(model);
        m_spinner = spinner(new SpinnerNumberModel(model.getIntValue(), model.getLowerBound(), model.getUpperBound(), step));
        m_spinner.addChangeListener(e -> model.setIntValue(((Number)m_spinner.getValue()).intValue()));
        layout(label, m_spinner);
    }

    public DialogComponentNumber(final SettingsModelDoubleBounded model, final String label, final double step) {
        super(model);
        m_spinner = spinner(new SpinnerNumberModel(model.getDoubleValue(), model.getLowerBound(), model.getUpperBound(), step));
        m_spinner.addChangeListener(e -> model.setDoubleValue(((Number)m_spinner.getValue()).doubleValue()));
        layout(label, m_spinner);
    }

    /** A spinner whose field has a fixed width, as a settings dialog's number field has, whatever the bounds. */
    private static JSpinner spinner(final SpinnerNumberModel model) {
        final JSpinner spinner = new JSpinner(model);
        ((JSpinner.DefaultEditor)spinner.getEditor()).getTextField().setColumns(10);
        return spinner;
    }

    @Override
    protected void updateComponent() {
        final SettingsModel model = getModel();
        m_spinner.setValue(model instanceof SettingsModelIntegerBounded
            ? (Object)((SettingsModelIntegerBounded)model).getIntValue() : (Object)((SettingsModelDoubleBounded)model).getDoubleValue());
    }

    @Override
    protected void setEnabledComponents(final boolean enabled) {
        m_spinner.setEnabled(enabled);
    }

    @Override
    public void setToolTipText(final String text) {
        m_spinner.setToolTipText(text);
    }
}
