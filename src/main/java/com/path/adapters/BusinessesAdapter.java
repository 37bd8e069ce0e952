/*
 * Shows a list of places as rows that display either an ambient-presence icon or the distance from
 * the device's last known location, plus an optional sample question. The adapter creates one
 * BusinessViewHolder per row. While active, it receives ambient-presence update events on the main
 * thread and passes each one to the holders of the row views currently attached, found through
 * their view tags. setActive starts and stops this listening, and it also switches the icon
 * animation on those rows.
 */
package com.path.adapters;

import android.location.Location;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.path.R;
import com.path.base.App;
import com.path.base.adapters.PlaceAdapter;
import com.path.base.adapters.PlaceViewHolder;
import com.path.base.util.LocationUtil;
import com.path.base.util.UnitLocale;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.views.helpers.BaseViewHelper;
import com.path.common.util.ViewTagger;
import com.path.controllers.AmbientPresenceController;
import com.path.events.ambient.AmbientPresenceUpdatedEvent;
import com.path.server.path.model2.AmbientPresence;
import com.path.server.path.model2.FoursquarePlace;
import com.path.util.AmbientPresenceUtil;
import com.path.views.AmbientPresenceIcon;

import de.greenrobot.event.EventBus;

public class BusinessesAdapter extends PlaceAdapter {
    /**
     * The list whose attached child views are walked to reach live holders; only rows currently
     * laid out are reached, not every item in the data.
     */
    private final ListView listView;
    private final EventBus eventBus;
    private final boolean showSampleQuestion;
    private final AmbientPresenceController ambientPresenceController;

    public BusinessesAdapter(ListView listView, boolean showSampleQuestion) {
        super(listView.getContext(), R.layout.row_business);

        this.listView = listView;
        // Services are fetched once at construction; the event bus is used only by setActive, to
        // register and unregister this adapter.
        eventBus = App.getService(EventBus.class);
        this.showSampleQuestion = showSampleQuestion;
        ambientPresenceController = App.getService(AmbientPresenceController.class);
    }

    @Override protected PlaceViewHolder createViewHolder(View view) {
        // Every holder gets the same flag and controller passed in here, so a different
        // showSampleQuestion needs a new adapter.
        return new BusinessViewHolder(view, showSampleQuestion, ambientPresenceController);
    }

    /**
     * Called by the event bus on the main thread while registered; a row whose tag is not a
     * BusinessViewHolder is skipped.
     */
    public void onEventMainThread(AmbientPresenceUpdatedEvent e) {
        for (int i = 0; i < listView.getChildCount(); i++) {
            View view = listView.getChildAt(i);
            Object holder = ViewTagger.getTag(view);
            if (holder instanceof BusinessViewHolder) {
                ((BusinessViewHolder) holder).updateAmbientPresence(e);
            }
        }

    }

    /**
     * Children are updated before registering or unregistering, so visible icons start or stop
     * animating at once; holders created after this call still start with listening true, their
     * default.
     */
    public void setActive(boolean listening) {
        updateChildrenListening(listening);
        if (listening) {
            eventBus.register(this, AmbientPresenceUpdatedEvent.class);
        } else {
            eventBus.unregister(this);
        }
    }

    private void updateChildrenListening(boolean listening) {
        for (int i = 0; i < listView.getChildCount(); i++) {
            View view = listView.getChildAt(i);
            Object holder = ViewTagger.getTag(view);
            if (holder instanceof BusinessViewHolder) {
                ((BusinessViewHolder) holder).setListening(listening);
            }
        }
    }

    /**
     * Holds one row's views plus the bound place's jabber id and latest presence, so later events
     * can be matched to the row and the ring state recomputed.
     */
    static class BusinessViewHolder extends PlaceViewHolder {
        private TextView distanceText;
        private TextView sampleQuestionView;
        private AmbientPresenceIcon ambientPresenceIcon;
        private final AmbientPresenceController ambientPresenceController;
        private final boolean showSampleQuestion;
        /**
         * Null until bind runs, so updates that arrive before then are ignored.
         */
        private String jabberId = null;
        private AmbientPresence ambientPresence;
        private boolean listening = true;

