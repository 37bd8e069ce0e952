/*
 * Holds a frame-rate hint: an id plus the lowest and highest rates accepted, which toString writes
 * as "id,min,max" and parseFrom reads back. keyFor builds the "hint_" key for an id.
 */
package com.path.base.activities.camera;

import org.apache.commons.lang3.StringUtils;

public class CameraFpsHint {
    private int hintId = -1;
    // fps ranges we'll accept (default means we don't care)
    private int hintMin = 0;
    private int hintMax = Integer.MAX_VALUE;
    
    public CameraFpsHint(int hintId) {
        this.hintId = hintId;
    }

    @Override
    public String toString() {
        return hintId+","+hintMin+","+hintMax;
    }

    public int getHintId()  { return hintId;  }
    public int getHintMin() { return hintMin; }
    public void setHintMin(int hint) { hintMin = hint; }
    public int getHintMax() { return hintMax; }
    public void setHintMax(int hint) { hintMax = hint; }

    public String getKey() {
        return keyFor(hintId);
    }

    public static String keyFor(int hintId) {
        return "hint_"+hintId;
    }

    /**
     * Returns true only when the text splits into exactly three integers. StringUtils.split drops
     * empty parts, so "3,,9" gives two parts and fails. The fields are set in order, so "3,x,9"
     * sets hintId to 3 and then returns false.
     */
    public boolean parseFrom(String val) {
        boolean ok = false;
        if (val != null) {
            String[] parts = StringUtils.split(val, ",");
            if (parts.length==3) {
                try { 
                    hintId = Integer.parseInt(parts[0]);
                    hintMin = Integer.parseInt(parts[1]);
                    hintMax = Integer.parseInt(parts[2]);
                    ok = true;
                } catch(Throwable swallow){};
            }
        }
        return ok;
    }
}
