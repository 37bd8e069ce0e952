/*
 * A background task that loads a place by id from FoursquarePlaceModel and builds its leader
 * boards when the fragment asked for them. It then queues a FetchPlaceJob for the same id and
 * returns the place. On success the place is posted in a FetchedPlaceEvent, and exceptions go to
 * error reporting.
 */
package com.path.base.fragments;

import com.path.base.App;
import com.path.base.events.place.FetchedPlaceEvent;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.place.FetchPlaceJob;
import com.path.base.tasks.SafeBackgroundTaskWithoutNetwork;
import com.path.common.util.bugs.ErrorReporting;
import com.path.model.FoursquarePlaceModel;
import com.path.server.path.model2.FoursquarePlace;

import de.greenrobot.event.EventBus;

class PlaceFragment$FetchPlaceTask extends SafeBackgroundTaskWithoutNetwork {
  private final boolean withLeaderBoards;
  private final EventBus eventBus;
  private final JobManager jobManager;
  private final FoursquarePlaceModel foursquarePlaceModel;
  private final String placeId;

  @Override
  public Object call() {
    return fetchPlace();
  }

  @Override
  protected void onSuccess(Object result) {
    postEvent((FoursquarePlace)result);
  }

  PlaceFragment$FetchPlaceTask(PlaceFragment fragment, String placeId) {
    super(fragment);
    this.placeId = placeId;
    // The leader-board choice is read once here, so changing showLeaderBoards later has no effect
    // on this task.
    this.withLeaderBoards = fragment.showLeaderBoards();
    this.jobManager = App.get(JobManager.class);
    this.foursquarePlaceModel = App.get(FoursquarePlaceModel.class);
    this.eventBus = App.get(EventBus.class);
  }

  protected void postEvent(FoursquarePlace foursquarePlace) {
    eventBus.post(new FetchedPlaceEvent(foursquarePlace));
  }

  @Override
  protected void onException(Throwable t) {
    ErrorReporting.report(t);
  }

  public FoursquarePlace fetchPlace() {
    FoursquarePlace foursquarePlace = foursquarePlaceModel.getById(placeId);
    if (withLeaderBoards) {
        foursquarePlace.buildLeaderBoards();
    }
    // Queued on every run after the model read, with true and the same leader-board flag, while
    // the place just read is still returned and posted.
    jobManager.addJob(new FetchPlaceJob(placeId, true, withLeaderBoards));
    return foursquarePlace;
  }
}
