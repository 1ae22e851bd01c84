/*
 * Shows or hides one of two custom field containers when its switch changes; fieldIndex picks the
 * container and v is the root view that is searched. Turning off the first field also unchecks the
 * second switch, and setChecked notifies that switch's own listener, which then hides the second
 * container.
 */
package com.jalrilia.trainingapps.helper.fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.jalrilia.trainingapps.helper.R;

public final class CustomFieldToggleListener implements CompoundButton.OnCheckedChangeListener {
    // 0 for the first custom field switch, 1 for the second
    public final int fieldIndex;
    public final Object v;

    public CustomFieldToggleListener(int fieldIndex, Object v) {
        this.fieldIndex = fieldIndex;
        this.v = v;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (fieldIndex != 0) {
            if (fieldIndex != 1) {
                // Any index other than 0 or 1 throws a NullPointerException here.
                throw null;
            }
            ((LinearLayout) ((View) v).findViewById(R.id.contestModeCustomField2ContainerLinearLayout))
                    .setVisibility(isChecked ? View.VISIBLE : View.GONE);
            return;
        }
        ((LinearLayout) ((View) v).findViewById(R.id.contestModeCustomFieldContainerLinearLayout))
                .setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (!isChecked) {
            if (((Switch) ((View) v).findViewById(R.id.enableCustomField2Switch)).isChecked())
                ((Switch) ((View) v).findViewById(R.id.enableCustomField2Switch)).setChecked(false);
        }
    }
}
