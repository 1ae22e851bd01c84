/*
 * Shows the details of one badge, taken from the fragment arguments: unlock date, type, title,
 * description and image. onCreateView inflates the layout and reads each argument key separately,
 * with a null check on getArguments() each time, so a missing argument bundle leaves the text
 * views empty instead of failing. onResume reports this page name to LogDispatcher before the
 * superclass runs.
 */
package com.jalrilia.trainingapps.helper.fragment;

import com.jalrilia.trainingapps.helper.R;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.analytics.LogDispatcher;
import unnamed.DateFormatter;
import unnamed.ImageLoaders;
import unnamed.NullChecks;
import unnamed.PlaceholderOptions;
import unnamed.StringHelper;

public final class BadgeDetailsFragment extends Fragment {

    /**
     * Holds the view inflated in onCreateView; it is set again each time the view is created.
     */
    public View rootView;

    @Override
    public void onResume() {
        LogDispatcher.INSTANCE.setPage("Badge details fragment");
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NullChecks.checkParameterNotNull(inflater, "inflater");
        rootView = inflater.inflate(R.layout.fragment_badge_details, container, false);
        StringBuilder builder = StringHelper.builderOf("unlock date ? ");
        Bundle arguments = getArguments();
        builder.append(arguments != null ? Long.valueOf(arguments.getLong("badgeDate")) : null).toString();

        Bundle dateArguments = getArguments();
        Long badgeDate = dateArguments != null ? Long.valueOf(dateArguments.getLong("badgeDate")) : null;
        // Bundle.getLong returns 0 for an absent key, so a missing date and an explicit 0 both
        // mean not unlocked, and the whole unlock section is hidden.
        if (badgeDate == null || badgeDate.longValue() == 0L) {
            ((LinearLayout) rootView.findViewById(R.id.unlockedBadgeLayout)).setVisibility(View.GONE);
        } else {
            // The seconds value is scaled to milliseconds for DateFormatter, e.g. 90 becomes
            // 90000, and the result fills the single placeholder of the badges_unlocked format
            // string.
            TextView unlockedDateView = (TextView) rootView.findViewById(R.id.badgesUnlockedDate);
            String format = getString(R.string.badges_unlocked);
            Context context = getContext();
            // The badge date is in seconds
            StringHelper.setFormattedText(new Object[]{DateFormatter.formatDate(context, badgeDate * 1000)}, 1, format,
                    "java.lang.String.format(format, *args)", unlockedDateView);
        }

        Bundle typeArguments = getArguments();
        ((TextView) rootView.findViewById(R.id.badgeDetailsType))
                .setText(typeArguments != null ? typeArguments.getString("badgeType") : null);

        Bundle titleArguments = getArguments();
        ((TextView) rootView.findViewById(R.id.badgeDetailsTitle))
                .setText(titleArguments != null ? titleArguments.getString("badgeTitle") : null);

        Bundle descriptionArguments = getArguments();
        ((TextView) rootView.findViewById(R.id.badgeDetailsDescription))
                .setText(descriptionArguments != null ? descriptionArguments.getString("badgeDescription") : null);

        Bundle imageArguments = getArguments();
        // The badge image key is loaded into the image view with the placeholder drawable applied
        // to the request before it reaches the view.
        ImageLoaders.with(this).load(imageArguments != null ? imageArguments.getString("badgeImage") : null)
                .apply(PlaceholderOptions.placeholderOf(R.drawable.ic_placeholder_badge))
                .into((ImageView) rootView.findViewById(R.id.badgeDetailsImage));

        return rootView;
    }
}