        public BusinessViewHolder(View v, boolean showSampleQuestion, AmbientPresenceController ambientPresenceController) {
            super(v);
            this.ambientPresenceController = ambientPresenceController;
            this.showSampleQuestion = showSampleQuestion;
            distanceText = (TextView) v.findViewById(R.id.distance);
            sampleQuestionView = (TextView) v.findViewById(R.id.sample_question);
            ambientPresenceIcon = (AmbientPresenceIcon) v.findViewById(R.id.ambient_presence_icon);
        }

        public void setListening(boolean listening) {
            this.listening = listening;
            updateAmbientIcon();
        }

        private void updateAmbientIcon() {
            // All three must hold to animate; any other state, including no presence, hides the
            // ring.
            if (ambientPresence != null && ambientPresence.isFresh() && listening) {
                ambientPresenceIcon.startAnimating();
            } else {
                ambientPresenceIcon.hideRing();
            }
        }

        public void updateAmbientPresence(AmbientPresenceUpdatedEvent e) {
            // Acts only when the event reports this row's jabber id; the presence is re-read from
            // the controller rather than taken from the event. If it comes back null, the stored
            // presence becomes null and the ring is hidden below.
            if (jabberId != null && e.isPresent(jabberId)) {
                ambientPresence = ambientPresenceController.getPresenceForJid(jabberId);
                if (ambientPresence != null) {
                    distanceText.setVisibility(View.GONE);
                    ambientPresenceIcon.setVisibility(View.VISIBLE);
                    ambientPresenceIcon.setAmbientPresence(AmbientPresenceUtil.PresenceLocation.LIST, ambientPresence, true);
                }
                updateAmbientIcon();
            }
        }

        @Override public void bind(HttpCachedImageLoader httpCachedImageLoader, FoursquarePlace place) {
            super.bind(httpCachedImageLoader, place);
            jabberId = place.getJabberId();
            // Presence decides the row layout: with one, the icon replaces the distance text;
            // without one, the icon is hidden and the distance is shown instead.
            ambientPresence = ambientPresenceController.getPresence(place);
            if (ambientPresence != null) {
                distanceText.setVisibility(View.GONE);
                ambientPresenceIcon.setVisibility(View.VISIBLE);
                ambientPresenceIcon.setAmbientPresence(AmbientPresenceUtil.PresenceLocation.LIST, ambientPresence, true);
            } else {
                ambientPresenceIcon.setVisibility(View.GONE);

                String distance = null;
                // Without a last known location the distance stays null and is passed to setText
                // as null.
                Location lastLocation = App.getContext().getLastLocation();
                if (lastLocation != null) {
                    // Place coordinates are turned into floats before measuring; the meters are
                    // then formatted in the device's unit system, e.g. 1500 m becomes kilometers
                    // under metric.
                    float distanceMeters = LocationUtil.distanceBetween(
                            lastLocation.getLatitude(), lastLocation.getLongitude(),
                            place.getLat().floatValue(), place.getLng().floatValue()
                    );
                    distance = UnitLocale.getDefault().format(distanceMeters);
                }
                BaseViewHelper.setText(distanceText, distance);
            }
            // Runs after both branches so the ring matches the presence just bound and the current
            // listening flag.
            updateAmbientIcon();

            // Both conditions are needed. When shown without a sample question the text is cleared.
            if (place.getSampleQuestionText() != null && showSampleQuestion) {
                sampleQuestionView.setText(place.getSampleQuestionText());
            } else if (showSampleQuestion) {
                // Reached only with the flag on and no question text, clearing text from a reused
                // row; with the flag off the view is never touched.
                sampleQuestionView.setText(null);
            }
        }

    }
}
