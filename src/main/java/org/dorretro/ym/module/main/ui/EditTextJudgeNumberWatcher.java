package org.dorretro.ym.module.main.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 判断输入的数字: keeps a price field a number, as the phone keypad it shows also types other signs. Only digits and
 * one decimal point stay, with at most two decimals (prices show as 0.00); a point typed first becomes "0.".
 */
public class EditTextJudgeNumberWatcher implements TextWatcher {

    private final EditText editText;

    public EditTextJudgeNumberWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        StringBuilder number = new StringBuilder();
        int point = -1;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '.' && point < 0) {
                if (number.length() == 0) {
                    number.append('0');
                }
                point = number.length();
                number.append(c);
            } else if (c >= '0' && c <= '9' && (point < 0 || number.length() - point <= 2)) {
                number.append(c);
            }
        }
        if (!number.toString().equals(s.toString())) {
            // comes back here once with the number alone
            s.replace(0, s.length(), number);
            editText.setSelection(editText.length());
        }
    }
}
