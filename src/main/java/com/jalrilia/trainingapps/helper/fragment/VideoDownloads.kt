/*
 * Shows the locally stored training videos for one mode ("coaching" or "section") in a
 * RecyclerView, or an empty-state group when there are none. The list is read from the database by
 * reloadVideos, and setupRecyclerView then binds a fresh LocalVideoAdapter to it. Download events
 * come through downloadListener, which is registered on the shared VideoDownloadManagerV3
 * singleton; each event finds the matching VideoItem, changes its status and progress in place and
 * refreshes that one row. Row actions from the adapter go to itemListener, which forwards pause,
 * resume and remove to the manager's controller, or deletes a video and rebuilds the list.
 * onCreateView must set databaseInstance and fetchInstance before the first reload, and onDestroy
 * unregisters the listener only if it is still this fragment's.
 */
package com.jalrilia.trainingapps.helper.fragment

import com.jalrilia.trainingapps.helper.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.tonyodev.fetch2.Download
import app.analytics.LogDispatcher
import unnamed.DownloadListener
import unnamed.LocalVideoAdapter
import unnamed.NoVideosLinkClickListener
import unnamed.VideoDownloadManagerV3
import unnamed.VideoItem
import unnamed.VideoItemListener

class VideoDownloads : Fragment() {

    /**
     * Assigned in onCreateView only when a context exists, which is why onDestroy checks
     * isInitialized before using it.
     */
    private lateinit var fetchInstance: VideoDownloadManagerV3
    private lateinit var databaseInstance: JalriliaDatabase
    /**
     * Kept across view recreation so onCreateView can return the same view tree and adapter
     * instead of inflating again.
     */
    private var rootView: View? = null

    /**
     * The adapter holds this list's items, so status callbacks can edit them in place;
     * reloadVideos swaps in a new list, so setupRecyclerView has to run after it to bind the
     * adapter to that list.
     */
    private var videos: List<VideoItem> = arrayListOf()
    /**
     * Taken from the "training_mode" argument; any value other than the two handled in
     * reloadVideos gives an empty list.
     */
    private var trainingMode: String = "section"

    /**
     * Needs databaseInstance assigned and rootView inflated, since the visibility steps
     * dereference rootView with !!. With 3 videos the count label reads "3" followed by the plural
     * text chosen for 3.
     */
    fun reloadVideos() {
        videos = when (trainingMode) {
            "coaching" -> databaseInstance.videoDao().getCoachingVideos()
            "section" -> databaseInstance.videoDao().getSectionVideos()
            else -> arrayListOf()
        }

        val videosCount = rootView?.findViewById<TextView>(R.id.countVideoTextView)

        videosCount?.text = String.format(
            "%1s %2s",
            videos.size,
            resources.getQuantityString(
                R.plurals.videosCount,
                videos.size,
                videos.size
            )
        )

        //Not Videos
        if (videos.isEmpty()) {
            // The empty-state views are always shown or hidden as one group.
            rootView!!.findViewById<TextView>(R.id.textViewNoVideos).visibility = View.VISIBLE
            rootView!!.findViewById<ImageView>(R.id.imageViewNoVideos).visibility = View.VISIBLE
            rootView!!.findViewById<TextView>(R.id.textViewNoVideosTitle).visibility = View.VISIBLE
            rootView!!.findViewById<TextView>(R.id.textViewNoVideosSuite).visibility = View.VISIBLE
            rootView!!.findViewById<TextView>(R.id.textViewNoVideosLink).visibility = View.VISIBLE
            rootView!!.findViewById<ImageView>(R.id.imageView49).visibility = View.VISIBLE
        } else {
            rootView!!.findViewById<TextView>(R.id.textViewNoVideos).visibility = View.GONE
            rootView!!.findViewById<ImageView>(R.id.imageViewNoVideos).visibility = View.GONE
            rootView!!.findViewById<TextView>(R.id.textViewNoVideosTitle).visibility = View.GONE
            rootView!!.findViewById<TextView>(R.id.textViewNoVideosSuite).visibility = View.GONE
            rootView!!.findViewById<TextView>(R.id.textViewNoVideosLink).visibility = View.GONE
            rootView!!.findViewById<ImageView>(R.id.imageView49).visibility = View.GONE
        }

        // The link listener is set again on each reload, even when the empty-state views are
        // hidden.
        rootView!!.findViewById<TextView>(R.id.textViewNoVideosLink)
            .setOnClickListener(NoVideosLinkClickListener(this))
    }

    /**
     * Receives row actions from LocalVideoAdapter; positions are passed to the controller
     * unchanged.
     */
    private val itemListener = object : VideoItemListener {
        override fun onRemove(position: Int) {
            // Throws if the controller is null, whereas pause and resume skip the call in that
            // case.
            fetchInstance.controller!!.remove(position)
        }

        override fun onDelete(targetVideo: VideoItem) {
            // After deleting, the list is read again from the database and a new adapter is built,
            // because the deleted item would otherwise stay in the old list.
            fetchInstance.deleteVideo(targetVideo, requireContext())
            reloadVideos()
            setupRecyclerView()
        }

        override fun onPause(position: Int) {
            fetchInstance.controller?.pause(position)
        }

        override fun onResume(position: Int) {
            fetchInstance.controller?.resume(position)
        }
    }

