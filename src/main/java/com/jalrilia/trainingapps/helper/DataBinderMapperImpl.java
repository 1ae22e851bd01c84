/*
 * Maps the layouts of this module to their data-binding objects. The static table layoutIds turns
 * a layout id into a case number. getDataBinder looks that number up, checks the root view's tag
 * against the expected layout tag, and then either returns a binding for the view or throws. Many
 * cases build the binding in place: they collect the layout's views into an array through the
 * nested Views helper, cast each slot, construct the binding, mark its flags dirty, clear view
 * tags, store the binding on the root and call invalidateAll. getLayoutId reverses the table
 * through LAYOUT_NAMES, and collectDependencies names four more mappers from other modules.
 */
package com.jalrilia.trainingapps.helper;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.highsoft.highcharts.core.HIChartView;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.ButtonsBindingImpl;
import app.ui.binding.CardBinding;
import app.ui.binding.ChartBinding;
import app.ui.binding.ChartCardBindingImpl;
import app.ui.binding.ChartPlaceholderBindingImpl;
import app.ui.binding.DialogButtonsBindingImpl;
import app.ui.binding.EmptyPlaceholderBinding;
import app.ui.binding.HeaderBindingImpl;
import app.ui.binding.ImageTextBinding;
import app.ui.binding.ListScreenBindingImpl;
import app.ui.binding.MapModeBindingImpl;
import app.ui.binding.MapModeItemBinding;
import app.ui.binding.MapModeTrainingBinding;
import app.ui.binding.MapScreenBindingImpl;
import app.ui.binding.MapSheetBindingImpl;
import app.ui.binding.PlayerControlBinding;
import app.ui.binding.RecyclerCardBindingImpl;
import app.ui.binding.CardStatsBinding;
import app.ui.binding.SectionStatsBinding;
import app.ui.binding.HeaderBinding;
import app.ui.binding.SettingsScreenBindingImpl;
import app.ui.binding.StatsGridBindingImpl;
import app.ui.binding.TimerBinding;

