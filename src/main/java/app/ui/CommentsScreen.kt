/*
 * Renders a content item's comment section in Compose: a horizontal strip of comment cards,
 * threaded comment rows with expandable replies, skeleton placeholders, a reply-aware input bar
 * and an invitation card. CommentThread drives one top-level comment. Tapping its replies toggle
 * asks CommentsViewModel to load that thread's replies through a callback that fills a saveable
 * list. The shared CommentsState supplies the paging flag behind the "load more" link. Until that
 * list holds something, the thread shows as many animated placeholders as the comment's reply
 * count. CommentItem and CommentHeader lay out a single comment and turn taps into callbacks, and
 * CommentInput seeds its text from the comment being answered and clears that target after a send.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalrilia.ContentType
import com.jalrilia.R
import com.jalrilia.comment.CommentsObject
import com.jalrilia.comment.CommentsViewModel
import com.jalrilia.training.user.UserObject
import comments.CommentsState
import app.ui.card.ContentCard
import kotlinx.coroutines.launch
import app.ui.theme.accentColor
import app.ui.theme.disabledColor
import app.ui.theme.replyBannerColor
import app.ui.theme.ColorAnimations
import app.ui.theme.ColorPalette.swatch5
import app.metrics.DateTimeFormatting
import com.jalrilia.hasMore

@JvmField
val defaultIndex = 0

// Sample comments
private val previewComment = CommentsObject(
    id = 0,
    body = "Quel kiff! Une balade spectaculaire au coeur de lens",
    user = UserObject(username = "Alex Durand"),
    isMain = true,
    isReply = false
)

/**
 * Second sample entry; its id differs from the first, so a list built from both holds two distinct
 * comments.
 */
private val previewSecondComment = CommentsObject(
    id = 1,
    body = "Super parcours, je recommande",
    user = UserObject(username = "Sam Moreau"),
    isMain = true,
    isReply = false
)

/**
 * Shows one top-level comment followed by its replies. showMore says whether the thread is open,
 * repliesRequested whether a load has started, and allComment holds the replies handed back by the
 * view model; all three survive recreation through rememberSaveable. The replies themselves come
 * from the view model's callback, while state.mapListReplies only decides whether a "load more"
 * link appears.
 */
