/*
 * Static lookup tables that turn AmbientType and ExtensionType ordinals into fixed case numbers
 * starting at 1. A switch can then branch on those numbers rather than on ordinals, which shift if
 * the enum constants are reordered. Both arrays are filled once, in the static initializer, when
 * the class is first loaded. Any ordinal that is not assigned keeps the default value 0.
 */
package com.path.controllers.message;

import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.extensions.presence.AmbientType;

class MessageController$39 {
    /**
     * Sized to the number of AmbientType constants at load time. Only DRIVING, CYCLING and RUNNING
     * get non-zero entries (1, 2 and 3), and every other ordinal stays 0.
     */
    static final /* synthetic */ int[] $SwitchMap$com$path$messagebase$extensions$presence$AmbientType = new int[AmbientType.values().length];
    /**
     * Assigned in the static block after the ambient table, with sixteen entries numbered 1
     * through 16.
     */
    static final /* synthetic */ int[] $SwitchMap$com$path$messagebase$extensions$ExtensionType;

    static {
        // Each assignment sits in its own try, so a constant absent from the runtime enum raises
        // NoSuchFieldError for that entry only. The error is swallowed, that slot stays 0, and the
        // remaining entries are still filled.
        try {
            $SwitchMap$com$path$messagebase$extensions$presence$AmbientType[AmbientType.DRIVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$path$messagebase$extensions$presence$AmbientType[AmbientType.CYCLING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$path$messagebase$extensions$presence$AmbientType[AmbientType.RUNNING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // The order of the assignments below fixes each type's case number, e.g. STICKER maps to 1
        // and VIDEO to 16, wherever those constants sit in ExtensionType.
        $SwitchMap$com$path$messagebase$extensions$ExtensionType = new int[ExtensionType.values().length];
        try {
            $SwitchMap$com$path$messagebase$extensions$ExtensionType[ExtensionType.STICKER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$path$messagebase$extensions$ExtensionType[ExtensionType.AUDIO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$path$messagebase$extensions$ExtensionType[ExtensionType.OK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$path$messagebase$extensions$ExtensionType[ExtensionType.NAI.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$path$messagebase$extensions$ExtensionType[ExtensionType.NUDGE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$path$messagebase$extensions$ExtensionType[ExtensionType.CALL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$path$messagebase$extensions$ExtensionType[ExtensionType.TYPING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$path$messagebase$extensions$ExtensionType[ExtensionType.SYSTEM.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$path$messagebase$extensions$ExtensionType[ExtensionType.TEXT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$path$messagebase$extensions$ExtensionType[ExtensionType.MAP.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$path$messagebase$extensions$ExtensionType[ExtensionType.PLACE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$path$messagebase$extensions$ExtensionType[ExtensionType.BOOK.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$path$messagebase$extensions$ExtensionType[ExtensionType.MUSIC.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$path$messagebase$extensions$ExtensionType[ExtensionType.MOVIE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$path$messagebase$extensions$ExtensionType[ExtensionType.PHOTO.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$path$messagebase$extensions$ExtensionType[ExtensionType.VIDEO.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
    }
}
