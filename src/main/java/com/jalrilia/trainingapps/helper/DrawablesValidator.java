package com.jalrilia.trainingapps.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

public class DrawablesValidator extends Activity {
    public static LinearLayout.LayoutParams createLayoutParams(int width, int height, int weight, int gravity) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.weight = (float) weight;
        params.gravity = gravity;
        return params;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Space firstSpacer;
        LinearLayout layout;
        Space lastSpacer;
        Button openButton;
        TextView descriptionText;

        final DrawablesValidator context = this;

        int px = (int) TypedValue.applyDimension(1, 1F, this.getResources().getDisplayMetrics());
        int offset = px * 8;
        int gutter = px * 16;
        int outsideGutter = px * 80;

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(1);
        linearLayout.setPadding(outsideGutter, gutter, outsideGutter, gutter);

        firstSpacer = new Space(this);
        TextView textView = new TextView(this);
        textView.setPadding(0, offset, 0, offset);
        textView.setTextSize(20.0F);
        textView.setText("Re-install app");

        descriptionText = new TextView(this);
        descriptionText.setPadding(0, offset, 0, offset);
        descriptionText.setTextSize(16.0F);
        descriptionText.setText("This copy of app is corrupted and can't be launched.\n\nPlease, install original version from Google Play or download the .apk file from https://www.fitness-app.example/");


        openButton = new Button(this);
        openButton.setPadding(gutter, offset, gutter, offset);
        openButton.setText("Open");
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                context.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                } catch (Exception e) {
                    Toast.makeText(context.getApplicationContext(), "Can't open Google Play", Toast.LENGTH_SHORT).show();
                }
            }
        });

        lastSpacer = new Space(this);



        layout = linearLayout;
        layout.addView(firstSpacer, createLayoutParams(0, 0, 1, -1));
        layout.addView(textView, createLayoutParams(-2, -2, 0, -1));
        layout.addView(descriptionText, createLayoutParams(-1, -2, 0, -1));
        layout.addView(openButton, createLayoutParams(-2, -2, 0, 8388613));
        layout.addView(lastSpacer, createLayoutParams(-1, -2, 1, -1));
        setContentView((View) layout);
    }
}
