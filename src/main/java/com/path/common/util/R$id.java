/*
 * Integer id constants that ViewTagger uses as keys for View tags.
 */
package com.path.common.util;

public final class R$id {
    public static final int default_tag = 0x7f0d000c;
    public static final int view_tagger_id = 0x7f0d0029;
}