@Composable
fun CommentThread(
    mainComment: CommentsObject,
    onClickUser: (userId: Int) -> Unit,
    onClickRespond: (mainComment: CommentsObject, commentId: Int) -> Unit,
    onClickOptions: (commentsObject: CommentsObject, commentId: Int?) -> Unit,
    contentType: ContentType,
    page: Int,
    state: CommentsState,
    model: CommentsViewModel = hiltViewModel(),
    replyId: Int?
) {
    val showMore = rememberSaveable { mutableStateOf(false) }
    val repliesRequested = rememberSaveable { mutableStateOf(false) }
    val allComment = rememberSaveable { mutableStateOf(listOf<CommentsObject>()) }
    // Scope tied to this composable, used to start the load-more request from inside a click
    // handler.
    val scope = rememberCoroutineScope()

    // The top-level row. Its respond and options callbacks first point model.commentsState at this
    // thread's reply list, then call the caller's handler; options pass a null thread id because
    // the target is the main comment itself. The show-replies handler flips showMore on every tap,
    // whether or not a load starts, so the first tap opens the thread and the second closes it.
    CommentItem(
        mainComment,
        onClickUser = { onClickUser(it) },
        onClickRespond = {
            model.commentsState = allComment
            onClickRespond(it, it.id)
        },
        // Replies are requested only on the first expand
        onClickShowReplies = {
            if (!repliesRequested.value || allComment.value.isEmpty()) {
                // The flag is set before the load starts; while no replies are held, a later tap
                // requests them again.
                repliesRequested.value = true
                // Requests this thread's replies with page, mainComment.id and replyId; the result
                // arrives through the trailing lambda rather than as a return value.
                model.loadComments(
                    contentType,
                    page,
                    false,
                    mainComment.id,
                    replyId
                ) {
                    // Replaces rather than appends, so the rows shown are exactly the list the
                    // view model passed back.
                    allComment.value = it
                }
            }
            showMore.value = !showMore.value
        },
        onClickOptions = {
            model.commentsState = allComment
            onClickOptions(
                it,
                null
            )
        },
        showReplies = showMore,
        isReply = false
    )

    // Gap between the top-level row and the reply rows or placeholders below it.
    Spacer(modifier = Modifier.padding(vertical = 4.dp))
    // Real replies take the placeholders' place as soon as the callback has filled allComment.
    if (allComment.value.isNotEmpty()) {
        // Stagger for the slide-in: each shown reply starts 100 ms after the one before it.
        var delay = 0
        for (value in allComment.value) {
            // Replies flagged as deleted locally are skipped before delay grows, so they leave no
            // hole in the stagger; with replies A, deleted B and C, A starts at 0 ms and C at 100
            // ms.
            if (value.isDeleteInLocal) continue
            // Each reply slides in from one full height above (-it) when the thread opens and
            // slides back up when it closes; the exit has no delay.
            AnimatedVisibility(
                visible = showMore.value,
                enter = slideInVertically(animationSpec = tween(delayMillis = delay)) { -it },
                exit = slideOutVertically { -it }
            ) {
                // Reply rows get empty respond and show-replies handlers, and isReply hides those
                // controls anyway; only options is wired, passing mainComment.id so the caller
                // knows which thread the reply belongs to.
                CommentItem(
                    value,
                    onClickUser,
                    onClickRespond = {},
                    onClickShowReplies = {},
                    onClickOptions = {
                        model.commentsState = allComment
                        onClickOptions(
                            it,
                            mainComment.id
                        )
                    },
                    isReply = true
                )
            }
            delay += 100
        }
        // Reached only once replies have been loaded, so this thread is expected to have an entry
        // in state.mapListReplies; a missing entry throws here.
        val replyState = state.mapListReplies[mainComment.id]!!
        // Another page is offered only when hasMore() reports one and the thread is open.
        val hasNext = replyState.hasMore()
        if (hasNext && showMore.value) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier
                        .clickable {
                            // Load more asks for the thread again with a null replyId, inside the
                            // remembered scope, and again overwrites allComment with the list it
                            // receives.
                            scope.launch {
                                model.loadComments(
                                    contentType,
                                    page,
                                    false,
                                    mainComment.id,
                                    null
                                ) {
                                    allComment.value = it
                                }
                            }
                        }
                        .padding(16.dp),
                    text = stringResource(R.string.load_more),
                    color = accentColor,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    } else {
        // No replies held yet: if the comment reports any, one skeleton row per reply is shown,
        // for example replyCount 3 gives three rows sliding in at 0, 100 and 200 ms. They stay for
        // as long as allComment is empty.
        if (mainComment.replyCount >= 1) {
            var delay = 0
            repeat(mainComment.replyCount) {
                AnimatedVisibility(
                    visible = showMore.value,
                    enter = slideInVertically(animationSpec = tween(delayMillis = delay)) { -it },
                    exit = slideOutVertically { -it }
                ) {
                    CommentPlaceholder(reply = true)
                }
                delay += 100
            }
        }
    }
}

/**
 * Horizontally scrolling strip of CommentCard items; a tap on an author forwards that user id
 * unchanged.
 */
@Composable
fun CommentList(
    listComment: List<CommentsObject>, clickOnUser:
        (userId: Int) -> Unit
) {
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Empty spacers at both ends: spacedBy(16.dp) also puts 16 dp after the leading spacer and
        // before the trailing one, so the first and last cards sit 16 dp in from the strip's
        // edges.
        Spacer(modifier = Modifier.padding(0.dp))
        listComment.forEach { commentsObject ->
            CommentCard(commentsObject) { clickOnUser(it) }
        }
        Spacer(modifier = Modifier.padding(0.dp))
    }
}

/**
 * Fixed 152 by 320 dp card. The body sits at the top, capped at three lines with an ellipsis, and
 * SpaceBetween pins the author row to the bottom.
 */
