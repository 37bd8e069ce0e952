/*
 * Splits a mobile code string into a three-character country part and the remaining network part,
 * keeping both, the joined string and a two-element array of them. Every constructor first sets
 * all fields to empty strings, and clear returns to that state.
 */
package com.path.base.util;

import com.path.common.util.Strings;

class TelephonyUtils$MccMncInfo
{
    public String mcc;
    public String mccMnc;
    public String[] parts;
    public String mnc;
    
    public TelephonyUtils$MccMncInfo() {
        this.mcc = "";
        this.mnc = "";
        this.mccMnc = "";
        this.parts = new String[] { "", "" };
    }
    
    public TelephonyUtils$MccMncInfo(final String mccMnc) {
        this.mcc = "";
        this.mnc = "";
        this.mccMnc = "";
        this.parts = new String[] { "", "" };
        // Null or shorter than 3 leaves everything empty; "310260" gives mcc "310" and mnc "260",
        // while "310" gives mnc "", so isEmpty is true.
        if (mccMnc == null || mccMnc.length() < 3) {
            return;
        }
        this.mcc = mccMnc.substring(0, 3);
        this.mnc = mccMnc.substring(3);
        this.mccMnc = mccMnc;
        this.parts[0] = this.mcc;
        this.parts[1] = this.mnc;
    }
    
    public TelephonyUtils$MccMncInfo(final String mcc, final String mnc) {
        this.mcc = "";
        this.mnc = "";
        this.mccMnc = "";
        this.parts = new String[] { "", "" };
        this.mcc = mcc;
        this.mnc = mnc;
        this.mccMnc = String.valueOf(mcc) + mnc;
        this.parts = new String[] { mcc, mnc };
    }
    
    public void clear() {
        this.mcc = "";
        this.mnc = "";
        this.mccMnc = "";
        this.parts = new String[] { "", "" };
    }
    
    /**
     * Empty when either part is empty, which makes TelephonyUtils refresh its cache.
     */
    public boolean isEmpty() {
        return Strings.isEmpty(this.mcc) || Strings.isEmpty(this.mnc);
    }
}
