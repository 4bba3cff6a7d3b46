/*
 * Maps list positions to sections using prefix sums of the per-section item counts.
 */
package com.pelvodex;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * Section indexer built from section titles and the item count of each section.
 */
public  class SectionIndexerImpl implements SectionIndexer {
    public final String[] sectionNames;
    public final int[] sectionStarts;
    public final int totalCount;

    /**
     * The sections array is kept rather than copied, and it is trimmed in place, with null names
     * becoming empty strings; getSections returns that same array.
     */
    public SectionIndexerImpl(String[] sections, int[] counts) {
        if (sections == null || counts == null) {
            throw new NullPointerException();
        }

        if (sections.length != counts.length) {
            throw new IllegalArgumentException(
                    "The sections and counts arrays must have the same length");
        }

        sectionNames = sections;
        sectionStarts = new int[counts.length];
        int start = 0;
        // With counts {2, 3, 4}, the starts become {0, 2, 5} and totalCount becomes 9.
        for (int i = 0, len = counts.length; i < len; ++i) {
            if (sectionNames[i] == null) {
                sectionNames[i] = "";
            } else {
                sectionNames[i] = sectionNames[i].trim();
            }

            sectionStarts[i] = start;
            start += counts[i];
        }

        totalCount = start;
    }

    @Override
    public Object[] getSections() {
        return sectionNames;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= sectionNames.length) {
            return -1;
        }

        return sectionStarts[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= totalCount) {
            return -1;
        }

        int index = Arrays.binarySearch(sectionStarts, position);

        // A miss returns -(insertion point) - 1, so -index - 2 is the section just before it:
        // position 3 gives -3, which maps to section 1. Zero-count sections repeat a start value,
        // and binarySearch may then return any of the equal entries.
        return index >= 0 ? index : -index - 2;
    }
}