@Composable
fun CommentCard(
    comment: CommentsObject,
    clickOnUser:
        (userId: Int) -> Unit
) {
    ContentCard(
        modifier = Modifier
            .width(152.dp)
            .height(320.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.secondaryContainer,
            contentColor = MaterialTheme.colorScheme.onSecondaryContainer
        )
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Row {
                    Text(
                        text = comment.body,
                        modifier = Modifier.padding(horizontal = 4.dp),
                        color = swatch5,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    UserAvatar(
                        modifier = Modifier.clickable {
                            // A comment without a user still reports a tap, with id 0, unlike
                            // CommentItem, which ignores avatar taps when user is null.
                            clickOnUser(comment.user?.id ?: 0)
                        }, avatar = comment.user, size = 35f
                    )
                    // Called with defaults, so cards never show the options icon.
                    CommentHeader(commentsObject = comment)
                }
            }
        }
    }
}

/**
 * Author name, then the date once the comment is published, then an optional trailing options
 * icon. A null user shows the anonymous label instead of a name.
 */
@Composable
fun CommentHeader(
    commentsObject: CommentsObject,
    showOptions: Boolean = false,
    onOptions: (() -> Unit)? = null
) {
    Row(
        modifier = Modifier
            .padding(start = 8.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                text = commentsObject.user?.username
                    ?: stringResource(R.string.anonymous),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.bodyMedium
            )
            // While isProgressPublish is true the date is left out. createdAt is multiplied by
            // 1000 before formatting, so 1,700,000,000 is passed on as 1,700,000,000,000.
            if (!commentsObject.isProgressPublish) Text(
                text =
                    DateTimeFormatting.formatDateTime(LocalContext.current, commentsObject.createdAt * 1000, true),
                color = swatch5,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        // The icon needs both showOptions and a published comment. The weight(1f) row takes the
        // remaining width, so End pushes the icon to the right edge.
        if (showOptions && !commentsObject.isProgressPublish) {
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.End
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_more),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable {
                            // onOptions may be null; then the icon still shows and takes taps, but
                            // a tap does nothing.
                            onOptions?.invoke()
                        }
                        .padding(horizontal = 16.dp)
                )
            }
        }
    }
}

/**
 * One comment row: avatar, header, body and, once published, the reply link and the replies
 * toggle. isReply indents the row by 32 dp and hides both actions, so reply rows only offer
 * options. showReplies is only read here; whoever passes it in owns and flips it.
 */
