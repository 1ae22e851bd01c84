package com.jalrilia.trainingapps.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import app.play.listeners.FocusColorListener;
import app.play.listeners.SecondaryFocusColorListener;
import app.play.listeners.ShowStatusRunnable;

public final class UpdateDialog implements View.OnClickListener {
    public final Button cancelButton;
    public final Button downloadButton;
    public final ProgressBar progressBar;
    public final TextView titleText;
    public final TextView statusText;
    public AlertDialog dialog;
    public final View dialogView;
    public final UpdateDialog.UpdateListener listener;
    public final Activity activity;
    public URL apkUrl;

    public interface UpdateListener {
        void onCancel();

        void onError();

        void onSuccess();
    }

    public UpdateDialog(Activity activity, UpdateDialog.UpdateListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.dialogView = LayoutInflater.from(activity).inflate(R.layout.fitness_multiscreen_info_dialog_fragment, null);
        View foundView = this.dialogView.findViewById(R.id.progressBarYouTube);
        this.progressBar = (ProgressBar) foundView;
        foundView = this.dialogView.findViewById(R.id.cancel_button);
        this.cancelButton = (Button) foundView;
        foundView = this.dialogView.findViewById(R.id.save_button);
        this.downloadButton = (Button) foundView;
        foundView = this.dialogView.findViewById(R.id.filePathTextView);
        this.statusText = (TextView) foundView;
        foundView = this.dialogView.findViewById(R.id.remove_connection_mode);
        this.titleText = (TextView) foundView;
        this.titleText.setText(activity.getString(R.string.update_available));
        this.cancelButton.setVisibility(View.VISIBLE);
        this.cancelButton.setOnClickListener(this);
        this.downloadButton.setOnClickListener(this);
        this.downloadButton.setOnFocusChangeListener(new FocusColorListener(this));
        this.cancelButton.setOnFocusChangeListener(new SecondaryFocusColorListener(this));
        activity.runOnUiThread(new DialogShower(this));
    }

    @Override
    public void onClick(View view) {
        Activity activity;
        if (view.getId() == R.id.cancel_button) {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }

            this.listener.onCancel();
        } else if (view.getId() == R.id.save_button) {
            // The APK goes to the app's own cache (apkDirectory), which needs no storage permission.
            {
                if (this.activity instanceof SplashScreenActivity) {
                    activity = this.activity;
                    ((SplashScreenActivity) activity).skipInit = true;
                }

                activity = this.activity;

                if (activity instanceof Activity) {
                    activity.runOnUiThread(new ShowStatusRunnable(this));
                }

                (new UpdateDialog.DownloadTask()).execute(new Void[0]);
            }
        }

    }

    /**
     * Where the APK is saved: the app's internal cache, which no other app can write to. It needs no
     * storage permission, and the file provider serves it (res/xml/share_image_paths.xml).
     */
    File apkDirectory() {
        return activity.getCacheDir();
    }

    public final class DownloadTask extends AsyncTask<Void, Long, Void> {
        // Enclosing dialog, used by ProgressUpdater to reach the progress bar
        final UpdateDialog outer = UpdateDialog.this;
        private boolean downloaded;

        public Void doInBackground(Void... voids) {
            int bytesRead = -1;
            InputStream in = null;
            OutputStream output = null;
            try {

                apkUrl = new URL("https://dl.fitness-app.example/android/partner/EmbeddedApp.apk");
                URLConnection urlConnection = apkUrl.openConnection();
                urlConnection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = urlConnection.getContentLength();


                File file = apkDirectory();
                file.mkdirs();
                File outputFile = new File(file, "EmbeddedApp.apk");
                InputStream input = apkUrl.openStream();
                in = new BufferedInputStream(input);

                output = new FileOutputStream(outputFile);

                byte data[] = new byte[1024];
                long fileReadedSize = 0;
                while ((bytesRead = in.read(data)) != -1) {
                    fileReadedSize += bytesRead;
                    activity.runOnUiThread(new ProgressUpdater(this, fileReadedSize, fileLength));

                    output.write(data, 0, bytesRead);
                }

                // flushing output
                output.flush();
                // closing streams
                output.close();
                in.close();






                downloaded = true;
                listener.onSuccess();
            } catch (Exception e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                listener.onError();
                Log.e("APPUPDATE", String.valueOf(e.getMessage()));
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException ignored) {
                }
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ignored) {
                }
            }
            return null;
        }

        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            if (!downloaded) {
                return;
            }
            File file = apkDirectory();
            file.mkdirs();
            File outputFile = new File(file, "EmbeddedApp.apk");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(outputFile);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    Toast.makeText(activity,"launching new apk...", Toast.LENGTH_SHORT ).show();
                    activity.startActivity(intent);
                    activity.finish();
            } else {


                    activity.getApplicationContext().getPackageName();
                    String authority = activity.getApplicationContext().getPackageName() + ".fileprovider";
                    Uri apkUri = FileProvider.getUriForFile(activity, authority, outputFile);

                    Intent installIntent = new Intent("android.intent.action.INSTALL_PACKAGE");
                    installIntent.setData(apkUri);
                    installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(installIntent);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
        }

        public DownloadTask() {
        }



    }



}
