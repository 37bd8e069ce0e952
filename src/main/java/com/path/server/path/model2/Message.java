/*
 * Builds the display strings for a chat message on top of the stored fields in MessageBase: status
 * line, time divider, summary, media title, clock value and a video download request. Each is
 * derived from the extension type, payload, timestamp, city, location and read receipts, then
 * cached on the instance. The overriding setters clear whichever caches depend on the field they
 * change. The two dated texts share one reference date, so asking for either with a new date drops
 * the other. Read receipts are added under a lock keyed by message id, taken from a pool shared by
 * all messages.
 */
package com.path.server.path.model2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.App;
import com.path.base.pools.ReusableStringBuilderPool;
import com.path.base.pools.ReusableStringBuilderPool$ReusableStringBuilder;
import com.path.base.util.TimeUtil;
import com.path.base.util.network.CachedDownloadUtil.DownloadRequest;
import com.path.base.views.helpers.Clock.Value;
import com.path.common.util.Strings;
import com.path.common.util.bugs.ErrorReporting;
import com.path.common.util.guava.Iterables;
import com.path.common.util.guava.Objects;
import com.path.common.util.guava.Preconditions;
import com.path.common.util.sync.NamedLockPool;
import com.path.common.util.view.PathHtml;
import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.payloads.AudioPayload;
import com.path.messagebase.payloads.BookPayload;
import com.path.messagebase.payloads.CacheableTextPayload;
import com.path.messagebase.payloads.CallPayload;
import com.path.messagebase.payloads.MapPayload;
import com.path.messagebase.payloads.MetadataPayload;
import com.path.messagebase.payloads.MoviePayload;
import com.path.messagebase.payloads.MusicPayload;
import com.path.messagebase.payloads.PayloadWithFile;
import com.path.messagebase.payloads.PhotoPayload;
import com.path.messagebase.payloads.PlacePayload;
import com.path.messagebase.payloads.StickerPayload;
import com.path.messagebase.payloads.TvShowPayload;
import com.path.messagebase.payloads.VideoPayload;
import com.path.model.BookModel;
import com.path.model.ConversationModel;
import com.path.model.FoursquarePlaceModel;
import com.path.model.ItunesMusicModel;
import com.path.model.MovieModel;
import com.path.model.PaperboyMessageableModel;
import com.path.model.ProductModel;
import com.path.model.StickerPackModel;
import com.path.model.TvModel;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * The transient fields are view caches derived from other fields, so after Java deserialization
 * they start null and are rebuilt on first use.
 */
@GenerateJsonProcessor
public class Message extends MessageBase implements SupportsUpdateNotNull<Message>, ValidateIncoming, Serializable, Comparable {
    /**
     * DateFormat instances are not thread-safe, so these shared formatters are used only inside
     * the synchronized helpers below, each locking on its own formatter.
     */
    private static final DateFormat __SAME_YEAR_DATE_FORMAT = TimeUtil.getShortMonthDayFormat();
    private static final DateFormat __OLDER_DATE_FORMAT = DateFormat.getDateInstance(DateFormat.MEDIUM);
    private static final DateFormat __TIME_FORMAT = DateFormat.getTimeInstance(DateFormat.SHORT);
    /**
     * Static, so every Message instance shares one pool; lock() and unlock() select the lock by
     * message id.
     */
    private static NamedLockPool serializedFieldsLock = new NamedLockPool(5, true);
    private String summary;
    private transient DownloadRequest videoDownloadRequest;
    /**
     * Reference "now" used to build both cachedStatusText and cachedTimeDividerText; moving it to
     * another date invalidates both caches.
     */
    private Date nowTimestamp;
    private transient CharSequence cachedStatusText;
    private transient CharSequence cachedTimeDividerText;
    private transient Spanned cachedMediaTitle;
    private transient Value clockValue;
    /**
     * Read-receipt count when cachedStatusText was last built; the initial -1 never equals a map
     * size, so the first call always rebuilds.
     */
    private int numRead = -1;