    // Download status codes: 1 = running, 2 = paused, 3 = failed, 4 = completed
    private val downloadListener = object : DownloadListener {
        // The id string is compared with each video id's string form; the video is marked failed
        // with its bytes and progress reset to zero, and the toast appears only while the fragment
        // is attached.
        override fun onStatusError(id: String?) {
            updateStatusById(id, 3)

            context?.let {
                val string = it.getString(R.string.an_error_occured_error_code)
                Toast.makeText(it, String.format(string, id), Toast.LENGTH_LONG).show()
            }
        }

        override fun onAdded(download: Download) {

        }

        override fun onCompleted(download: Download) {
            context?.let {
                updateDownloadStatus(
                    download,
                    4
                )
            }
        }

        // Marks the matching video as failed (3) but keeps the byte counts reported by the
        // download.
        override fun onDownloadError(reason: String, download: Download) {
            updateDownloadStatus(
                download,
                3
            )
        }

        // Every progress tick sets status 1; the row's byte counts come from download.total and
        // download.progress in updateDownloadStatus, not from these parameters.
        override fun onProgress(download: Download, downloaded: Long, total: Long) {
            context?.let {
                updateDownloadStatus(
                    download,
                    1
                )
            }
        }

        override fun onPaused(download: Download) {
            updateDownloadStatus(
                download,
                2
            )

            val message = "onPaused: ${download.id}"
        }

        override fun onResumed(download: Download) {
            updateDownloadStatus(download, 1)

            val message = "onResumed: ${download.id}"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning the cached view keeps the existing adapter and listeners when the view is
        // requested again.
        if (rootView != null) return rootView

        rootView = inflater.inflate(R.layout.fragment_video_downloads, container, false)

        context?.let {
            databaseInstance = JalriliaDatabase.getInstance(it)

            // The default covers a missing key, and the elvis covers a key stored with a null
            // value.
            trainingMode = arguments?.getString(
                "training_mode",
                "section"
            ) ?: "section"

            // The manager is a singleton that holds one listener, so the fragment that registered
            // most recently receives all events.
            VideoDownloadManagerV3.getInstance().apply {
                fetchInstance = this
                val message = "setDownloadManagerInterface $downloadListener"
                listener = downloadListener
            }
            // The listener is set before initialize is called.
            fetchInstance.initialize(it)

            reloadVideos()
            setupRecyclerView()
        }

        return rootView
    }

    /**
     * Reads the database again on every resume, so changes made while the fragment was away show
     * up, and then rebuilds the adapter around the new list.
     */
    override fun onResume() {
        LogDispatcher.setPage("Video download fragment")
        super.onResume()
        reloadVideos()
        setupRecyclerView()
    }

    /**
     * Does nothing when id is null, no video matches, or the view is gone. Only the first match is
     * updated; for example, id "12" updates the video whose id is 12.
     */
    private fun updateStatusById(id: String?, status: Int) {
        if (id == null) return

        for (item in videos.withIndex()) {
            if (item.value.id.toString() == id) {
                rootView?.let { view ->
                    item.value.apply {
                        this.totalBytes = 0
                        this.progress = 0
                        this.status = status
                        // isCompleted is true only for status 4.
                        this.isCompleted = status == 4
                    }

                    (view.findViewById(R.id.videoDownloadedRecyclerView) as
                            RecyclerView).apply {
                        (adapter as LocalVideoAdapter)
                            .notifyItemChanged(
                                item.index,
                                videos[item.index]
                            )
                    }
                }
                return
            }
        }
    }

    /**
     * Matches on download.tag, so a download is found only if its tag is the video id as a string.
     */
    private fun updateDownloadStatus(download: Download?, status: Int) {
        download?.let { download ->
            for (item in videos.withIndex()) {
                if (item.value.id.toString() == download.tag) {
                    rootView?.let { view ->
                        item.value.apply {
                            this.totalBytes = download.total
                            this.progress = download.progress
                            this.status = status
                            this.isCompleted = status == 4
                        }

                        (view.findViewById(
                            R.id.videoDownloadedRecyclerView
                        ) as RecyclerView).apply {
                            (adapter as LocalVideoAdapter)
                                .notifyItemChanged(
                                    item.index,
                                    videos[item.index]
                                )
                        }
                    }
                    return
                }
            }
        }
    }

    fun setupRecyclerView() {
        // This guard is what makes the non-null cast of rootView below hold.
        if (rootView == null || context == null) return

        val recyclerView = rootView?.findViewById(R.id.videoDownloadedRecyclerView) as RecyclerView

        // A new adapter is created on each call, bound to whatever list videos holds at that
        // moment.
        recyclerView.adapter = LocalVideoAdapter(videos, itemListener)

        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The reference check avoids clearing a listener that a newer fragment instance has since
        // registered on the shared manager.
        if (::fetchInstance.isInitialized && fetchInstance.listener === downloadListener) {
            fetchInstance.listener = null
        }
        super.onDestroy()
    }
}