@Composable
fun CommentItem(
    comment: CommentsObject,
    onClickUser: (userId: Int) -> Unit,
    onClickRespond: (comment: CommentsObject) -> Unit,
    onClickShowReplies: (commentId: Int) -> Unit,
    onClickOptions: (comment: CommentsObject) -> Unit,
    showReplies: MutableState<Boolean> = mutableStateOf(false),
    isReply: Boolean = false
) {
    Column(
        modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(
            start = if (isReply) 32.dp else 0.dp
        )
    ) {
        Row(modifier = Modifier.padding(start = 16.dp)) {
            UserAvatar(
                modifier = Modifier.clickable {
                    // Taps on an avatar without a user are ignored rather than reported.
                    comment.user?.let { onClickUser(it.id) }
                }, avatar = comment.user, size = 35f
            )
            Row {
                Column {
                    CommentHeader(comment, true, onOptions = {
                        onClickOptions.invoke(comment)
                    })
                    Row(
                        modifier = Modifier.padding(
                            end = 16.dp,
                            start = 8.dp
                        )
                    ) {
                        // While publishing, the body is replaced by the publishing label drawn in
                        // disabledColor.
                        Text(
                            text = if (comment.isProgressPublish)
                                stringResource(R.string.publishing) else
                                (comment.body),
                            modifier = Modifier.padding(vertical = 4.dp),
                            color = if (comment.isProgressPublish) disabledColor else swatch5,
                            overflow = TextOverflow.Ellipsis,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                    // The action row exists only for published comments; a comment still
                    // publishing gets a taller 16 dp spacer in place of the row and its 4 dp
                    // spacer.
                    if (!comment.isProgressPublish) {
                        Row(
                            modifier = Modifier
                                .padding(end = 16.dp, start = 8.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            if (!isReply)
                                Text(
                                    text = stringResource(R.string.reply),
                                    modifier = Modifier
                                        .clickable {
                                            onClickRespond.invoke(comment)
                                        }
                                        .padding(vertical = 4.dp),
                                    color = accentColor,
                                    textAlign = TextAlign.Start,
                                    overflow = TextOverflow.Ellipsis,
                                    style = MaterialTheme.typography.bodyMedium
                                )
                            // The toggle appears only on top-level comments with a non-zero
                            // replyCount and passes comment.id back; its arrow and label follow
                            // showReplies.
                            if (comment.replyCount != 0 && !isReply) Row(
                                modifier = Modifier
                                    .padding(end = 16.dp)
                                    .clickable {
                                        (onClickShowReplies.invoke(comment.id))
                                    },
                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    painter = painterResource(
                                        if (showReplies.value) R.drawable.ic_arrow_up
                                        else R.drawable.ic_arrow_down
                                    ),
                                    contentDescription = null,
                                    tint = accentColor
                                )
                                // Closed, the label is a plural picked by replyCount and also
                                // filled with it, so a count of 1 and a count of 5 can use
                                // different wordings; open, it shows the hide string.
                                Text(
                                    text = (if (showReplies.value)
                                        stringResource(R.string.hide)
                                    else
                                        pluralStringResource(
                                            R.plurals.show_replies,
                                            comment.replyCount,
                                            comment.replyCount
                                        )),
                                    modifier = Modifier.padding(vertical = 4.dp),
                                    color = accentColor,
                                    overflow = TextOverflow.Ellipsis,
                                    style = MaterialTheme.typography.bodyMedium
                                )
                            }
                        }
                        Spacer(modifier = Modifier.padding(vertical = 4.dp))
                    } else {
                        Spacer(modifier = Modifier.padding(vertical = 16.dp))
                    }
                }
            }
        }
    }
}

/**
 * Five top-level skeleton rows stacked in a column.
 */
@Composable
fun CommentPlaceholderList() {
    Column {
        CommentPlaceholder()
        CommentPlaceholder()
        CommentPlaceholder()
        CommentPlaceholder()
        CommentPlaceholder()
    }
}

/**
 * Skeleton with the same outline as CommentItem: an avatar, a header bar with a second bar pushed
 * to the right end by weight(1f), and a body bar. reply = true adds the same 32 dp indent that a
 * reply row gets.
 */
@Composable
fun CommentPlaceholder(reply: Boolean = false) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = if (reply) 32.dp else 0.dp)
    ) {
        Row {
            Row(
                modifier = Modifier
                    .padding(16.dp, 16.dp, 0.dp, 16.dp)
            ) {
                AvatarPlaceholder()
            }
            Column {
                Row {
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        SkeletonBar(padding = PaddingValues(8.dp, 16.dp, 8.dp, 16.dp))
                    }
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.End
                    ) {
                        SkeletonBar(60.dp)
                    }
                }
                Row(modifier = Modifier.padding(end = 16.dp)) {
                    SkeletonBar(padding = PaddingValues(8.dp, 16.dp, 8.dp, 16.dp))
                }
            }
        }
    }
}

/**
 * Input bar for a new comment or a reply. commentRespond holds the comment being answered. While
 * it is non-null, a banner names that comment's author and the field is prefilled with an @
 * mention. The caller supplies this state, and the composable itself clears it after a send.
 */