    // locks are keyed by the message id; messages without an id are not locked
    public void lock() {
        if (this.id != null) {
            serializedFieldsLock.lock(this.id);
        }
    }

    public void unlock() {
        if (this.id != null) {
            serializedFieldsLock.unlock(this.id);
        }
    }

    /**
     * Needs a non-null date, since date.equals is called directly. If nowTimestamp is still null,
     * the equals check is false, so cachedStatusText is cleared as well before the divider is
     * rebuilt.
     */
    public CharSequence getTimeDividerText(Date date) {
        if (this.cachedTimeDividerText == null || this.nowTimestamp == null || !this.nowTimestamp.equals(date)) {
            if (!date.equals(this.nowTimestamp)) {
                this.cachedStatusText = null;
            }
            this.nowTimestamp = date;
            // The built string is parsed by PathHtml.fromHtml, so the cached value is styled text
            // rather than the raw string.
            this.cachedTimeDividerText = PathHtml.fromHtml(createTimeDividerString(date));
        }
        return this.cachedTimeDividerText;
    }

    public CharSequence getStatusText(Date date) {
        // Recomputes when the reference date moves or the number of read receipts changes.
        // nowTimestamp is shared with getTimeDividerText, so a new date in either one clears the
        // other's cached text.
        if (this.cachedStatusText == null || this.nowTimestamp == null || !this.nowTimestamp.equals(date) || this.numRead != getReadReceiptMap().size()) {
            if (!date.equals(this.nowTimestamp)) {
                this.cachedTimeDividerText = null;
            }
            this.nowTimestamp = date;
            this.numRead = getReadReceiptMap().size();
            // A new receipt makes numRead differ from the map size, which forces this rebuild
            // without any setter clearing the cache.
            this.cachedStatusText = PathHtml.fromHtml(createStatusString(date));
        }
        return this.cachedStatusText;
    }

    /**
     * Picks one of three forms. Own messages go to createOutgoingStatusString. Incoming SYSTEM or
     * PREMIUM messages, or any message in a conversation with non-user participants, always show a
     * location, using a fallback resource when there is none. Other incoming messages show
     * location and time, or time alone. The date parameter reaches only the outgoing branch; the
     * incoming branches pass the message's own timestamp to getTimeString as the reference.
     */
    public String createStatusString(Date date) {
        Context context = App.getContext();
        String status = null;
        Resources resources = context.getResources();
        // A conversation with more than one messageable is treated as a group, which changes how
        // outgoing read status is worded.
        boolean isGroup = getConversation().getMessageables().size() > 1;
        boolean hasNonUsers = !getConversation().areAllParticipantsUsers();
        if (isMine()) {
            status = createOutgoingStatusString(date, isGroup);
        } else if (getExtensionType() == ExtensionType.SYSTEM || getExtensionType() == ExtensionType.PREMIUM || hasNonUsers) {
            String relevantLocation = getRelevantLocation();
            if (relevantLocation == null) {
                relevantLocation = resources.getString(2131231919);
            }
            status = resources.getString(2131230927, relevantLocation, getTimeString(getTimestamp()));
        } else {
            String relevantLocation = getRelevantLocation();
            if (relevantLocation != null) {
                status = resources.getString(2131230926, relevantLocation, getTimeString(getTimestamp()));
            } else {
                // No location here, so the time is formatted through createStatusTimeString with
                // no prefix.
                status = createStatusTimeString(null, getTimestamp(), 2131230928);
            }
        }
        return status;
    }

