/*
 * Mutable holder for cached carrier data: SIM and network code info plus a hashed network id, all
 * starting empty.
 */
package com.path.base.util;

class TelephonyUtils$CarrierIdentifier
{
    public String hashedNetworkId = "";
    public TelephonyUtils$MccMncInfo networkInfo = new TelephonyUtils$MccMncInfo();
    public TelephonyUtils$MccMncInfo simInfo = new TelephonyUtils$MccMncInfo();

    public TelephonyUtils$CarrierIdentifier() {
    }
}
