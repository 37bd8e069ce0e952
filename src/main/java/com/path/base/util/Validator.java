/*
 * Checks email, phone and length formats with shared precompiled matchers, and normalises phone
 * numbers through libphonenumber. toE164 tries parseNumber with progressively broader region
 * guesses until a parse succeeds, then formats the result as E.164.
 */
package com.path.base.util;

import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.path.base.App;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {

	public static final Matcher emailMatcher =
			Pattern.compile("[A-Z0-9._%\\-+]+@[A-Z0-9.\\-]+\\.[A-Z]{2,4}",  Pattern.CASE_INSENSITIVE).matcher("");

    /**
     * Four or more digits, parentheses, hyphens or slashes, with no spaces or plus, as in
     * "555-0100"; plusPhoneMatcher requires one leading "+".
     */
    public static final Matcher phoneMatcher = Pattern.compile("[0-9()/-]{4,}").matcher("");
    public static final Matcher plusPhoneMatcher = Pattern.compile("\\+[0-9()/-]{4,}").matcher("");
    public static final Matcher phoneSeparatorMatcher = Pattern.compile("\\(|\\)|-| |\\+|/").matcher("");
    public static final Matcher nonDigitMatcher = Pattern.compile("[^\\d]").matcher("");

    private static PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    /**
     * Looked up once at class load, it supplies the SIM and network country codes for toE164.
     */
    private static TelephonyManager telephonyManager = App.getService(TelephonyManager.class);
    private static String[] defaultRegions = new String[]{"US","JP","FR","DE","GB","IT","EN"};

    /**
     * Each field holds one Matcher per pattern, so it is reset onto the new input.
     */
    public static boolean isEmail(String input) {
        return (input!=null && emailMatcher.reset(input).matches());
    }

    public static boolean isPhone(String input) {
        return (input!=null && phoneMatcher.reset(input).matches());
    }

    public static boolean isPlusPhone(String input) {
        return (input!=null && plusPhoneMatcher.reset(input).matches());
    }

	public static boolean isBlank(CharSequence s) {
		// trim drops characters up to and including space, so a string of spaces, tabs or newlines
		// is blank.
		return s == null || s.toString().trim().length() == 0;
	}
	
    public static String toE164(String phone) {
        String result = null;

        if (phone != null) {
            // Only the first "00" is replaced, and leading whitespace holds no "0", so it is the
            // prefix: "0044 ..." becomes "+44 ...".
            if (phone.trim().startsWith("00")) {
                phone = phone.replaceFirst("00", "+"); // treat a leading "00" as the international "+" prefix
            }

            // With no region, libphonenumber parses only numbers written with a leading "+". The
            // SIM country code and then the network country code come next, and those results are
            // kept without a validity check.
            PhoneNumber parsed = parseNumber(phone, null);
            if (parsed == null && telephonyManager.getSimCountryIso() != null) {
                String regionCode = telephonyManager.getSimCountryIso().toUpperCase(Locale.getDefault());
                parsed = parseNumber(phone, regionCode);
            }

            if (parsed == null && telephonyManager.getNetworkCountryIso() != null) {
                String regionCode = telephonyManager.getNetworkCountryIso().toUpperCase(Locale.getDefault());
                parsed = parseNumber(phone, regionCode);
            }

            if (parsed == null) {
                // The first region giving a valid number wins; if none does, parsed keeps the last
                // attempt, which may be non-null yet invalid, and the loop over all supported
                // regions is then skipped.
                for (String region : defaultRegions) {
                    parsed = parseNumber(phone, region);
                    if (parsed != null && phoneUtil.isValidNumber(parsed)) {
                        break;
                    }
                }
            }

            if (parsed == null) {
                for (String region : phoneUtil.getSupportedRegions()) {
                    parsed = parseNumber(phone, region);
                    if (parsed != null && phoneUtil.isValidNumber(parsed)) {
                        break;
                    }
                }
            }
            if (parsed != null) {
                result = phoneUtil.format(parsed, PhoneNumberFormat.E164);
            }
        }

        return result;
    }

    /**
     * Turns a parse failure into null, so callers test for null instead of catching.
     */
    public static PhoneNumber parseNumber(String phoneNumber, String regionCode) {
        PhoneNumber parsed = null;
        try {
            parsed = phoneUtil.parse(phoneNumber, regionCode);
        } catch (NumberParseException e) {
            return null;
        }
        return parsed;
    }

    /**
     * Null stays null; input that does not parse without a region, such as a number lacking "+",
     * is returned unchanged.
     */
    public static String formatInternational(String phone) {
        String result = phone;
        if (phone == null) {
            result = null;
        } else {
            PhoneNumber parsed = parseNumber(phone, null);
            if (parsed != null) {
                result = phoneUtil.format(parsed, PhoneNumberFormat.INTERNATIONAL);
            }
        }
        return result;
    }

    public static boolean isValidLength(String str) {
        // The bounds are inclusive: 6 and 255 characters pass, 5 and 256 fail.
        return str != null && str.length() >= 6 && str.length() <= 255;
    }
}