    /**
     * Readers are resolved from the read-receipt keys through PaperboyMessageableModel, and the
     * lookup is skipped when there are no receipts. NEW and PENDING map to the same resource. SYNC
     * describes who has read the message, and CANCELLED has its own text. Any other status gives
     * null.
     */
    private String createOutgoingStatusString(Date date, boolean isGroup) {
        Set<String> readerIds = getReadReceiptMap().keySet();
        PaperboyMessageableModel messageableModel = App.getInstance(PaperboyMessageableModel.class);
        List<Messageable> readers;
        if (readerIds.size() > 0) {
            readers = messageableModel.getMessageables(readerIds, true, false);
        } else {
            readers = new ArrayList<>(0);
        }
        Context context = App.getContext();
        String status;
        switch (getRecordStatus()) {
            case NEW:
                status = context.getString(2131230925);
                break;
            case SYNC: {
                int readCount = readers.size();
                if (isGroup) {
                    // When the resolved reader count equals the participant count, everyone has
                    // read the message and a single summary string is used instead of names.
                    if (getConversation().getMessageables().size() == readCount) {
                        status = context.getString(2131230921);
                        break;
                    }
                    // lists the first names of the participants who have read the message
                    switch (readCount) {
                        case 0:
                            return context.getString(2131230885);
                        case 1:
                            return context.getString(2131230922, readers.get(0).getFirstName());
                        case 2:
                            return context.getString(2131230923,
                                    context.getString(2131230915, readers.get(0).getFirstName(), readers.get(1).getFirstName()));
                        // For three or more readers, all names but the last are joined with the
                        // separator, then the last is attached with a separate resource. For
                        // example, readers A, B and C build "A", separator, "B" in the builder,
                        // and C is passed as the final argument.
                        default: {
                            String separator = context.getString(2131230914);
                            // The pooled builder is handed back by toStringAndRelease; that call
                            // is the only exit from this branch, so the builder is returned before
                            // the string is formatted.
                            ReusableStringBuilderPool$ReusableStringBuilder builder = ReusableStringBuilderPool.getInstance().obtain();
                            int lastIndex = readCount - 1;
                            for (int index = 0; index < lastIndex; index++) {
                                if (index > 0) {
                                    builder.append(separator);
                                }
                                builder.append(readers.get(index).getFirstName());
                            }
                            return context.getString(2131230923,
                                    context.getString(2131230913, builder.toStringAndRelease(), readers.get(lastIndex).getFirstName()));
                        }
                    }
                }
                // In a one-to-one conversation, any read receipt yields a "read" string carrying
                // the receipt time from getTimeString; otherwise it uses the same resource as zero
                // group readers.
                status = readCount > 0 ? context.getString(2131230924, getTimeString(date)) : context.getString(2131230885);
                break;
            }
            case CANCELLED:
                status = context.getString(2131230890);
                break;
            case PENDING:
                status = context.getString(2131230925);
                break;
            default:
                status = null;
                break;
        }
        return status;
    }

    /**
     * Formats the time of the first read receipt the map yields, or the message timestamp if there
     * are none, relative to date as "now". Calendar year and day-of-year are compared. For
     * example, now on day 100 and a timestamp on day 97 of the same year gives dayDiff 3, which
     * uses the short month-day format. A dayDiff of zero or less gives the time of day, and
     * exactly 1 gives a fixed resource.
     */
    private String getTimeString(Date date) {
        Context context = App.getContext();
        // The map comes from getReadReceiptMap, so it is a HashMap unless MessageBase supplied
        // another; with several receipts, which one counts as first depends on that map's
        // iteration order.
        MetadataPayload metadataPayload = Iterables.getFirst(getReadReceiptMap().values(), null);
        Date timestamp = metadataPayload != null ? metadataPayload.getTimestamp() : getTimestamp();
        Calendar timestampCalendar = Calendar.getInstance();
        timestampCalendar.setTime(timestamp);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(date);
        // Only the same year counts as recent. Dec 31 against Jan 1 of the next year falls through
        // to the medium date format even though just one day apart.
        boolean sameYear = nowCalendar.get(Calendar.YEAR) == timestampCalendar.get(Calendar.YEAR);
        int dayDiff = nowCalendar.get(Calendar.DAY_OF_YEAR) - timestampCalendar.get(Calendar.DAY_OF_YEAR);
        if (sameYear && dayDiff < 1) {
            return formatTime(timestamp);
        } else if (sameYear && dayDiff == 1) {
            return context.getString(2131230936);
        } else {
            if (sameYear && dayDiff <= 5) {
                // A formatter is obtained from TimeUtil on each call here, so no shared-instance
                // lock is taken.
                return TimeUtil.getShortMonthDayFormat().format(timestamp);
            }
            if (sameYear) {
                return formatForSameYear(timestamp);
            }
            return formatForOlder(timestamp);
        }
    }

