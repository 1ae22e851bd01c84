/*
 * Shows the comment thread for one feed item (a completed activity session, an added video or
 * coaching video, or an unlocked playlist) together with its author header, activity mode and like
 * button. Item identity and display data come from the fragment arguments; the item type in
 * "itemViewType" picks which ListRequest, CommentRequest and LikeRequest variant is built. Comment
 * pages arrive through commentsCallback into the shared adapter, and posting or deleting a comment
 * reloads from page 1. Likes and comment counts are changed locally first, mirrored into
 * Session.selectedItem, and rolled back by the failure callbacks.
 */
package com.jalrilia.trainingapps.helper

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.core2.AdsManager
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalrilia.comment.CommentsObject
import feed.FeedType

import app.analytics.LogDispatcher
import unnamed.CommentActionListener
import unnamed.CommentRequest
import unnamed.CommentUpdateCallback
import unnamed.CommentsAdapter
import unnamed.CommentsLoadCallback
import unnamed.ActivityMode
import unnamed.LikeCallback
import unnamed.LikeRequest
import unnamed.ListRequest
import unnamed.PagingScrollListener
import unnamed.Session
import unnamed.DateFormatter

/**
 * Acts as its own click listener for the like, more-likes and send buttons, and as the adapter's
 * CommentActionListener for deleting comments and opening profiles.
 */
class CommentsFragment : Fragment(), View.OnClickListener, CommentActionListener {

    private var rootView: View? = null
    var isRefreshing: Boolean = false
    var isLoadingMore: Boolean = false
    /**
     * Set from the arguments by loadContent and read by openLikesSheet, sendOrDeleteComment and
     * onClick, so loadContent must run before any of those.
     */
    private var activityId: Int? = null
    private var sessionId: Int? = null
    private var videoId: Int? = null
    private var playlistId: Int? = null
    private var itemViewType: String? = null
    private var contentTitle: String? = null
    /**
     * Local like count, changed optimistically on click and overwritten by onLikesCountChanged.
     */
    private var likesCount: Int = 0
    private var profileImage: String? = null
    private var profileName: String? = null
    private var publicationTime: Long? = null
    private var activityMode: String? = null
    private var playlistTitle: String? = null
    private var liked: Boolean = false
    /**
     * Index of the item in the feed it came from; handed to LikeRequest and echoed back as
     * itemPosition in the like callbacks.
     */
    private var position: Int = 0
    /**
     * Snapshot of Session.selectedItem taken just before an optimistic comment change, so
     * onCommentUpdateFailed can restore it.
     */
    private var previousCommented: Boolean = false
    private var previousCommentsCount: Int = 0
    private val adapter = CommentsAdapter(ArrayList<CommentsObject>(), this)
    /**
     * Page number passed to ListRequest; onCommentsLoaded replaces the list when it is 1 and
     * appends otherwise.
     */
    var page = 1
    private val layoutManager = LinearLayoutManager(context)

