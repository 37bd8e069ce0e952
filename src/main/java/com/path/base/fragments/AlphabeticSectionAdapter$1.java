/*
 * Section-key comparator: keys are ordered by String.compareTo, but "#" is forced after every
 * other key. For example, compare("#", "B") returns 1 and compare("A", "#") returns -1.
 */
package com.path.base.fragments;

import java.util.Comparator;

class AlphabeticSectionAdapter$1 implements Comparator<String> {
    // the "#" section always sorts last
    @Override
    public int compare(String section1, String section2) {
        if("#".equals(section1) && !section1.equals(section2)) return 1;
        else if("#".equals(section2) && !section1.equals(section2)) return -1;
        return section1.compareTo(section2);
    }
}