    private static String formatForSameYear(Date date) {
        synchronized (__SAME_YEAR_DATE_FORMAT) {
            return __SAME_YEAR_DATE_FORMAT.format(date);
        }
    }

    private static String formatForOlder(Date date) {
        synchronized (__OLDER_DATE_FORMAT) {
            return __OLDER_DATE_FORMAT.format(date);
        }
    }

    private static String formatTime(Date date) {
        synchronized (__TIME_FORMAT) {
            return __TIME_FORMAT.format(date);
        }
    }

    /**
     * Computed once by createSummary and kept; setSummary(null) forces the next call to compute it
     * again.
     */
    public String getSummary() {
        if (this.summary == null) {
            this.summary = createSummary();
        }
        return this.summary;
    }

    /**
     * Cached after the first successful build. Non-video messages, or video messages without a
     * video payload, are reported and return null without caching, so each later call reports
     * again.
     */
    @JsonIgnore
    public DownloadRequest getVideoDownloadRequest() {
        if (this.videoDownloadRequest != null) {
            return this.videoDownloadRequest;
        }
        ExtensionType extensionType = getExtensionType();
        if (!ExtensionType.VIDEO.equals(extensionType)) {
            ErrorReporting.report("calling get video download request for a non video message :/");
            return null;
        }
        VideoPayload payloadAsVideo = getPayloadAsVideo();
        if (payloadAsVideo == null) {
            ErrorReporting.report("type is video message but cannot find the video itself :( " + getId());
            return null;
        }
        // The cache key is "msg_video_" followed by the message id, so each message id maps to one
        // download entry.
        this.videoDownloadRequest = new DownloadRequest("msg_video_" + getId(), payloadAsVideo.getUrl());
        return this.videoDownloadRequest;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Maps the extension type to one line of preview text. Fixed types use resources, text and
     * system messages use their payload text, and media types use their payload title. A null
     * result becomes an empty string, so callers never get null.
     */
    public String createSummary() {
        String text;
        ExtensionType extensionType = getExtensionType();
        Resources resources = App.getContext().getResources();
        switch (extensionType) {
            case TEXT:
            case SYSTEM:
                text = getPayloadAsCacheableTextPayload().getText();
                break;
            case MAP:
                text = resources.getString(2131230894);
                break;
            case PREMIUM:
                text = resources.getString(2131231929);
                break;
            case STICKER:
                // The product is looked up with the sticker pack's id. An unknown pack, an unknown
                // product or a free auto-download product all produce the generic sticker text;
                // only otherwise is the pack title included.
                StickerPack stickerPack = StickerPackModel.getInstance().getById(getPayloadAsSticker().getPackId());
                Product product = stickerPack != null ? ProductModel.getInstance().getById(stickerPack.getId()) : null;
                if (stickerPack == null || product == null || product.isFreeAndShouldAutoDownload()) {
                    text = resources.getString(2131230931);
                    break;
                } else {
                    text = resources.getString(2131230930, stickerPack.getTitle());
                    break;
                }
            case OK:
                text = resources.getString(2131230891);
                break;
            case NAI:
                text = "X";
                break;
            case NUDGE:
                text = "?";
                break;
            case PLACE:
                // Place, book, music, movie and TV cases share a pattern: payload title first,
                // then the cached model entry when the title is blank. If the lookup finds
                // nothing, the blank title is kept as is.
                text = getPayloadAsPlace().getTitle();
                if (StringUtils.isBlank(text)) {
                    FoursquarePlace place = FoursquarePlaceModel.getInstance().getById(getPayloadAsPlace().getPlaceId());
                    if (place != null) {
                        text = place.getName();
                    }
                }
                break;
            case BOOK:
                text = getPayloadAsBook().getTitle();
                if (StringUtils.isBlank(text)) {
                    Book book = BookModel.getBookModel().getById(getPayloadAsBook().getBookId());
                    if (book != null) {
                        text = book.getTitle();
                    }
                }
                break;
            case MUSIC:
                text = getPayloadAsMusic().getTitle();
                if (StringUtils.isBlank(text)) {
                    ItunesMusic music = ItunesMusicModel.getInstance().getById(getPayloadAsMusic().getMusicId());
                    if (music != null) {
                        text = music.getTrackName();
                    }
                }
                break;
            case MOVIE:
                text = getPayloadAsMovie().getTitle();
                if (StringUtils.isBlank(text)) {
                    Movie movie = MovieModel.getInstance().getById(getPayloadAsMovie().getMovieId());
                    if (movie != null) {
                        text = movie.getTitle();
                    }
                }
                break;
            case TV_SHOW:
                text = getPayloadAsTvShow().getTitle();
                if (StringUtils.isBlank(text)) {
                    TvItem item = TvModel.getInstance().getById(getPayloadAsTvShow().getShowId());
                    if (item != null) {
                        text = item.getItemTitle();
                    }
                }
                break;
            case CALL:
                text = resources.getString(2131230882);
                break;
            case PHOTO:
                text = resources.getString(2131230919);
                break;
            case AUDIO:
                // DateUtils.formatElapsedTime takes seconds, so a duration of 75 gives "01:15".
                text = resources.getString(2131230881, DateUtils.formatElapsedTime((long) getPayloadAsAudio().getDuration()));
                break;
            case VIDEO:
                text = resources.getString(2131230935);
                break;
            default:
                text = null;
                break;
        }
        if (text == null) {
            return "";
        }
        return text;
    }

    /**
     * Same date ladder as getTimeString, but always built from the message timestamp and always
     * carries the time of day. Today uses a one-argument resource; every other case uses a
     * two-argument resource holding a day label and the time.
     */
    private String createTimeDividerString(Date date) {
        Context context = App.getContext();
        Date timestamp = getTimestamp();
        Calendar timestampCalendar = Calendar.getInstance();
        timestampCalendar.setTime(timestamp);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(date);
        boolean sameYear = nowCalendar.get(Calendar.YEAR) == timestampCalendar.get(Calendar.YEAR);
        int dayDiff = nowCalendar.get(Calendar.DAY_OF_YEAR) - timestampCalendar.get(Calendar.DAY_OF_YEAR);
        if (sameYear && dayDiff < 1) {
            return context.getString(2131230896, formatTime(timestamp));
        }
        if (sameYear && dayDiff == 1) {
            return context.getString(2131230895, context.getString(2131230936), formatTime(timestamp));
        }
        if (sameYear && dayDiff <= 5) {
            return context.getString(2131230895, TimeUtil.getShortMonthDayFormat().format(timestamp), formatTime(timestamp));
        }
        if (sameYear) {
            return context.getString(2131230895, formatForSameYear(timestamp), formatTime(timestamp));
        }
        return context.getString(2131230895, formatForOlder(timestamp), formatTime(timestamp));
    }

    /**
     * The prefix is optional and chooses between a two-argument and a one-argument form of resId.
     * The time comes from getTimeString with date as the reference.
     */
    private String createStatusTimeString(String prefix, Date date, int resId) {
        Context context = App.getContext();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (prefix != null) {
            return context.getString(resId, prefix, getTimeString(date));
        }
        return context.getString(resId, getTimeString(date));
    }

    /**
     * Builds a bold title, a newline only when both parts exist, and then the subtitle. The bold
     * span is set before the subtitle is appended, so it covers only the title. For example, title
     * "T" and subtitle "S" give "T\nS" with bold on the first character. Types other than the four
     * media types give an empty result, and that empty result is cached.
     */
    public Spanned getMediaTitle() {
        String subTitle;
        if (this.cachedMediaTitle == null) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String title = null;
            switch (getExtensionType()) {
                case MUSIC:
                    MusicPayload payloadAsMusic = getPayloadAsMusic();
                    title = payloadAsMusic.getTitle();
                    ItunesMusic music = ItunesMusicModel.getInstance().getById(payloadAsMusic.getMusicId());
                    if (music != null) {
                        subTitle = music.getArtistName();
                    } else {
                        subTitle = null;
                    }
                    break;
                case MOVIE:
                    title = getPayloadAsMovie().getTitle();
                    subTitle = null;
                    break;
                case TV_SHOW:
                    TvShowPayload payloadAsTvShow = getPayloadAsTvShow();
                    title = payloadAsTvShow.getTitle();
                    // An empty TV subtitle counts as absent, so no trailing newline is added after
                    // the title.
                    subTitle = StringUtils.isNotEmpty(payloadAsTvShow.getSubTitle()) ? payloadAsTvShow.getSubTitle() : null;
                    break;
                case BOOK:
                    BookPayload payloadAsBook = getPayloadAsBook();
                    title = payloadAsBook.getTitle();
                    subTitle = payloadAsBook.getSubTitle();
                    break;
                default:
                    subTitle = null;
                    break;
            }
            if (title != null) {
                spannableStringBuilder.append(title);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringBuilder.length(), 0);
            }
            if (!(title == null || subTitle == null)) {
                spannableStringBuilder.append("\n");
            }
            if (subTitle != null) {
                spannableStringBuilder.append(subTitle);
            }
            // music titles without an artist name are not cached
            if (subTitle == null && getExtensionType() == ExtensionType.MUSIC) {
                return spannableStringBuilder;
            }
            this.cachedMediaTitle = spannableStringBuilder;
        }
        return this.cachedMediaTitle;
    }

    /**
     * Location takes precedence over city; null only when both are null.
     */
    private String getRelevantLocation() {
        String city = getCity();
        String location = getLocation();
        if (location != null) {
            return location;
        }
        return city;
    }

    /**
     * The same precedence applied to a metadata payload, with a null payload giving null.
     */
    private static String getRelevantLocation(MetadataPayload metadataPayload) {
        if (metadataPayload == null) {
            return null;
        }
        String location = metadataPayload.getLocation();
        String city = metadataPayload.getCity();
        return location != null ? location : city;
    }

    /**
     * Requires a timestamp and an extension type. The listed types also require a payload, while
     * types not listed, such as OK, NAI, NUDGE and CALL, pass without one. Any exception from the
     * checks, including the null-check failures, is caught and reported as false.
     */
    @Override
    public boolean validate() {
        boolean valid = false;
        try {
            Preconditions.checkNotNull(this.timestamp);
            ExtensionType extensionType = getExtensionType();
            Preconditions.checkNotNull(extensionType);
            switch (extensionType) {
                case TEXT:
                case SYSTEM:
                case PREMIUM:
                case STICKER:
                case MAP:
                case PLACE:
                case BOOK:
                case MUSIC:
                case MOVIE:
                case TV_SHOW:
                case PHOTO:
                case AUDIO:
                case VIDEO:
                    Preconditions.checkNotNull(getPayload());
                    break;
            }
            valid = true;
        } catch (Throwable th) {
            // a failed check leaves the message invalid
        }
        return valid;
    }

    public boolean isRead() {
        // A null read flag counts as unread.
        return Boolean.TRUE.equals(getRead());
    }

    /**
     * For payloads with a file, a receipt is due only once the file is processed and no receipt
     * from this jabberId is stored yet. For other payloads, it depends only on the read flag.
     */
    public boolean shouldSendReadReceipt(String jabberId) {
        return getPayload() instanceof PayloadWithFile
                ? ((PayloadWithFile) getPayload()).isProcessed() && getReadReceiptMap().get(jabberId) == null
                : !isRead();
    }

    public MetadataPayload getMetadataPayload() {
        // A new payload is built on every call from the current city, location and timestamp
        // string.
        MetadataPayload metadataPayload = new MetadataPayload();
        metadataPayload.setCity(this.city);
        metadataPayload.setLocation(this.location);
        metadataPayload.setTimestampString(getTimestampString());
        return metadataPayload;
    }

    /**
     * Goes through the overriding setters, so the affected caches are cleared; a null payload
     * leaves the message unchanged.
     */
    public void setMetadata(MetadataPayload metadataPayload) {
        if (metadataPayload != null) {
            setCity(metadataPayload.getCity());
            setLocation(metadataPayload.getLocation());
            setTimestamp(metadataPayload.getTimestamp());
            setTimestampString(metadataPayload.getTimestampString());
        }
    }

    @Override // com.path.server.path.model2.MessageBase
    public void setCity(String city) {
        // The status text and clock value depend on city, so they are cleared, only on a real change.
        if (!Strings.equals(this.city, city)) {
            super.setCity(city);
            this.cachedStatusText = null;
            this.clockValue = null;
        }
    }

    @Override // com.path.server.path.model2.MessageBase
    public void setLocation(String location) {
        if (!Strings.equals(this.location, location)) {
            super.setLocation(location);
            this.cachedStatusText = null;
            this.clockValue = null;
        }
    }

    @Override // com.path.server.path.model2.MessageBase
    public void setRecordStatus(RecordStatus recordStatus) {
        // Only the status text depends on record status, so the divider and clock caches are kept.
        if (getRecordStatus() != recordStatus) {
            this.cachedStatusText = null;
        }
        super.setRecordStatus(recordStatus);
    }

    @Override // com.path.server.path.model2.MessageBase
    public void setTimestamp(Date date) {
        // A changed timestamp affects every dated cache, so status text, divider text and clock
        // value are all dropped.
        if (!Objects.equal(this.timestamp, date)) {
            super.setTimestamp(date);
            this.cachedStatusText = null;
            this.cachedTimeDividerText = null;
            this.clockValue = null;
        }
    }

    /**
     * Updates the existing Date in place when there is one, and creates it only when the timestamp
     * is null. timestampString is recomputed only on a real change, together with the cache reset.
     * Passing the current millis again changes nothing and keeps the caches.
     */
    public void setTimestamp(long millis) {
        Date timestamp = getTimestamp();
        boolean changed = false;
        if (timestamp == null) {
            timestamp = new Date(millis);
            this.timestamp = timestamp;
            changed = true;
        } else if (timestamp.getTime() != millis) {
            timestamp.setTime(millis);
            changed = true;
        }
        if (changed) {
            this.timestampString = MetadataPayload.formatDate(timestamp);
            this.cachedStatusText = null;
            this.cachedTimeDividerText = null;
            this.clockValue = null;
        }
    }

    /**
     * Looked up by convId through ConversationModel on every call; createStatusString calls it
     * twice.
     */
    public Conversation getConversation() {
        return ConversationModel.getInstance().getById(this.convId);
    }

    /**
     * Never returns null. On first access it installs an empty HashMap in MessageBase, so a getter
     * such as getStatusText can change base state.
     */
    @Override // com.path.server.path.model2.MessageBase
    public Map<String, MetadataPayload> getReadReceiptMap() {
        Map<String, MetadataPayload> readReceiptMap = super.getReadReceiptMap();
        if (readReceiptMap != null) {
            return readReceiptMap;
        }
        HashMap<String, MetadataPayload> newMap = new HashMap<>();
        super.setReadReceiptMap(newMap);
        return newMap;
    }

    public MetadataPayload getReadReceiptMetadata(String jabberId) {
        return getReadReceiptMap().get(jabberId);
    }

    /**
     * The first receipt for a jabberId wins: a null payload, a blank id or an existing entry
     * returns false. The check and the put happen under the id lock, so two concurrent callers on
     * messages with the same id cannot both store a receipt. A message with a null id takes no
     * lock.
     */
    public boolean setReadReceiptForJabberId(String jabberId, MetadataPayload metadataPayload) {
        if (metadataPayload == null || StringUtils.isBlank(jabberId)) {
            return false;
        }
        try {
            lock();
            if (getReadReceiptMetadata(jabberId) != null) {
                return false;
            }
            getReadReceiptMap().put(jabberId, metadataPayload);
            return true;
        } finally {
            unlock();
        }
    }

    public boolean wasContentPlayed() {
        // Own messages always count as played, whatever the stored flag says.
        if (isMine()) {
            return true;
        }
        return Boolean.TRUE.equals(getContentPlayed());
    }

    /**
     * Needs a non-null timestamp. The value is kept until the time, city or location changes.
     */
    public Value getClockValue() {
        if (this.clockValue == null) {
            // Same location-over-city rule as the status text; the label is attached only when one
            // of them is set.
            final String location = getRelevantLocation();
            this.clockValue = location == null ? Value.fromMillis(getTimestamp().getTime())
                    : Value.fromMillisWithText(getTimestamp().getTime(), location);
        }
        return this.clockValue;
    }

    public boolean isMine() {
        return Boolean.TRUE.equals(this.mine);
    }

    /**
     * Runs the summary and media-title builders so their caches are filled before the values are
     * read elsewhere.
     */
    public void cacheViewData() {
        getSummary();
        getMediaTitle();
    }

    @Override
    public String toString() {
        // Falls back to the extension type when there is no payload.
        if (getPayload() != null) {
            return getPayload().toString();
        }
        return getExtensionType().toString();
    }

    public Message() {
    }

    public Message(String id) {
        super(id);
    }

    /**
     * Forwards the stored columns unchanged to MessageBase; payload and read receipts arrive as
     * byte arrays there.
     */
    public Message(String id, String convId, Integer type, Long size, byte[] payloadBytes, Integer status, Boolean mine, String city, String location, Date timestamp, String timestampString, String parentThreadId, byte[] readReceiptBytes, Boolean read, Boolean contentPlayed) {
        super(id, convId, type, size, payloadBytes, status, mine, city, location, timestamp, timestampString, parentThreadId, readReceiptBytes, read, contentPlayed);
    }

    /**
     * Like the casts below, this returns null for a missing payload and throws ClassCastException
     * when the payload is of another type, so callers check the extension type first.
     */
    public MoviePayload getPayloadAsMovie() {
        return (MoviePayload) getPayload();
    }

    public TvShowPayload getPayloadAsTvShow() {
        return (TvShowPayload) getPayload();
    }

    public BookPayload getPayloadAsBook() {
        return (BookPayload) getPayload();
    }

    public PlacePayload getPayloadAsPlace() {
        return (PlacePayload) getPayload();
    }

    public CacheableTextPayload getPayloadAsCacheableTextPayload() {
        return (CacheableTextPayload) getPayload();
    }

    public MapPayload getPayloadAsMap() {
        return (MapPayload) getPayload();
    }

    public StickerPayload getPayloadAsSticker() {
        return (StickerPayload) getPayload();
    }

    public MusicPayload getPayloadAsMusic() {
        return (MusicPayload) getPayload();
    }

    public PhotoPayload getPayloadAsPhoto() {
        return (PhotoPayload) getPayload();
    }

    public VideoPayload getPayloadAsVideo() {
        return (VideoPayload) getPayload();
    }

    public AudioPayload getPayloadAsAudio() {
        return (AudioPayload) getPayload();
    }

    public CallPayload getPayloadAsCall() {
        return (CallPayload) getPayload();
    }

    /**
     * Orders messages by id string. Any non-Message compares as equal, returning 0.
     */
    @Override
    public int compareTo(Object obj) {
        if (!(obj instanceof Message)) {
            return 0;
        }
        return this.id.compareTo(((Message) obj).id);
    }
}