    //Sending comments
    private var commentUpdateCallback = object : CommentUpdateCallback {
        override fun onCommentUpdateFailed() {
            //Display update timeline error and rollback UI
            if (Session.selectedItem.id != 0) {
                // Undoes the optimistic change made in sendOrDeleteComment by restoring the
                // values saved just before it: commented false with 3 comments becomes true
                // with 4 on send, then false with 3 again here.
                Session.selectedItem.commented = previousCommented
                Session.selectedItem.commentsCount = previousCommentsCount
            }
            if (context != null) {
                Toast.makeText(
                    context,
                    getString(R.string.an_error_occured),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // After a successful send or delete, page is reset to 1 so the reload replaces the whole
        // list instead of appending a copy, and the input box is emptied.
        override fun onCommentUpdated() {
            page = 1
            loadContent()
            requireView().findViewById<EditText>(R.id.writeCommentEditText).text.clear()
        }
    }

    private var commentsCallback = object : CommentsLoadCallback {
        override fun onCommentsLoadFailed() {
            if (context != null) {
                Toast.makeText(
                    context,
                    getString(R.string.an_error_occured),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Page 1 clears the adapter first, so a reload after posting shows the fresh first page;
        // later pages are appended after the existing rows. The loader is hidden and the list
        // shown on every successful load.
        override fun onCommentsLoaded(commentsObjectList: List<CommentsObject>) {
            if (page == 1) {
                adapter.items.clear()
            }
            adapter.items.addAll(commentsObjectList)
            adapter.notifyDataSetChanged()
            rootView!!.findViewById<ProgressBar>(R.id.commentsLoader).visibility = View.GONE
            rootView!!.findViewById<RecyclerView>(R.id.commentsRecyclerView).visibility =
                View.VISIBLE
        }
    }

    //Like callback
    private var likeCallback = object : LikeCallback {
        // Reverses the optimistic toggle from onClick: liked false with 5 likes became true with
        // 6, and here goes back to false with 5. updateLikeButton then redraws the button and
        // writes those values back into Session.selectedItem.
        override fun onLikeFailed(itemPosition: Int) {
            liked = !liked
            likesCount = if (liked) likesCount + 1 else likesCount - 1
            updateLikeButton()
            if (context != null) {
                Toast.makeText(
                    context,
                    resources.getString(R.string.an_error_occured),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Takes the server's count as the new local count; the more-likes button is shown only
        // while that count is above zero.
        override fun onLikesCountChanged(itemPosition: Int, likesCount: Int) {
            this@CommentsFragment.likesCount = likesCount
            if (likesCount == 0) {
                rootView!!.findViewById<Button>(R.id.moreLikesButton).visibility = View.GONE
            } else {
                rootView!!.findViewById<Button>(R.id.moreLikesButton).visibility = View.VISIBLE
            }
            updateLikeButton()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuse the already inflated view
        rootView?.let { return it }
        rootView = inflater.inflate(R.layout.fragment_comments, container, false)

        //Init bundle arguments
        itemViewType = arguments?.getString("itemViewType")!!
        val commentsCount: Int = arguments?.getInt("comments")!!
        contentTitle = arguments?.getString("contentTitle")
        // getInt and getBoolean return 0 or false for absent keys, so these !! only throw when the
        // arguments themselves are null.
        likesCount = arguments?.getInt("likesCount", 0)!!
        liked = arguments?.getBoolean("liked")!!
        activityMode = arguments?.getString("activityMode")
        profileImage = arguments?.getString("profileImage")
        profileName = arguments?.getString("profileName")
        publicationTime = arguments?.getLong("publicationTime")
        playlistTitle = arguments?.getString("playlistTitle")
        val videoTitle: String? = arguments?.getString("videoTitle")
        arguments?.let {
            it.getInt("position")
            position = arguments?.getInt("position")!!
        }

        //Init UI controls
        if (likesCount == 0) {
            rootView!!.findViewById<Button>(R.id.moreLikesButton).visibility = View.GONE
        } else {
            rootView!!.findViewById<Button>(R.id.moreLikesButton).visibility = View.VISIBLE
        }
        rootView!!.findViewById<Button>(R.id.moreLikesButton).setOnClickListener(this)
        rootView!!.findViewById<ImageButton>(R.id.sendCommentButton)
            .setOnClickListener(this)
        rootView!!.findViewById<Button>(R.id.likeButton)
            .setOnClickListener(this)
        rootView!!.findViewById<TextView>(R.id.timelineProfileName).text =
            profileName
        rootView!!.findViewById<TextView>(R.id.timelineProfileTime).text =
            DateFormatter.formatTime(context, publicationTime!! * 1000)
        Glide.with(this)
            .load(profileImage)
            .apply(RequestOptions().circleCrop())
            .apply(
                RequestOptions.placeholderOf(R.drawable.ic_profile_placeholder)
            )
            .into(rootView!!.findViewById<ImageView>(R.id.timelineProfileImage))

        // The mode text shows the raw mode value; a mode matching none of the four branches leaves
        // the text and icon as the layout defines them.
        if (activityMode == ActivityMode.ActivityModeEnum.MODE_CHALLENGE.value) {
            rootView!!.findViewById<TextView>(R.id.modeText).text = activityMode
            rootView!!.findViewById<ImageView>(R.id.modeIcon)
                .setImageResource(R.drawable.ic_challenge)
        } else if (activityMode == ActivityMode.ActivityModeEnum.MODE_INTERVAL.value) {
            rootView!!.findViewById<TextView>(R.id.modeText).text = activityMode
            rootView!!.findViewById<ImageView>(R.id.modeIcon)
                .setImageResource(R.drawable.ic_interval)
        } else if (activityMode == ActivityMode.ActivityModeEnum.MODE_MULTIPLAYER.value) {
            rootView!!.findViewById<TextView>(R.id.modeText).text = activityMode
            rootView!!.findViewById<ImageView>(R.id.modeIcon)
                .setImageResource(R.drawable.ic_multiplayer_jalrilia)
        } else if (activityMode == ActivityMode.ActivityModeEnum.MODE_DISCOVERY.value) {
            rootView!!.findViewById<TextView>(R.id.modeText).text = activityMode
            rootView!!.findViewById<ImageView>(R.id.modeIcon)
                .setImageResource(R.drawable.ic_discovery)
        }

        //Fill UI content
        loadContent()

        //Drawing like button
        updateLikeButton()

        //Auto open the likes sheet when requested
        if (arguments != null) {
            // Opens the likes sheet right away when the arguments ask for it under the
            // "auto_open_comments" key.
            val autoOpenLikesSheet: Boolean =
                requireArguments().getBoolean("auto_open_comments", false)
            if (autoOpenLikesSheet) {
                openLikesSheet()
            }
        }

        //Recycler view config
        rootView!!.findViewById<RecyclerView>(R.id.commentsRecyclerView).layoutManager =
            layoutManager
        rootView!!.findViewById<RecyclerView>(R.id.commentsRecyclerView).adapter = adapter

        //Scroll listener
        rootView!!.findViewById<RecyclerView>(R.id.commentsRecyclerView)
            .addOnScrollListener(PagingScrollListener(this, layoutManager))

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        LogDispatcher.setPage("Comments fragment")

        super.onResume()
    }

    /**
     * Reads the item ids from the arguments on each call (0 when absent), sets the title line and
     * requests the current page of comments with commentsCallback as the receiver. Playlists show
     * playlistTitle, the other types contentTitle; an unknown itemViewType sends nothing.
     */
    fun loadContent() {
        if (itemViewType == FeedType.ACTIVITY_SESSION_COMPLETED.label) {
            activityId = arguments?.getInt("activityId", 0)!!
            sessionId = arguments?.getInt("sessionId", 0)!!
            rootView!!.findViewById<TextView>(R.id.contentTitle).text = contentTitle
            ListRequest(
                ListRequest.Type.ACTIVITY_COMPLETED,
                page,
                activityId!!,
                sessionId!!,
                commentsCallback
            ).apply {
                prepare()
                validate()
                send()
            }
        } else if (itemViewType == FeedType.VIDEO_ADDED.label) {
            videoId = arguments?.getInt("videoId", 0)!!
            rootView!!.findViewById<TextView>(R.id.contentTitle).text = contentTitle
            ListRequest(
                ListRequest.Type.VIDEO_ADDED,
                page,
                videoId!!,
                commentsCallback
            ).apply {
                prepare()
                validate()
                send()
            }
        } else if (itemViewType == FeedType.PLAYLIST_UNLOCKED.label) {
            playlistId = arguments?.getInt("playlistId", 0)!!
            rootView!!.findViewById<TextView>(R.id.contentTitle).text = playlistTitle
            ListRequest(
                ListRequest.Type.PLAYLIST_UNLOCKED,
                page,
                playlistId!!,
                commentsCallback
            ).apply {
                prepare()
                validate()
                send()
            }
        } else if (itemViewType == FeedType.VIDEO_COACHING_ADDED.label) {
            videoId = arguments?.getInt("videoId", 0)!!
            rootView!!.findViewById<TextView>(R.id.contentTitle).text = contentTitle
            ListRequest(
                ListRequest.Type.VIDEO_COACHING_ADDED,
                page,
                videoId!!,
                commentsCallback
            ).apply {
                prepare()
                validate()
                send()
            }
        }
    }

    private fun updateLikeButton() {
        // Guards against like callbacks that arrive after the fragment is detached, when resources
        // and the view may no longer be usable.
        if (isAdded) {
            val likeButton = rootView!!.findViewById<Button>(R.id.likeButton)
            val likes = likesCount
            val context = resources
            val colorRes: Int = R.color.textTitle
            if (liked) {
                likeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_liked, 0, 0, 0
                )
            } else {
                likeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_like, 0, 0, 0
                )
            }
            val ssb = SpannableStringBuilder()
            val span = StyleSpan(Typeface.BOLD)
            var start = ssb.length
            // Arguments are evaluated left to right, so the start is the length before the append
            // and the end the length after it; for 12 likes the text is "12 " and the colour span
            // covers indices 0 to 3.
            ssb.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(likeButton.context, colorRes)),
                ssb.length,
                ssb.append("$likes ").length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // The bold span uses the same range, from the start captured before the append to the
            // new end.
            ssb.setSpan(span, start, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            likeButton.text = SpannedString(ssb)
            // An id of 0 is treated as no selected item; otherwise the current like state is
            // copied back so the screen that opened this one can show it.
            if (Session.selectedItem.id != 0) {
                Session.selectedItem.liked = liked
                Session.selectedItem.likesCount = likesCount
            }
        }
    }

    /**
     * Passes the item type, the like count and only the id fields that type uses to the likes
     * bottom sheet; those ids must already be set by loadContent.
     */
    private fun openLikesSheet() {
        val navController = findNavController()
        val bundle = Bundle()
        bundle.putString("itemViewType", itemViewType)
        bundle.putInt("likesCount", likesCount)
        if (itemViewType == FeedType.ACTIVITY_SESSION_COMPLETED.label) {
            bundle.putInt("activityId", activityId!!)
            bundle.putInt("sessionId", sessionId!!)
        } else if (itemViewType == FeedType.VIDEO_ADDED.label || itemViewType == FeedType.VIDEO_COACHING_ADDED.label) {
            bundle.putInt("videoId", videoId!!)
        } else if (itemViewType == FeedType.PLAYLIST_UNLOCKED.label) {
            bundle.putInt("playlistId", playlistId!!)
        }
        navController.navigate(R.id.action_commentsFragment_to_likesBottomSheetFragment, bundle)
    }

    /**
     * Called from the adapter's delete action; goes through the same optimistic update and
     * rollback path as sending.
     */
    override fun onDeleteComment(commentId: Int) {
        sendOrDeleteComment(true, commentId)
    }

    override fun onUserProfileClick(userId: Int) {
        val navController = findNavController()
        val bundle = Bundle()
        bundle.putInt("profile_user_id", userId)
        bundle.putBoolean("from_search", true)
        // The target profile is opened with from_search set to true.
        navController.navigate(R.id.action_comments_fragment_to_profile_fragment, bundle)
    }

    /**
     * Used both for posting the text in the input box and, with delete true, for deleting the
     * comment commentId. The keyboard is hidden in either case, even when nothing is sent.
     */
    private fun sendOrDeleteComment(delete: Boolean, commentId: Int?) {
        val sendCommentMethod: AdsManager.HttpMethod = AdsManager.HttpMethod.POST
        val commentMethodType = CommentRequest.Type.ACTIVITY_COMPLETED
        //Hide the keyboard
        val view = rootView!!
        val inputMethodManager =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        val comment: String? = if (delete) {
            null
        } else {
            requireView().findViewById<EditText>(R.id.writeCommentEditText)
                .text.toString()
        }
        // A delete always passes, since its comment is null; a send passes only with non-blank
        // text, so "   " sends nothing and leaves Session.selectedItem untouched.
        if ((delete && comment == null) || (!delete && comment != null && !comment.isBlank())) {
            //Update item view object data
            if (Session.selectedItem.id != 0) {
                // Applied before the request is sent, for both sending and deleting.
                // onCommentUpdateFailed restores the values saved here.
                previousCommented = Session.selectedItem.commented
                previousCommentsCount = Session.selectedItem.commentsCount
                // Deleting changes only the count, never the commented flag: 4 comments becomes 3
                // while commented stays as it was.
                if (!delete) Session.selectedItem.commented = true
                Session.selectedItem.commentsCount =
                    if (delete) Session.selectedItem.commentsCount - 1 else Session.selectedItem.commentsCount + 1
            }
            // Video, playlist and coaching requests take the id in the constructor; activity
            // sessions and any unrecognised type use the activity-completed type with POST and get
            // activityId and sessionId set afterwards.
            val request: CommentRequest =
                when {
                    itemViewType == FeedType.VIDEO_ADDED.label -> {
                        CommentRequest(
                            CommentRequest.Type.VIDEO_ADDED,
                            videoId!!,
                            comment,
                            commentUpdateCallback
                        )
                    }
                    itemViewType == FeedType.PLAYLIST_UNLOCKED.label -> {
                        CommentRequest(
                            CommentRequest.Type.PLAYLIST_UNLOCKED,
                            playlistId!!,
                            comment,
                            commentUpdateCallback
                        )
                    }
                    itemViewType == FeedType.ACTIVITY_SESSION_COMPLETED.label -> {
                        CommentRequest(
                            commentMethodType,
                            comment,
                            sendCommentMethod,
                            commentUpdateCallback
                        ).apply {
                            activityId = this@CommentsFragment.activityId!!
                            sessionId = this@CommentsFragment.sessionId!!
                        }
                    }
                    itemViewType == FeedType.VIDEO_COACHING_ADDED.label -> {
                        CommentRequest(
                            CommentRequest.Type.VIDEO_COACHING_ADDED,
                            videoId!!,
                            comment,
                            commentUpdateCallback
                        )
                    }
                    else -> {
                        CommentRequest(
                            commentMethodType,
                            comment,
                            sendCommentMethod,
                            commentUpdateCallback
                        ).apply {
                            activityId = this@CommentsFragment.activityId!!
                            sessionId = this@CommentsFragment.sessionId!!
                        }
                    }
                }
            //Turn the request into a delete request
            if (delete) {
                request.commentId = commentId!!
                request.method = AdsManager.HttpMethod.DELETE
            }
            request.apply {
                prepare()
                validate()
                send()
            }
        }
    }

    override fun onClick(v: View?) {
        // findViewById on a view returns the view itself when its id matches, so each branch
        // matches only when v is that button.
        when (v!!) {
            v.findViewById<Button>(R.id.moreLikesButton) -> {
                openLikesSheet()
            }

            v.findViewById<Button>(R.id.likeButton) -> {

                //Update item view object data
                liked = !liked
                // Optimistic update before the request: liked false with 5 likes becomes true with
                // 6 at once. likeCallback either replaces the count with the server value or
                // reverts both.
                likesCount = if (liked) likesCount + 1 else likesCount - 1
                updateLikeButton()

                //Call like endpoint to send the like local state to the server
                when (itemViewType) {
                    FeedType.VIDEO_ADDED.label -> {
                        LikeRequest(
                            FeedType.VIDEO_ADDED,
                            liked,
                            position,
                            likeCallback,
                            videoId!!
                        ).apply {
                            validate()
                            prepare()
                            send()
                        }
                    }
                    FeedType.PLAYLIST_UNLOCKED.label -> {
                        LikeRequest(
                            FeedType.PLAYLIST_UNLOCKED,
                            liked,
                            position,
                            likeCallback,
                            playlistId!!
                        ).apply {
                            validate()
                            prepare()
                            send()
                        }
                    }
                    FeedType.ACTIVITY_SESSION_COMPLETED.label -> {
                        LikeRequest(
                            FeedType.ACTIVITY_SESSION_COMPLETED,
                            liked,
                            position,
                            likeCallback,
                            activityId!!,
                            sessionId!!
                        ).apply {
                            validate()
                            prepare()
                            send()
                        }
                    }
                    FeedType.VIDEO_COACHING_ADDED.label -> {
                        LikeRequest(
                            FeedType.VIDEO_COACHING_ADDED,
                            liked,
                            position,
                            likeCallback,
                            videoId!!
                        ).apply {
                            validate()
                            prepare()
                            send()
                        }
                    }
                }
            }

            v.findViewById<ImageButton>(R.id.sendCommentButton) -> {
                // Sending passes no comment id; the text is read from the input box inside
                // sendOrDeleteComment.
                sendOrDeleteComment(false, null)
            }
        }
    }

}
