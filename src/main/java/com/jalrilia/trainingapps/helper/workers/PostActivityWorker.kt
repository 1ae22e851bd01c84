/*
 * Uploads one stored training session in the background through WorkManager. enqueue schedules a
 * one-time request that waits for a connected network and carries the session id. doWork reads
 * that id, may show an indeterminate upload notification, loads the session from the local
 * database and blocks while postActivityCoroutine sends it. PostActivityCallback receives the
 * outcome: on success it marks the session sent, saves it and replaces the notification with a
 * finished one. Its posted flag decides whether doWork reports success or asks WorkManager to
 * retry.
 */
package com.jalrilia.trainingapps.helper.workers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.retrofit.repositories.ActivitiesRepository
import com.jalrilia.api.helper.retrofit.repositories.postActivityCoroutine
import com.jalrilia.trainingapps.helper.R

import java.util.Collections
import java.util.HashMap

import app.play.listeners.AppConfig

import app.data.db.ActivityRecord

import logging.AppLogger
import errorhandling.PostActivityErrorHandler
import preferences.PreferencesHelper

/**
 * Clase para encolar un Worker para postear la actividad
 */
class PostActivityWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): ListenableWorker.Result {
        // In demo mode no notifications are shown, but the upload still runs.
        val DEMO = AppConfig.getInstance().isJalriliaDemo
        val context = applicationContext
        if (!DEMO) {
            // The activity_posted preference, true when never set, turns the upload notifications
            // on; onActivityPosted checks the same key.
            if (PreferencesHelper.getPreferences(context)
                    .getBoolean("activity_posted", true)
            ) {
                // Notification channels exist only from API 26, and creating a channel id that
                // already exists does not fail, so both doWork and the callback can create it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel("PostingChan", context.getString(R.string.posting_channel_name), NotificationManager.IMPORTANCE_LOW)
                    val notificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(channel)
                    }
                }
                val builder = NotificationCompat.Builder(context, "PostingChan")
                builder.setSmallIcon(R.drawable.ic_upload_cloud_24dp)
                builder.setOnlyAlertOnce(true)
                builder.priority = NotificationCompat.PRIORITY_HIGH
                // A maximum of 0 with indeterminate true shows a moving bar with no percentage
                // while the upload runs.
                builder.setProgress(0, 0, true)
                builder.setContentTitle(context.getString(R.string.notification_txt1))
                // Without POST_NOTIFICATIONS the notification is built but not posted; the upload
                // goes on either way.
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    val notificationManager = NotificationManagerCompat.from(context)
                    // The null tag and id 1 are used again in onActivityPosted, so the finished
                    // notification replaces this one.
                    notificationManager.notify(null, 1, builder.build())
                }
            }
        }
        val inputData = inputData
        // Any value that is not a Long, including a missing key, becomes -1 and ends the work with
        // Failure, which WorkManager does not retry.
        val workerId =
            (if (inputData.keyValueMap["ActivityIdBundle"] is Long) inputData.keyValueMap["ActivityIdBundle"] else -1L) as Long
        if (workerId > -1) {
            val repository: ActivitiesRepository = ActivitiesRepository()
            val postActivityListener: PostActivityCallback =
                PostActivityCallback(
                    DEMO,
                    this
                )
            // Queried synchronously, which works here because WorkManager runs doWork on a
            // background thread.
            val session = JalriliaDatabase.getInstance(applicationContext).jalriliaSessionV3Dao.getSessionById(workerId)
            session?.let {
                if (context != null) {
                    // The upload runs in the app scope, and doWork waits for it to end. Failures
                    // thrown there go to PostActivityErrorHandler, and the work returns Retry.
                    runBlocking { GlobalScope.launch(
                        Dispatchers.IO + PostActivityErrorHandler(
                            repository,
                            context,
                            it,
                            postActivityListener
                        )
                    ) {
                        postActivityCoroutine(
                            context,
                            it,
                            repository,
                            postActivityListener
                        )
                    }.join() }
                }
            } ?: postActivityListener.onError(404)
            // A missing session reports 404 to onError and still counts as success. With a
            // session, Success needs posted to have been set during the upload, otherwise the work
            // is retried. For example, if the server call throws, the error handler takes it,
            // posted stays false and Retry is returned.
            return if (session == null || postActivityListener.posted) ListenableWorker.Result.Success() else ListenableWorker.Result.Retry()
        } else return ListenableWorker.Result.Failure()
    }

    companion object WorkEnqueuer {
        /**
         * The id is stored under ActivityIdBundle as a Long, the type doWork checks for.
         */
        fun enqueue(context: Context, ActivityId: Long) {
            val inputData: MutableMap<String, Any> = HashMap()
            inputData["ActivityIdBundle"] = ActivityId
            val workManagerInstance = WorkManager.getInstance(context)
            val beginActivityRequest =
                OneTimeWorkRequest.Builder(PostActivityWorker::class.java)
            // Only requires a connected network, no content URI triggers
            val networkConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            beginActivityRequest.setConstraints(networkConstraints)
            val data = Data.Builder().putAll(inputData).build()
            beginActivityRequest.setInputData(data)
            val req: OneTimeWorkRequest = beginActivityRequest.build()
            // The request is queued as a new unnamed chain, so calling enqueue twice for the same
            // id queues two uploads.
            workManagerInstance.beginWith(Collections.singletonList(req))
                .enqueue()
        }
    }

    /**
     * Receives the repository's upload outcome. It keeps the worker to reach its application
     * context, and the demo flag to skip notifications.
     */
    private class PostActivityCallback(val DEMO: Boolean, val worker: PostActivityWorker) :
        ActivitiesRepository.PostActivityListener {

        // Set once the server has taken the session; until then doWork asks for a retry.
        var posted = false

        override fun onActivityPosted(id: Int, session: ActivityRecord) {
            // Set before anything else here, so doWork sees the upload as done even if a later
            // step in this method throws.
            posted = true
            val logger = AppLogger.logger
            logger.tag("ActivityWorker")
            logger.log("onPostActivitySuccess: ")

            if (!DEMO) {
                if (PreferencesHelper.getPreferences(worker.applicationContext)
                        .getBoolean("activity_posted", true)
                ) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val channel = NotificationChannel("PostingChan", worker.applicationContext.getString(R.string.posting_channel_name), NotificationManager.IMPORTANCE_LOW)
                        val notificationManager =
                            worker.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(channel)
                        }
                    }
                    val builder = NotificationCompat.Builder(worker.applicationContext, "PostingChan")
                    builder.setSmallIcon(R.drawable.ic_upload_cloud_24dp)
                    builder.setOnlyAlertOnce(true)
                    builder.priority = NotificationCompat.PRIORITY_HIGH
                    builder.setContentTitle(worker.applicationContext.getString(R.string.notification_txt2))
                    // Progress 0 of 0 with indeterminate false removes the bar from the
                    // notification.
                    builder.setProgress(0, 0, false)
                    builder.setContentText(worker.applicationContext.getString(R.string.notification_txt3))
                    builder.setAutoCancel(true)
                    val activityIntent = Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            String.format(
                                "%1s://trainingLog?id=%2s",
                                worker.applicationContext.getPackageName(),
                                id
                            )
                        )
                    )
                    // FLAG_IMMUTABLE is required when targeting API 31 or higher.
                    val contentIntent = PendingIntent.getActivity(
                        worker.applicationContext,
                        0,
                        activityIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    builder.setContentIntent(contentIntent)
                    if (ContextCompat.checkSelfPermission(
                            worker.applicationContext,
                            Manifest.permission.POST_NOTIFICATIONS
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        val notificationManager = NotificationManagerCompat.from(worker.applicationContext)
                        notificationManager.notify(null, 1, builder.build())
                    }
                }
            }
            // The record is marked as sent and saved, so the local database reflects the finished
            // upload.
            session.isSent = true
            JalriliaDatabase
                .getInstance(worker.applicationContext)
                .jalriliaSessionV3Dao
                .updateSession(session)
            logger.tag("ActivityWorker")
            logger.log("session updated: %s", session.toString())
        }

        /**
         * Only logs the code and leaves posted false, so doWork returns Retry unless the session
         * was missing.
         */
        override fun onError(responseCode: Int) {
            val logger = AppLogger.logger
            logger.tag("ActivityWorker")
            logger.logError(Exception(responseCode.toString()), "onPostActivityError: ")
        }
    }
}
