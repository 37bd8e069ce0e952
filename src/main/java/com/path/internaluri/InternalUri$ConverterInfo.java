/*
 * Holds one registered rewrite rule: a compiled whole-URI pattern and its replacement text.
 */
package com.path.internaluri;

import java.util.regex.Pattern;

class InternalUri$ConverterInfo {
    Pattern pattern;
    String replacement;
}
