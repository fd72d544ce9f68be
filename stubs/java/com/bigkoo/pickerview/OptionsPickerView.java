// Replacement for Android-PickerView (stubs/: no registry serves it).
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Replacement for Android-PickerView's OptionsPickerView: show() opens a dialog with a wheel
 * (NumberPicker) for each option list given to setPicker, the second and third following the
 * option chosen before them; the submit button hands the chosen indexes to the listener.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private final int[] selected = new int[3];
    private final NumberPicker[] wheels = new NumberPicker[3];
    private Dialog dialog;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(context, listener);
        }
    }

    private OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        selected[0] = selected[1] = selected[2] = 0;
        updateWheels();
    }

    public void setSelectOptions(int option1, int option2) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = 0;
        updateWheels();
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    private Dialog createDialog() {
        Dialog d = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> d.dismiss());
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(v -> {
            d.dismiss();
            listener.onOptionsSelect(selected[0], selected[1], selected[2], null);
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(context);
            final int level = i;
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                selected[level] = newVal;
                for (int j = level + 1; j < 3; j++) {
                    selected[j] = 0;
                }
                updateWheels();
            });
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        d.setContentView(root);
        updateWheels();
        return d;
    }

    /** Fills each wheel with the options of its level under the options chosen before it. */
    private void updateWheels() {
        if (wheels[0] == null || options1 == null) {
            return;
        }
        List<?>[] levels = new List<?>[3];
        levels[0] = options1;
        levels[1] = options2 == null || selected[0] >= options2.size() ? null : options2.get(selected[0]);
        levels[2] = options3 == null || selected[0] >= options3.size() || selected[1] >= options3.get(selected[0]).size()
                ? null : options3.get(selected[0]).get(selected[1]);
        for (int i = 0; i < 3; i++) {
            List<?> items = levels[i];
            NumberPicker wheel = wheels[i];
            wheel.setVisibility(items == null || items.isEmpty() ? View.GONE : View.VISIBLE);
            if (items == null || items.isEmpty()) {
                continue;
            }
            String[] labels = new String[items.size()];
            for (int k = 0; k < labels.length; k++) {
                labels[k] = String.valueOf(items.get(k));
            }
            selected[i] = Math.min(selected[i], labels.length - 1);
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(labels.length - 1);
            wheel.setDisplayedValues(labels);
            wheel.setValue(selected[i]);
        }
    }
}
