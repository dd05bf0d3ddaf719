/*
 * A three-way select option for one search filter. Instances are built through FilterBuilder,
 * which adds the filter's name to the usual select-option settings.
 */
package com.quaderex.spark.databasesearch;

import com.quaderex.StringSelectOption;

/**
 * One fragment filter of the search: "Yes" keeps only fragments that have the property, "No" only
 * those that lack it and "Any" does not filter. Its option string is the filter's name, "!" and the
 * name, or ""; SparkOptions.getFilterOption joins them behind -F, so it stays off the command line
 * itself.
 */
final class SparkFilterSelectOption extends StringSelectOption {
    static final String YES = "Yes";
    static final String NO = "No";
    static final String ANY = "Any";

    private final String m_option;

    /**
     * Private, so instances come only from FilterBuilder.create. The filter name is copied out of
     * the builder, so a later option() call on the builder does not change this option.
     */
    private SparkFilterSelectOption(final FilterBuilder builder) {
        super(builder);
        m_option = builder.m_option;
        setIncludeOnCommandLine(false);
    }

    static FilterBuilder filterBuilder() {
        // The choices appear in the order Any, Yes, No, and each label equals its value. Any is
        // preselected, so a newly added filter leaves results unfiltered.
        return new FilterBuilder().optionValue(ANY, ANY).optionValue(YES, YES).optionValue(NO, NO).defaultValue(ANY);
    }

    @Override
    public String optionString() {
        // Example: for a filter option named X, Yes gives "X", No gives "!X", and Any gives an
        // empty string.
        if (model.getStringValue().equals(YES)) {
            return m_option;
        }
        return model.getStringValue().equals(NO) ? "!" + m_option : "";
    }

    static final class FilterBuilder extends StringSelectOption.Builder<FilterBuilder> {
        private String m_option;

        /**
         * Sets the filter name that optionString returns or negates.
         */
        FilterBuilder option(final String option) {
            m_option = option;
            return this;
        }

        @Override
        public SparkFilterSelectOption create() {
            return new SparkFilterSelectOption(this);
        }
    }
}
