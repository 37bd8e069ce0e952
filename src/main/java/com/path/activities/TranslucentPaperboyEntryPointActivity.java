/*
 * Declares a PaperboyEntryPointActivity subclass that adds no members.
 */
package com.path.activities;

public class TranslucentPaperboyEntryPointActivity extends PaperboyEntryPointActivity {
}