@Composable
fun CommentInput(
    user: UserObject,
    commentRespond: MutableState<CommentsObject?>,
    onClickSend: (textComm: String) -> Unit,
    onClickCancel: () -> Unit
) {
    var textComment by rememberSaveable(commentRespond.value) {
        // Evaluated again whenever commentRespond changes, so a new reply target refills the
        // field. With a null username the concatenation gives "@null".
        mutableStateOf(if (commentRespond.value != null) "@" + commentRespond.value?.user?.username else "")
    }
    // The send icon only shows once the text is non-empty, and it is hidden again after sending
    // or when the reply target changes (the text is reseeded then).
    val showSend = rememberSaveable(commentRespond.value) { mutableStateOf(false) }
    // Created once and attached to the field, so focus can be requested whenever a reply target is
    // set.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    Column {
        if (commentRespond.value != null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(replyBannerColor, RectangleShape)
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.replying),
                    color = swatch5,
                    style = MaterialTheme.typography.bodyLarge
                )
                Text(
                    text = " " + commentRespond.value?.user?.username,
                    color = Color.Black,
                    style = MaterialTheme.typography.bodyLarge
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = null,
                        modifier = Modifier
                            .clickable {
                                // The close icon only calls onClickCancel; commentRespond is not
                                // changed here, so leaving reply mode is up to the caller.
                                onClickCancel()
                            }
                    )
                }
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.secondaryContainer, RectangleShape)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            UserAvatar(avatar = user, size = 35f)
            // Single-line field, with the send icon inside it as the trailing icon.
            TextField(
                value = textComment,
                onValueChange = { newValue ->
                    textComment = newValue
                    showSend.value = textComment != "" // Affiche le bouton uniquement si du texte est saisi
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp)
                    .focusRequester(focusRequester)
                    .onGloballyPositioned {
                        // Runs on every layout pass of the field, so focus is requested again each
                        // time the field is positioned while a reply target exists; once a send
                        // clears the target, no further requests are made.
                        if (commentRespond.value != null) {
                            focusRequester.requestFocus()
                        }
                    },
                placeholder = { Text(text = stringResource(R.string.comment_placeholder)) },
                trailingIcon = {
                    if (showSend.value) Icon(
                        imageVector = Icons.Filled.Send,
                        contentDescription = stringResource(R.string.send),
                        modifier = Modifier.clickable {
                            // The order matters. The caller gets the text before the field is
                            // emptied. Then the send icon is hidden and the reply target is
                            // dropped, which also rekeys the remembered text and flag. Last, focus
                            // is cleared.
                            onClickSend.invoke(textComment)
                            textComment = ""
                            showSend.value = false
                            commentRespond.value = null
                            focusManager.clearFocus()
                        },
                        tint = swatch5
                    )
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                maxLines = 1,
                shape = MaterialTheme.shapes.large,
                colors = TextFieldDefaults.colors(
                    focusedTextColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    unfocusedTextColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    focusedContainerColor = MaterialTheme.colorScheme.primaryContainer,
                    unfocusedContainerColor = MaterialTheme.colorScheme.primaryContainer
                ),
            )
        }
    }
}


/**
 * Invitation card in which the whole surface and the inner outlined button both call onClick. A
 * modifier from the caller replaces the default, including its 16 dp horizontal padding, and the
 * card then adds full width and wrapped height.
 */
@Composable
fun ActionButton(
    modifier: Modifier = Modifier.padding(horizontal = 16.dp),
    onClick: () -> Unit = {}
) {
    ContentCard(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable { onClick() },
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.secondaryContainer,
            contentColor = MaterialTheme.colorScheme.onSecondaryContainer
        )
    ) {
        Box {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Row {
                    Text(
                        text = stringResource(R.string.comment_invite),
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .fillMaxWidth(),
                        color = swatch5,
                        textAlign = TextAlign.Center,
                        maxLines = 3,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    OutlinedButton(
                        onClick = { onClick() },
                        modifier = Modifier.widthIn(0.dp, 448.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.outlinedButtonColors(
                            containerColor = MaterialTheme.colorScheme.secondaryContainer,
                            contentColor = accentColor
                        ),
                        border = BorderStroke(1.dp, accentColor)
                    ) {
                        Text(text = stringResource(R.string.label_action))
                    }
                }
            }
        }
    }
}

/** A round stand-in for the author's avatar while the comments load. */
@Composable
private fun AvatarPlaceholder() {
    // The 35 dp circle matches the size 35 given to UserAvatar in the comment rows, so the
    // skeleton avatar lines up with the real one.
    Box(
        modifier = Modifier
            .size(35.dp)
            .background(ColorAnimations.infiniteColor(), CircleShape)
    )
}
