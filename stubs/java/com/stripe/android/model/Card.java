// Stand-in for stripe-android 1.x's Card (com.stripe.android.model); the library is not served here. Billing: the checks are real.
package com.stripe.android.model;

import java.util.Calendar;

/**
 * Card details with their checks: number (13-19 digits, spaces and dashes ignored, Luhn
 * checksum), expiry (month 1-12, not before the current month; two-digit years are 20xx) and
 * CVC (3 digits, or 3-4 for numbers starting 34/37).
 */
public class Card {
    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }

    public boolean validateCard() {
        return validateNumber() && validateExpiryDate() && validateCVC();
    }

    public boolean validateNumber() {
        String digits = normalizedNumber();
        if (digits == null || digits.length() < 13 || digits.length() > 19) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int digit = digits.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    public boolean validateExpiryDate() {
        if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12) {
            return false;
        }
        int year = expYear < 100 ? 2000 + expYear : expYear;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        return year > thisYear || (year == thisYear && expMonth >= thisMonth);
    }

    public boolean validateCVC() {
        if (cvc == null) {
            return false;
        }
        String value = cvc.trim();
        if (!value.matches("[0-9]+")) {
            return false;
        }
        String digits = normalizedNumber();
        boolean amex = digits != null && (digits.startsWith("34") || digits.startsWith("37"));
        return amex ? value.length() == 3 || value.length() == 4 : value.length() == 3;
    }

    /** The number without spaces and dashes, or null when it holds anything but digits. */
    private String normalizedNumber() {
        if (number == null) {
            return null;
        }
        String digits = number.replaceAll("[\\s-]", "");
        return digits.matches("[0-9]+") ? digits : null;
    }
}