/**
 * The class keeps no instance fields, and every method reads only static state, so any number of
 * instances behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layout ids as passed to getDataBinder, and values are the case numbers of its
     * switch. SparseIntArray.get returns 0 for a key that was never put, and getDataBinder reads 0
     * as a layout this mapper does not handle. Entries are only added in the static initializer
     * below, so the table is fixed once the class is loaded.
     */
    public static final SparseIntArray layoutIds;

    /** The layout name of each case number in getDataBinder (case i is LAYOUT_NAMES[i - 1]). */
    private static final String[] LAYOUT_NAMES = {
            "dialog_cluf", "fragment_intro_workout", "fragment_map_mode_training",
            "fragment_map_mode_training_chart", "fragment_map_mode_training_map",
            "fragment_map_mode_training_rank", "fragment_signage_training", "fragment_workout",
            "include_map_search_result_statistics", "include_video_multi_statistics",
            "item_multiplayers_session", "item_player", "item_player_finished",
            "item_search_result", "item_track", "map_mode_all_tracks_fragment",
            "map_mode_browse_fragment", "profile_family_offer_fragment",
            "screen_training_fragment_rank", "search_map_fragment",
            "search_map_results_list_fragment", "trainings_empty_placeholder"
    };

    static {
        // The initial capacity of 22 covers the entries below, so filling the table does not
        // grow it.
        SparseIntArray sparseIntArray = new SparseIntArray(22);
        // The field and the local name the same object, so every put below fills the published
        // table.
        layoutIds = sparseIntArray;
        // Each put links one layout id to a case number. The first key maps to 1, so getDataBinder
        // builds a ButtonsBindingImpl for it, and getLayoutId returns this key for the tag
        // "layout/dialog_cluf_0" because LAYOUT_NAMES[0] is "dialog_cluf".
        sparseIntArray.put(2131558489, 1);
        sparseIntArray.put(2131558512, 2);
        sparseIntArray.put(2131558513, 3);
        sparseIntArray.put(2131558514, 4);
        sparseIntArray.put(2131558515, 5);
        sparseIntArray.put(2131558516, 6);
        sparseIntArray.put(2131558525, 7);
        sparseIntArray.put(2131558526, 8);
        sparseIntArray.put(2131558534, 9);
        sparseIntArray.put(2131558551, 11);
        sparseIntArray.put(2131558555, 12);
        sparseIntArray.put(2131558556, 13);
        sparseIntArray.put(2131558562, 14);
        sparseIntArray.put(2131558563, 15);
        sparseIntArray.put(2131558584, 16);
        sparseIntArray.put(2131558703, 18);
        sparseIntArray.put(2131558711, 19);
        sparseIntArray.put(2131558716, 20);
        sparseIntArray.put(2131558717, 21);
        sparseIntArray.put(2131558735, 22);
    }

    /**
     * Expects the root view inflated from the layout that layoutId names, carrying the layout tag
     * that the data binding build puts on that root.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // An id outside the table gives layoutIndex 0, so the method skips everything below and
        // returns null without reading the view's tag.
        int layoutIndex = layoutIds.get(layoutId);
        if (layoutIndex > 0) {
            // The tag names the layout file the view came from, such as
            // "layout/fragment_workout_0". It selects between variants in case 5 and rejects a
            // view that came from a different layout than the id says.
            Object tag = view.getTag();
            if (tag != null) {
                // Cases 1, 2, 3, 5, 12 and 15 pass only the root to the binding constructor, which
                // does its own view lookup. Every other case first calls Views.mapBindings here
                // and casts the resulting slots.
                switch (layoutIndex) {
                    case 1:
                        if ("layout/dialog_cluf_0".equals(tag)) {
                            return new ButtonsBindingImpl(dataBindingComponent, view);
                        }
                        // A tag that names another layout or another resource folder ends here.
                        // The message carries the received tag so that the mismatch shows which
                        // file was actually inflated.
                        throw new IllegalArgumentException("The tag for dialog_cluf is invalid. Received: " + tag);
                    case 2:
                        if ("layout/fragment_intro_workout_0".equals(tag)) {
                            return new DialogButtonsBindingImpl(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_intro_workout is invalid. Received: " + tag);
                    case 3:
                        if ("layout/fragment_map_mode_training_0".equals(tag)) {
                            return new MapModeTrainingBinding(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_map_mode_training is invalid. Received: " + tag);
                    case 4:
                        if ("layout/fragment_map_mode_training_chart_0".equals(tag)) {
                            return new ChartCardBindingImpl(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_map_mode_training_chart is invalid. Received: " + tag);
                    case 5:
                        if ("layout/fragment_map_mode_training_map_0".equals(tag)) {
                            return new MapScreenBindingImpl(dataBindingComponent, view);
                        }
                        // The same layout also exists in a sw600dp folder, the smallest-width
                        // qualifier Android uses for larger screens. A view inflated from that
                        // variant carries this tag and gets a MapSheetBindingImpl instead of a
                        // MapScreenBindingImpl, so both tags must be tried before failing.
                        if ("layout-sw600dp/fragment_map_mode_training_map_0".equals(tag)) {
                            return new MapSheetBindingImpl(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_map_mode_training_map is invalid. Received: " + tag);
                    case 6:
                        if ("layout/fragment_map_mode_training_rank_0".equals(tag)) {
                            Object viewsWithIds = RecyclerCardBindingImpl.viewIdMap;
                            // mapBindings returns an array with 12 slots, slot 0 holding the
                            // layout root, and viewIdMap decides which view id lands in which
                            // slot. The count must be at least one past the highest slot read
                            // below (11 here), or those reads fall off the end.
                            Object[] bindings = Views.mapBindings(dataBindingComponent, view, 12, null,
                                    RecyclerCardBindingImpl.viewIdMap);
                            // Each cast fixes the view type expected at one slot. If the layout
                            // moves a view or changes its type, the matching cast throws
                            // ClassCastException when the binding is created, not when the layout
                            // is compiled.
                            Guideline guideline1 = (Guideline) bindings[1];
                            Guideline guideline2 = (Guideline) bindings[2];
                            Guideline guideline3 = (Guideline) bindings[3];
                            Guideline guideline4 = (Guideline) bindings[4];
                            Guideline guideline5 = (Guideline) bindings[5];
                            ImageView image6 = (ImageView) bindings[6];
                            RecyclerView list11 = (RecyclerView) bindings[11];
                            TextView text9 = (TextView) bindings[9];
                            TextView text7 = (TextView) bindings[7];
                            TextView text8 = (TextView) bindings[8];
                            TextView text10 = (TextView) bindings[10];
                            RecyclerCardBindingImpl binding = new RecyclerCardBindingImpl(dataBindingComponent, view,
                                    list11, text7);
                            // -1L sets all 64 bits of the flag word, marking every change bit as
                            // pending before invalidateAll runs.
                            binding.dirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            // Every case stores its binding on the root under this same key as a
                            // keyed tag, so code that reads the tag under that key gets back the
                            // binding from the view.
                            view.setTag(2131362333, binding);
                            // invalidateAll comes last, after the flags, the cleared tags and the
                            // stored binding are in place, so the refresh it requests starts from
                            // a fully set up binding.
                            binding.invalidateAll();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for fragment_map_mode_training_rank is invalid. Received: " + tag);
                    case 7:
                        if ("layout/fragment_signage_training_0".equals(tag)) {
                            Object viewsWithIds = ImageTextBinding.viewIdMap;
                            // 11 slots, with slot 10 the highest one read below.
                            Object[] bindings = Views.mapBindings(dataBindingComponent, view, 11, null,
                                    ImageTextBinding.viewIdMap);
                            ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
                            ImageView image10 = (ImageView) bindings[10];
                            ImageView image3 = (ImageView) bindings[3];
                            ImageView image8 = (ImageView) bindings[8];
                            ImageView image1 = (ImageView) bindings[1];
                            ImageView image2 = (ImageView) bindings[2];
                            ImageView image6 = (ImageView) bindings[6];
                            ImageView image4 = (ImageView) bindings[4];
                            TextView text5 = (TextView) bindings[5];
                            TextView text7 = (TextView) bindings[7];
                            TextView text9 = (TextView) bindings[9];
                            ImageTextBinding binding = new ImageTextBinding(dataBindingComponent, view, rootLayout,
                                    image10, image3, image8, image1, image2, image6, text5, text7, text9);
                            binding.dirtyFlags = -1L;
                            // rootLayout is the slot 0 view passed to the constructor, so this
                            // clears the tag on the same object cast at the top of the case.
                            binding.rootLayout.setTag(null);
                            view.setTag(2131362333, binding);
                            binding.invalidateAll();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for fragment_signage_training is invalid. Received: " + tag);
                    case 8:
                        if ("layout/fragment_workout_0".equals(tag)) {
                            Object viewsWithIds = ChartBinding.viewIdMap;
                            // 82 slots, numbered 0 to 81, with slot 81 the highest one read below.
                            Object[] bindings = Views.mapBindings(dataBindingComponent, view, 82, null,
                                    ChartBinding.viewIdMap);
                            // The order of these casts does not matter, but the constructor call
                            // below takes its views by position, and many of them share a type. A
                            // swapped argument would still compile and would bind the wrong view,
                            // so any new slot must be threaded through both places with care.
                            FrameLayout frame2 = (FrameLayout) bindings[2];
                            ImageButton button76 = (ImageButton) bindings[76];
                            ImageButton button75 = (ImageButton) bindings[75];
                            ImageButton button70 = (ImageButton) bindings[70];
                            ImageButton button69 = (ImageButton) bindings[69];
                            ImageButton button29 = (ImageButton) bindings[29];
                            ImageButton button68 = (ImageButton) bindings[68];
                            ConstraintLayout layout42 = (ConstraintLayout) bindings[42];
                            ImageView image26 = (ImageView) bindings[26];
                            ProgressBar progress24 = (ProgressBar) bindings[24];
                            Guideline guideline51 = (Guideline) bindings[51];
                            Guideline guideline13 = (Guideline) bindings[13];
                            Guideline guideline7 = (Guideline) bindings[7];
                            Guideline guideline10 = (Guideline) bindings[10];
                            Guideline guideline11 = (Guideline) bindings[11];
                            Guideline guideline8 = (Guideline) bindings[8];
                            Guideline guideline9 = (Guideline) bindings[9];
                            Guideline guideline12 = (Guideline) bindings[12];
                            Guideline guideline6 = (Guideline) bindings[6];
                            Guideline guideline5 = (Guideline) bindings[5];
                            Guideline guideline4 = (Guideline) bindings[4];
                            Guideline guideline3 = (Guideline) bindings[3];
                            // HIChartView is the Highcharts chart view, so the layout must keep a
                            // view of that class at slot 79.
                            HIChartView chart79 = (HIChartView) bindings[79];
                            ImageView image20 = (ImageView) bindings[20];
                            ImageView image48 = (ImageView) bindings[48];
                            ImageView image52 = (ImageView) bindings[52];
                            ImageView image55 = (ImageView) bindings[55];
                            ImageView image71 = (ImageView) bindings[71];
                            ImageView image41 = (ImageView) bindings[41];
                            ImageView image25 = (ImageView) bindings[25];
                            ImageView image23 = (ImageView) bindings[23];
                            ImageView image38 = (ImageView) bindings[38];
                            ImageView image35 = (ImageView) bindings[35];
                            ImageView image32 = (ImageView) bindings[32];
                            TextView text27 = (TextView) bindings[27];
                            // A cast to plain View accepts whatever view sits at slot 1.
                            View view1 = (View) bindings[1];
                            TextView text28 = (TextView) bindings[28];
                            TextView text17 = (TextView) bindings[17];
                            TextView text59 = (TextView) bindings[59];
                            TextView text18 = (TextView) bindings[18];
                            TextView text46 = (TextView) bindings[46];
                            TextView text47 = (TextView) bindings[47];
                            TextView text61 = (TextView) bindings[61];
                            TextView text63 = (TextView) bindings[63];
                            TextView text65 = (TextView) bindings[65];
                            TextView text67 = (TextView) bindings[67];
                            TextView text57 = (TextView) bindings[57];
                            TextView text58 = (TextView) bindings[58];
                            TextView text54 = (TextView) bindings[54];
                            TextView text50 = (TextView) bindings[50];
                            TextView text77 = (TextView) bindings[77];
                            TextView text78 = (TextView) bindings[78];
                            TextView text22 = (TextView) bindings[22];
                            TextView text80 = (TextView) bindings[80];
                            TextView text81 = (TextView) bindings[81];
                            TextView text19 = (TextView) bindings[19];
                            TextView text73 = (TextView) bindings[73];
                            TextView text74 = (TextView) bindings[74];
                            TextView text39 = (TextView) bindings[39];
                            TextView text66 = (TextView) bindings[66];
                            TextView text40 = (TextView) bindings[40];
                            TextView text49 = (TextView) bindings[49];
                            TextView text21 = (TextView) bindings[21];
                            TextView text56 = (TextView) bindings[56];
                            TextView text36 = (TextView) bindings[36];
                            TextView text64 = (TextView) bindings[64];
                            TextView text37 = (TextView) bindings[37];
                            TextView text53 = (TextView) bindings[53];
                            TextView text33 = (TextView) bindings[33];
                            TextView text62 = (TextView) bindings[62];
                            TextView text34 = (TextView) bindings[34];
                            TextView text72 = (TextView) bindings[72];
                            TextView text43 = (TextView) bindings[43];
                            TextView text44 = (TextView) bindings[44];
                            TextView text45 = (TextView) bindings[45];
                            TextView text14 = (TextView) bindings[14];
                            TextView text15 = (TextView) bindings[15];
                            TextView text16 = (TextView) bindings[16];
                            TextView text30 = (TextView) bindings[30];
                            TextView text60 = (TextView) bindings[60];
                            TextView text31 = (TextView) bindings[31];
                            ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
                            ChartBinding binding = new ChartBinding(dataBindingComponent, view, button76, button75,
                                    button70, button69, button29, button68, layout42, image26, progress24, chart79,
                                    image52, image55, image71, image25, text27, text28, text59, text57, text54,
                                    text50, text78, text22, text80, text81, text73, text74, text39, text66, text49,
                                    text21, text56, text36, text64, text53, text33, text62, text34, text72, text43,
                                    text44, text45, text14, text15, text16, text30, text60, rootLayout);
                            binding.dirtyFlags = -1L;
                            // As in the other cases, the tag on the slot 0 root is cleared through
                            // the binding's own field, which the constructor must already have
                            // set.
                            binding.rootLayout.setTag(null);
                            view.setTag(2131362333, binding);
                            binding.invalidateAll();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for fragment_workout is invalid. Received: " + tag);
                    case 9:
                        if ("layout/include_map_search_result_statistics_0".equals(tag)) {
                            Object viewsWithIds = SectionStatsBinding.sViewsWithIds;
                            // This binding names its view-id table sViewsWithIds, but the table
                            // plays the same role as viewIdMap elsewhere. The count is 15, with
                            // slot 14 the highest one read.
                            Object[] bindings = Views.mapBindings(dataBindingComponent, view, 15, null,
                                    SectionStatsBinding.sViewsWithIds);
                            ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
                            TextView text1 = (TextView) bindings[1];
                            ImageView image8 = (ImageView) bindings[8];
                            TextView text2 = (TextView) bindings[2];
                            TextView text3 = (TextView) bindings[3];
                            ImageView image11 = (ImageView) bindings[11];
                            TextView text4 = (TextView) bindings[4];
                            TextView text5 = (TextView) bindings[5];
                            ImageView image14 = (ImageView) bindings[14];
                            TextView text6 = (TextView) bindings[6];
                            Guideline guideline7 = (Guideline) bindings[7];
                            Guideline guideline10 = (Guideline) bindings[10];
                            Guideline guideline13 = (Guideline) bindings[13];
                            View view9 = (View) bindings[9];
                            View view12 = (View) bindings[12];
                            SectionStatsBinding binding = new SectionStatsBinding(dataBindingComponent, view,
                                    rootLayout, text1, text2, text3, text4, text5, text6);
                            // This binding keeps its flags in mDirtyFlags, and -1L again marks
                            // every bit pending.
                            binding.mDirtyFlags = -1L;
                            binding.rootLayout.setTag(null);
                            // The six text fields are the slot 1 to 6 views passed above, cleared
                            // through the binding's fields. The constructor must therefore assign
                            // them before these lines run, or each call throws
                            // NullPointerException.
                            binding.distanceText.setTag(null);
                            binding.distanceUnitText.setTag(null);
                            binding.durationText.setTag(null);
                            binding.durationUnitText.setTag(null);
                            binding.elevationText.setTag(null);
                            binding.elevationUnitText.setTag(null);
                            view.setTag(2131362333, binding);
                            binding.invalidateAll();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for include_map_search_result_statistics is invalid. Received: " + tag);
                    case 11:
                        if ("layout/item_multiplayers_session_0".equals(tag)) {
                            Object includes = EmptyPlaceholderBinding.includes;
                            // Passing includes makes mapBindings also create bindings for included
                            // layouts. A slot can then hold a nested binding rather than a view,
                            // and slot 5 comes back as a HeaderBinding.
                            Object[] bindings = Views.mapBindings(dataBindingComponent, view, 19,
                                    EmptyPlaceholderBinding.includes, EmptyPlaceholderBinding.viewIdMap);
                            ImageView image18 = (ImageView) bindings[18];
                            ImageView image8 = (ImageView) bindings[8];
                            ImageView image9 = (ImageView) bindings[9];
                            ImageView image3 = (ImageView) bindings[3];
                            ImageView image7 = (ImageView) bindings[7];
                            ConstraintLayout layout1 = (ConstraintLayout) bindings[1];
                            MaterialCardView card6 = (MaterialCardView) bindings[6];
                            // The cast is to a binding class, not a view, because slot 5 holds an
                            // included layout's binding.
                            HeaderBinding details5 = (HeaderBinding) bindings[5];
                            TextView text17 = (TextView) bindings[17];
                            TextView text10 = (TextView) bindings[10];
                            ImageView image12 = (ImageView) bindings[12];
                            TextView text11 = (TextView) bindings[11];
                            TextView text14 = (TextView) bindings[14];
                            ImageView image16 = (ImageView) bindings[16];
                            TextView text15 = (TextView) bindings[15];
                            TextView text2 = (TextView) bindings[2];
                            View view13 = (View) bindings[13];
                            EmptyPlaceholderBinding binding = new EmptyPlaceholderBinding(dataBindingComponent, view,
                                    image3, layout1, details5, text2);
                            binding.dirtyFlags = -1L;
                            // Tags are cleared on the three views handed to the constructor and on
                            // the slot 0 root. The included HeaderBinding is a binding object, so
                            // it has no view tag to clear at this step.
                            image3.setTag(null);
                            layout1.setTag(null);
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            text2.setTag(null);
                            view.setTag(2131362333, binding);
                            binding.invalidateAll();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for item_multiplayers_session is invalid. Received: " + tag);
                    case 12:
                        if ("layout/item_player_0".equals(tag)) {
                            return new PlayerControlBinding(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_player is invalid. Received: " + tag);
                    case 13:
                        if ("layout/item_player_finished_0".equals(tag)) {
                            Object viewsWithIds = TimerBinding.sViewsWithIds;
                            // 9 slots, with slot 8 the highest one read.
                            Object[] bindings = Views.mapBindings(dataBindingComponent, view, 9, null,
                                    TimerBinding.sViewsWithIds);
                            ConstraintLayout layout5 = (ConstraintLayout) bindings[5];
                            ImageView image1 = (ImageView) bindings[1];
                            TextView text6 = (TextView) bindings[6];
                            TextView text2 = (TextView) bindings[2];
                            TextView text4 = (TextView) bindings[4];
                            TextView text3 = (TextView) bindings[3];
                            ImageView image7 = (ImageView) bindings[7];
                            ImageView image8 = (ImageView) bindings[8];
                            TimerBinding binding = new TimerBinding(dataBindingComponent, view, image1, text2, text4,
                                    text3);
                            // This binding also keeps its flags in mDirtyFlags, set to all bits
                            // pending.
                            binding.mDirtyFlags = -1L;
                            ((LinearLayout) bindings[0]).setTag(null);
                            image1.setTag(null);
                            text2.setTag(null);
                            text4.setTag(null);
                            text3.setTag(null);
                            view.setTag(2131362333, binding);
                            binding.invalidateAll();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for item_player_finished is invalid. Received: " + tag);
                    case 14:
                        if ("layout/item_search_result_0".equals(tag)) {
                            Object includes = CardBinding.includes;
                            Object[] bindings = Views.mapBindings(dataBindingComponent, view, 11,
                                    CardBinding.includes, CardBinding.viewIdMap);
                            CardView card7 = (CardView) bindings[7];
                            ImageView image8 = (ImageView) bindings[8];
                            Guideline guideline10 = (Guideline) bindings[10];
                            // Slot 6 is an included layout, so its entry is cast to its binding
                            // class.
                            CardStatsBinding statistics6 = (CardStatsBinding) bindings[6];
                            ConstraintLayout layout3 = (ConstraintLayout) bindings[3];
                            ImageView image9 = (ImageView) bindings[9];
                            ImageView image4 = (ImageView) bindings[4];
                            TextView text5 = (TextView) bindings[5];
                            ImageView image1 = (ImageView) bindings[1];
                            ImageView image2 = (ImageView) bindings[2];
                            CardBinding binding = new CardBinding(dataBindingComponent, view, statistics6, layout3,
                                    image4, text5, image1, image2);
                            binding.dirtyFlags = -1L;
                            // Tags are cleared on the root and on each view given to the
                            // constructor. The included binding at slot 6 is passed but has no
                            // view tag cleared here.
                            layout3.setTag(null);
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            image4.setTag(null);
                            text5.setTag(null);
                            image1.setTag(null);
                            image2.setTag(null);
                            view.setTag(2131362333, binding);
                            binding.invalidateAll();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for item_search_result is invalid. Received: " + tag);
                    case 15:
                        if ("layout/item_track_0".equals(tag)) {
                            return new MapModeItemBinding(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_track is invalid. Received: " + tag);
                    case 16:
                        if ("layout/map_mode_all_tracks_fragment_0".equals(tag)) {
                            Object viewsWithIds = MapModeBindingImpl.sViewsWithIds;
                            // 11 slots, with slot 10 the highest one read.
                            Object[] bindings = Views.mapBindings(dataBindingComponent, view, 11, null,
                                    MapModeBindingImpl.sViewsWithIds);
                            ConstraintLayout layout6 = (ConstraintLayout) bindings[6];
                            ConstraintLayout layout5 = (ConstraintLayout) bindings[5];
                            Guideline guideline7 = (Guideline) bindings[7];
                            ImageButton button8 = (ImageButton) bindings[8];
                            ConstraintLayout layout2 = (ConstraintLayout) bindings[2];
                            ProgressBar progress1 = (ProgressBar) bindings[1];
                            RecyclerView list10 = (RecyclerView) bindings[10];
                            ImageView image3 = (ImageView) bindings[3];
                            ImageView image4 = (ImageView) bindings[4];
                            TextView text9 = (TextView) bindings[9];
                            MapModeBindingImpl binding = new MapModeBindingImpl(dataBindingComponent, view, layout2,
                                    progress1, list10, text9);
                            // Flags are kept in mDirtyFlags. Besides the root, only the progress
                            // bar at slot 1 has its tag cleared.
                            binding.mDirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            progress1.setTag(null);
                            view.setTag(2131362333, binding);
                            binding.invalidateAll();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for map_mode_all_tracks_fragment is invalid. Received: " + tag);
                    case 18:
                        if ("layout/profile_family_offer_fragment_0".equals(tag)) {
                            Object viewsWithIds = StatsGridBindingImpl.sViewsWithIds;
                            // 25 slots, with slot 24 the highest one read.
                            Object[] bindings = Views.mapBindings(dataBindingComponent, view, 25, null,
                                    StatsGridBindingImpl.sViewsWithIds);
                            View view4 = (View) bindings[4];
                            View view10 = (View) bindings[10];
                            View view7 = (View) bindings[7];
                            View view13 = (View) bindings[13];
                            View view19 = (View) bindings[19];
                            View view21 = (View) bindings[21];
                            View view20 = (View) bindings[20];
                            View view22 = (View) bindings[22];
                            View view18 = (View) bindings[18];
                            View view1 = (View) bindings[1];
                            TextView text17 = (TextView) bindings[17];
                            ImageView image16 = (ImageView) bindings[16];
                            Guideline guideline23 = (Guideline) bindings[23];
                            Guideline guideline24 = (Guideline) bindings[24];
                            ImageView image5 = (ImageView) bindings[5];
                            TextView text6 = (TextView) bindings[6];
                            ImageView image11 = (ImageView) bindings[11];
                            TextView text12 = (TextView) bindings[12];
                            ImageView image8 = (ImageView) bindings[8];
                            TextView text9 = (TextView) bindings[9];
                            ImageView image14 = (ImageView) bindings[14];
                            TextView text15 = (TextView) bindings[15];
                            ImageView image2 = (ImageView) bindings[2];
                            TextView text3 = (TextView) bindings[3];
                            StatsGridBindingImpl binding = new StatsGridBindingImpl(dataBindingComponent, view, view4,
                                    view10, view7, view13, view19, view21, view20, view22, view18, view1, image5,
                                    text6, image11, text12, image8, text9, image14, text15, image2, text3);
                            // The root at slot 0 is a ScrollView in this layout, unlike the
                            // ConstraintLayout roots of most cases, and its cast a few lines down
                            // must follow the layout's root type.
                            binding.mDirtyFlags = -1L;
                            view4.setTag(null);
                            view10.setTag(null);
                            view7.setTag(null);
                            view13.setTag(null);
                            view1.setTag(null);
                            ((ScrollView) bindings[0]).setTag(null);
                            image5.setTag(null);
                            text6.setTag(null);
                            image11.setTag(null);
                            text12.setTag(null);
                            image8.setTag(null);
                            text9.setTag(null);
                            image14.setTag(null);
                            text15.setTag(null);
                            image2.setTag(null);
                            text3.setTag(null);
                            view.setTag(2131362333, binding);
                            binding.invalidateAll();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for profile_family_offer_fragment is invalid. Received: " + tag);
                    case 19:
                        if ("layout/screen_training_fragment_rank_0".equals(tag)) {
                            Object viewsWithIds = ListScreenBindingImpl.viewIdMap;
                            // 7 slots, with slot 6 the highest one read. The root here is a
                            // LinearLayout and is passed to the constructor as rootLayout.
                            Object[] bindings = Views.mapBindings(dataBindingComponent, view, 7, null,
                                    ListScreenBindingImpl.viewIdMap);
                            LinearLayout rootLayout = (LinearLayout) bindings[0];
                            ConstraintLayout layout5 = (ConstraintLayout) bindings[5];
                            ImageView image3 = (ImageView) bindings[3];
                            RecyclerView list6 = (RecyclerView) bindings[6];
                            TextView text4 = (TextView) bindings[4];
                            TextView text2 = (TextView) bindings[2];
                            LinearLayout linear1 = (LinearLayout) bindings[1];
                            ListScreenBindingImpl binding = new ListScreenBindingImpl(dataBindingComponent, view,
                                    rootLayout, layout5, image3, list6, text4, linear1);
                            // rootLayout is cleared through the local variable, which is the same
                            // object as the slot 0 entry handed to the constructor.
                            binding.dirtyFlags = -1L;
                            rootLayout.setTag(null);
                            view.setTag(2131362333, binding);
                            binding.invalidateAll();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for screen_training_fragment_rank is invalid. Received: " + tag);
                    case 20:
                        if ("layout/search_map_fragment_0".equals(tag)) {
                            Object viewsWithIds = SettingsScreenBindingImpl.viewIdMap;
                            // 14 slots, with slot 13 the highest one read.
                            Object[] bindings = Views.mapBindings(dataBindingComponent, view, 14, null,
                                    SettingsScreenBindingImpl.viewIdMap);
                            ImageButton button2 = (ImageButton) bindings[2];
                            ConstraintLayout layout1 = (ConstraintLayout) bindings[1];
                            TextView text5 = (TextView) bindings[5];
                            ProgressBar progress3 = (ProgressBar) bindings[3];
                            ProgressBar progress12 = (ProgressBar) bindings[12];
                            Group group13 = (Group) bindings[13];
                            Group group11 = (Group) bindings[11];
                            ConstraintLayout layout4 = (ConstraintLayout) bindings[4];
                            ImageView image9 = (ImageView) bindings[9];
                            ImageView image10 = (ImageView) bindings[10];
                            Group group8 = (Group) bindings[8];
                            RecyclerView list7 = (RecyclerView) bindings[7];
                            TextView text6 = (TextView) bindings[6];
                            // This constructor receives only the root view and 0, none of the
                            // mapped views. The casts above still fail at once if a slot holds the
                            // wrong type.
                            SettingsScreenBindingImpl binding = new SettingsScreenBindingImpl(dataBindingComponent,
                                    view, 0);
                            binding.dirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            view.setTag(2131362333, binding);
                            binding.invalidateAll();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for search_map_fragment is invalid. Received: " + tag);
                    case 21:
                        if ("layout/search_map_results_list_fragment_0".equals(tag)) {
                            Object viewsWithIds = ChartPlaceholderBindingImpl.viewIdMap;
                            // 2 slots: the root at 0 and the list at 1.
                            Object[] bindings = Views.mapBindings(dataBindingComponent, view, 2, null,
                                    ChartPlaceholderBindingImpl.viewIdMap);
                            RecyclerView list1 = (RecyclerView) bindings[1];
                            ChartPlaceholderBindingImpl binding = new ChartPlaceholderBindingImpl(dataBindingComponent,
                                    view, 0);
                            binding.dirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            view.setTag(2131362333, binding);
                            binding.invalidateAll();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for search_map_results_list_fragment is invalid. Received: " + tag);
                    case 22:
                        if ("layout/trainings_empty_placeholder_0".equals(tag)) {
                            Object viewsWithIds = HeaderBindingImpl.viewIdMap;
                            // 4 slots: the root, two images and one text.
                            Object[] bindings = Views.mapBindings(dataBindingComponent, view, 4, null,
                                    HeaderBindingImpl.viewIdMap);
                            ImageView image1 = (ImageView) bindings[1];
                            ImageView image2 = (ImageView) bindings[2];
                            TextView text3 = (TextView) bindings[3];
                            HeaderBindingImpl binding = new HeaderBindingImpl(dataBindingComponent, view, 0);
                            binding.dirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            view.setTag(2131362333, binding);
                            binding.invalidateAll();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for trainings_empty_placeholder is invalid. Received: " + tag);
                }
            } else {
                // Reached only for an id found in the table whose view has no tag. An id outside
                // the table never gets here, because it skips this whole block.
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every value in the table has a matching case, so for a known id with a tagged view the
        // switch always returns or throws. Only ids missing from the table reach this line.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // A multi-root layout arrives as an array of roots, and only the first root's tag is
        // checked. Apart from that exception, the method returns null for every input, including
        // an empty array.
        if (views.length != 0 && layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    /** This module's binding variables are read by their ids alone; no name is kept for them. */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    /** The layout id that a root tag such as "layout/fragment_workout_0" names, or 0. */
    @Override
    public int getLayoutId(String tag) {
        // A null tag fails the loop condition at once and gives 0. SparseIntArray keeps its keys
        // sorted, so i walks the entries in ascending id order, and a tag that matches no name
        // also falls through to 0.
        for (int i = 0; tag != null && i < layoutIds.size(); i++) {
            // Cutting at the first '/' drops the folder, so
            // "layout-sw600dp/fragment_map_mode_training_map_0" resolves to the same id as the
            // default variant. For a tag with no '/', indexOf gives -1, so the whole tag is
            // compared.
            if (tag.substring(tag.indexOf('/') + 1).equals(LAYOUT_NAMES[layoutIds.valueAt(i) - 1] + "_0")) {
                // For "layout/fragment_workout_0", the entry with value 8 matches LAYOUT_NAMES[7]
                // plus "_0", so its key 2131558526 is returned.
                return layoutIds.keyAt(i);
            }
        }
        return 0;
    }

    /**
     * Reaches ViewDataBinding's protected view lookup, which the generated bindings reach from
     * their own constructors.
     */
    private abstract static class Views extends ViewDataBinding {
        /**
         * The class is abstract, its constructor is private and no subclass exists, so no instance
         * is ever made. The super call only satisfies ViewDataBinding's constructor.
         */
        private Views() {
            super((Object) null, null, 0);
        }

        protected static Object[] mapBindings(DataBindingComponent component, View root, int count,
                IncludedLayouts includes, SparseIntArray viewsWithIds) {
            // The protected static method is reachable inside a ViewDataBinding subclass, so this
            // forward lets each case call it as Views.mapBindings with the same arguments.
            return ViewDataBinding.mapBindings(component, root, count, includes, viewsWithIds);
        }
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The capacity of 4 matches the four mappers added below.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(4);
        // Each dependency covers the layouts of its own module. A fresh list of new instances is
        // built on every call, in the order shown.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.jalrilia.api.helper.DataBinderMapperImpl());
        arrayList.add(new com.jalrilia.country.DataBinderMapperImpl());
        arrayList.add(new com.jalrilia.kinomapcommon.DataBinderMapperImpl());
        return arrayList;
    }
}
