/*
 * Binds a chart screen layout that declares no variables and observes no fields, so its binding
 * pass has nothing to write and only tracks whether a rebind was requested. viewIdMap gives the
 * view index each layout id fills. The constructor hands the buttons, layouts, progress bar, chart
 * view, images and text views to BaseChartBinding in the order given. invalidateAll marks the
 * binding dirty and schedules a rebind, and executeBindings clears the mark, after which
 * hasPendingBindings reports false.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.highsoft.highcharts.core.HIChartView;

public final class ChartBinding extends BaseChartBinding {
    /**
     * Maps layout resource ids to view indexes; its 81 entries cover indexes 1 to 81, and index 0
     * has no entry here.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Holds only 0 or 1 in the shown code: invalidateAll writes 1 and executeBindings writes 0,
     * and every read and write happens inside synchronized(this).
     */
    public long dirtyFlags;

    static {
        // Runs once at class load, before any constructor runs, so the table is complete before
        // the first instance exists.
        viewIdMap.put(2131363466, 1);
        viewIdMap.put(2131362121, 2);
        viewIdMap.put(2131362603, 3);
        viewIdMap.put(2131362602, 4);
        viewIdMap.put(2131362601, 5);
        viewIdMap.put(2131362600, 6);
        viewIdMap.put(2131362594, 7);
        viewIdMap.put(2131362597, 8);
        viewIdMap.put(2131362598, 9);
        viewIdMap.put(2131362595, 10);
        viewIdMap.put(2131362596, 11);
        viewIdMap.put(2131362599, 12);
        viewIdMap.put(2131362593, 13);
        viewIdMap.put(2131363829, 14);
        viewIdMap.put(2131363830, 15);
        viewIdMap.put(2131363831, 16);
        viewIdMap.put(2131363591, 17);
        viewIdMap.put(2131363593, 18);
        viewIdMap.put(2131363682, 19);
        viewIdMap.put(2131362665, 20);
        viewIdMap.put(2131363810, 21);
        viewIdMap.put(2131363652, 22);
        viewIdMap.put(2131362677, 23);
        viewIdMap.put(2131362534, 24);
        viewIdMap.put(2131362675, 25);
        viewIdMap.put(2131362533, 26);
        viewIdMap.put(2131363405, 27);
        viewIdMap.put(2131363581, 28);
        viewIdMap.put(2131362173, 29);
        viewIdMap.put(2131363832, 30);
        viewIdMap.put(2131363834, 31);
        viewIdMap.put(2131362703, 32);
        viewIdMap.put(2131363822, 33);
        viewIdMap.put(2131363824, 34);
        viewIdMap.put(2131362698, 35);
        viewIdMap.put(2131363818, 36);
        viewIdMap.put(2131363820, 37);
        viewIdMap.put(2131362687, 38);
        viewIdMap.put(2131363806, 39);
        viewIdMap.put(2131363808, 40);
        viewIdMap.put(2131362674, 41);
        viewIdMap.put(2131362285, 42);
        viewIdMap.put(2131363826, 43);
        viewIdMap.put(2131363827, 44);
        viewIdMap.put(2131363828, 45);
        viewIdMap.put(2131363594, 46);
        viewIdMap.put(2131363595, 47);
        viewIdMap.put(2131362668, 48);
        viewIdMap.put(2131363809, 49);
        viewIdMap.put(2131363609, 50);
        viewIdMap.put(2131362584, 51);
        viewIdMap.put(2131362669, 52);
        viewIdMap.put(2131363821, 53);
        viewIdMap.put(2131363608, 54);
        viewIdMap.put(2131362670, 55);
        viewIdMap.put(2131363812, 56);
        viewIdMap.put(2131363605, 57);
        viewIdMap.put(2131363606, 58);
        viewIdMap.put(2131363592, 59);
        viewIdMap.put(2131363833, 60);
        viewIdMap.put(2131363597, 61);
        viewIdMap.put(2131363823, 62);
        viewIdMap.put(2131363599, 63);
        viewIdMap.put(2131363819, 64);
        viewIdMap.put(2131363601, 65);
        viewIdMap.put(2131363807, 66);
        viewIdMap.put(2131363603, 67);
        viewIdMap.put(2131362174, 68);
        viewIdMap.put(2131362169, 69);
        viewIdMap.put(2131362168, 70);
        viewIdMap.put(2131362671, 71);
        viewIdMap.put(2131363825, 72);
        viewIdMap.put(2131363784, 73);
        viewIdMap.put(2131363785, 74);
        viewIdMap.put(2131362167, 75);
        viewIdMap.put(2131362166, 76);
        viewIdMap.put(2131363648, 77);
        viewIdMap.put(2131363649, 78);
        viewIdMap.put(2131362624, 79);
        viewIdMap.put(2131363659, 80);
        viewIdMap.put(2131363660, 81);
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound because the layout has no variables; clearing the flag under the lock
        // is the whole pass. An invalidateAll that takes the lock before the clear is absorbed by
        // this pass, and one that takes it after stays pending.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock the writers use; any nonzero value, which here can
        // only be 1, means a pass is due.
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        // The flag is set before requestRebind, so the scheduled pass, and hasPendingBindings in
        // the meantime, see the binding as dirty.
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change notification is reported as not
        // affecting this binding.
        return false;
    }

    public ChartBinding(Object bindingComponent, View root, ImageButton button1, ImageButton button2, ImageButton button3,
            ImageButton button4, ImageButton button5, ImageButton button6, ConstraintLayout firstLayout, ImageView image1,
            ProgressBar progressBar, HIChartView chartView, ImageView image2, ImageView image3, ImageView image4,
            ImageView image5, TextView text1, TextView text2, TextView text3, TextView text4, TextView text5,
            TextView text6, TextView text7, TextView text8, TextView text9, TextView text10, TextView text11,
            TextView text12, TextView text13, TextView text14, TextView text15, TextView text16, TextView text17,
            TextView text18, TextView text19, TextView text20, TextView text21, TextView text22, TextView text23,
            TextView text24, TextView text25, TextView text26, TextView text27, TextView text28, TextView text29,
            TextView text30, TextView text31, TextView text32, ConstraintLayout secondLayout) {
        // Every view is passed straight up in the same order; this class keeps no view references
        // of its own.
        super(bindingComponent, root, button1, button2, button3, button4, button5, button6, firstLayout, image1,
                progressBar, chartView, image2, image3, image4, image5, text1, text2, text3, text4, text5, text6, text7,
                text8, text9, text10, text11, text12, text13, text14, text15, text16, text17, text18, text19, text20,
                text21, text22, text23, text24, text25, text26, text27, text28, text29, text30, text31, text32,
                secondLayout);
    }

    /** This layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells the caller that no variable id is accepted, whatever value is
        // passed.
        return false;
    }
}
