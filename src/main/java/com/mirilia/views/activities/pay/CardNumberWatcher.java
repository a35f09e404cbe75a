/*
 * Reformats the card-number field into space-separated groups of four by chaining the three
 * TextWatcher callbacks. beforeTextChanged records the old length and space count and clears the
 * buffer. onTextChanged copies the new text into the buffer and decides whether to reformat.
 * afterTextChanged then strips the spaces, reinserts them, writes the result back and moves the
 * cursor past any added spaces. Every pass ends by refreshing the owner's submit button.
 */
package com.mirilia.views.activities.pay;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

/**
 * Formats the card number field into groups of four digits separated by spaces.
 */
class CardNumberWatcher implements TextWatcher {
    private char[] chars;

    int cursorPos;
    private StringBuffer digits;
    /**
     * Set by onTextChanged and cleared once afterTextChanged has written the formatted text.
     */
    boolean formatPending;
    final CardFormFragment owner;
    int currentLength;
    int previousLength;
    /**
     * Spaces present in the text before the edit, compared against the spaces inserted after it to
     * shift the cursor.
     */
    int spaceCount;

    CardNumberWatcher(final CardFormFragment fragment) {
        this.owner = fragment;
        this.previousLength = 0;
        this.currentLength = 0;
        this.formatPending = false;
        this.cursorPos = 0;
        this.digits = new StringBuffer();
        this.spaceCount = 0;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (this.formatPending) {
            // Captures the cursor before setText below resets it.
            this.cursorPos = this.owner.cardNumberInput.getSelectionEnd();
            int i = 0;
            while (i < this.digits.length()) {
                if (this.digits.charAt(i) == ' ') {
                    this.digits.deleteCharAt(i);
                    continue;
                }
                ++i;
            }
            int spaceCounter = 0;
            int j = 0;
            while (j < this.digits.length()) {
                // Inserting at each position where j % 5 == 4 leaves a space after every fourth
                // digit. For example, "123456789" becomes "1234 5678 9".
                if (j % 5 == 4) {
                    this.digits.insert(j, ' ');
                    ++spaceCounter;
                }
                ++j;
            }
            // The cursor moves forward only by the number of spaces added. For example, typing the
            // fifth digit at the end goes from 0 spaces to 1, so the cursor moves from 5 to 6.
            int cursorPos = (spaceCounter > this.spaceCount) ? spaceCounter - this.spaceCount : 0;
            if (cursorPos > 0) {
                cursorPos += this.cursorPos;
                this.cursorPos = cursorPos;
            }
            this.chars = new char[this.digits.length()];
            this.digits.getChars(0, this.digits.length(), this.chars, 0);
            String number = this.digits.toString();
            // Clamping keeps setSelection inside the new text.
            if (this.cursorPos > number.length()) {
                this.cursorPos = number.length();
            } else if (this.cursorPos < 0) {
                this.cursorPos = 0;
            }
            // setText re-enters all three callbacks while formatPending is still true, and
            // onTextChanged then clears it, so the nested pass does not reformat again.
            this.owner.cardNumberInput.setText(number);
            Selection.setSelection(this.owner.cardNumberInput.getText(), this.cursorPos);
            this.formatPending = false;
        }
        this.owner.updateSubmitButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int paramInt1, int paramInt2, int paramInt3) {
        this.previousLength = s.length();
        if (this.digits.length() > 0) {
            this.digits.delete(0, this.digits.length());
        }
        this.spaceCount = 0;
        for (int i = 0; i < s.length(); ++i) {
            if (s.charAt(i) == ' ') {
                ++this.spaceCount;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int paramInt1, int paramInt2, int paramInt3) {
        this.currentLength = s.length();
        // For text of 25 or more characters, only the first 24 go into the buffer, so the
        // formatted result is capped.
        if (s.length() >= 25) {
            StringBuffer buffer = this.digits;
            String text = s.toString();
            String truncated = text.substring(0, 24);
            buffer.append(truncated);
        } else {
            StringBuffer buffer = this.digits;
            String text = s.toString();
            buffer.append(text);
        }
        // Reformatting starts only when the length changed, exceeds 3 and no format is already
        // pending. The pending check is what stops the nested call from setText from looping.
        if (this.currentLength != this.previousLength && this.currentLength > 3 && !this.formatPending) {
            this.formatPending = true;
        } else {
            this.formatPending = false;
        }
    }
}
