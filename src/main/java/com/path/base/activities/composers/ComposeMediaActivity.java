/*
 * Screen with four tabbed search pages (music, TV, movies, books) for choosing a media item to
 * attach to a moment. onCreate builds the adapter, labels one tab per fragment class, and selects
 * the tab named by an optional prefill bundle. The prefill bundle also becomes that fragment's
 * arguments. When a fragment posts a MediaSelectedEvent, the activity asks the fragment at that
 * class's index to fill the shared moment stub. If it accepts, the activity either returns the
 * stub to its caller or starts a follow-up screen, depending on the intent's "finish_on_choose"
 * flag.
 */
package com.path.base.activities.composers;

import com.path.base.R;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.path.base.App;
import com.path.base.activities.ActionBarActivity;
import com.path.base.events.MediaSelectedEvent;
import com.path.base.fragments.BaseFragment;
import com.path.base.util.BaseActivityHelper$LocationAccuracy;
import com.path.base.views.TabLayout;
import com.path.base.views.TextTabView;
import com.path.base.views.helpers.OverlayPlayer;
import com.path.common.util.IntentBuilder;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Strings;
import com.path.di.library.annotations.InjectView;
import com.path.mocks.BaseMock;

import java.util.List;

public class ComposeMediaActivity extends ActionBarActivity {

    @InjectView
    TabLayout tabLayout;
    @InjectView
    ViewPager viewPager;
    /**
     * Pager positions follow this order: music 0, TV 1, movies 2, books 3.
     */
    private final List<Class<? extends BaseFragment>> fragmentClasses = Lists.newArrayList(ComposeMusicFragment.class, ComposeTvFragment.class, ComposeMovieFragment.class, ComposeBookFragment.class);
    private ComposeHelper composeHelper;
    ComposeMediaActivity$FragmentAdapter fragmentAdapter;

    /**
     * With "finish_on_choose" true, a successful selection ends this screen and returns the moment
     * stub as the result.
     */
    public static Intent intentForMediaSelection(Context context) {
        return new Intent(context, ComposeMediaActivity.class).putExtra("finish_on_choose", true);
    }

    /**
     * The chosen class goes into the prefill bundle, which both selects the initial tab and
     * becomes that fragment's arguments.
     */
    public static Intent intentForMediaComposer(Context context, Class<? extends BaseSearchAndComposeFragment> fragment) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("selected_tab",fragment);

        return new Intent(context, ComposeMediaActivity.class)
                .putExtra("finish_on_choose", false)
                .putExtra("bundle_prefill", bundle);
    }

    public static Intent intentForSharing(Context context) {
        return new Intent(context, ComposeMediaActivity.class)
                .putExtra("finish_on_choose", false);
    }

    /**
     * Adds a "query" only when at least one part is given; for example, "Foo" and "Bar" give "Foo
     * Bar". Without a "finish_on_choose" extra, the flag reads as false.
     */
    public static Intent intentForComposeMusic(Context context, String artist, String song) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("selected_tab", ComposeMusicFragment.class);
        if (artist != null || song != null) {
            String query = Strings.nullToEmpty(Uri.decode(artist)) +
                    " " +
                    Strings.nullToEmpty(Uri.decode(song));

            bundle.putString("query", query);
        }

        return new Intent(context, ComposeMediaActivity.class)
                .putExtra("bundle_prefill", bundle);
    }

    @Override
    protected String getName() {
        return null;
    }

    @Override
    protected String getNextItemTitle() {
        return null;
    }

    @Override
    protected void onNextItemSelected() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.compose_media_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper is linked to this activity before initialize so it can restore state from
        // savedInstanceState.
        composeHelper = App.getService(ComposeHelper.class);
        composeHelper.setActivity(this);

        composeHelper.initialize(null, savedInstanceState);

        fragmentAdapter = new ComposeMediaActivity$FragmentAdapter(getFragmentManager(), fragmentClasses);

        int initialTab = 0;
        Bundle fragmentBundle = null;
        if (getIntent() != null) {
            fragmentBundle = getIntent().getBundleExtra("bundle_prefill");
            if (fragmentBundle != null) {
                // The whole prefill bundle, including any "query", becomes the arguments of the
                // selected tab's fragment; this must happen before the pager creates that
                // fragment.
                fragmentAdapter.putFragmentArguments((Class<? extends BaseFragment>) fragmentBundle.getSerializable("selected_tab"), fragmentBundle);
            }
        }

        final ComposeMediaActivity$TabSyncer syncer = new ComposeMediaActivity$TabSyncer(this);
        int index = 0;
        // Adds one labelled tab per class in list order, so tab and page indexes match.
        for (Class<? extends BaseFragment> classItem : fragmentClasses) {
            if (classItem.isAssignableFrom(ComposeMusicFragment.class)) {
                tabLayout.addTab(new TextTabView(tabLayout, R.string.compose_music_title));
            } else if (classItem.isAssignableFrom(ComposeMovieFragment.class)) {
                tabLayout.addTab(new TextTabView(tabLayout, R.string.compose_movies_title));
            } else if (classItem.isAssignableFrom(ComposeBookFragment.class)) {
                tabLayout.addTab(new TextTabView(tabLayout, R.string.compose_books_title));
            } else if (classItem.isAssignableFrom(ComposeTvFragment.class)) {
                tabLayout.addTab(new TextTabView(tabLayout, R.string.compose_tv_title));
            }
            // For example, a bundle naming ComposeMovieFragment matches at index 2, so the pager
            // opens on the movies page; with no bundle it stays at 0.
            if ((fragmentBundle != null) && classItem.isAssignableFrom((Class<? extends BaseFragment>) fragmentBundle.getSerializable("selected_tab"))) {
                initialTab = index;
            }
            index++;
        }

        viewPager.setAdapter(fragmentAdapter);
        // Both widgets report to the same syncer, which keeps their positions equal.
        tabLayout.setOnTabChangedListener(syncer);
        viewPager.setOnPageChangeListener(syncer);

        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);

        // Listeners are registered before this call, so a non-zero initial page reaches the syncer
        // and moves the tab strip as well.
        viewPager.setCurrentItem(initialTab);

        getHelper().setLocationAccuracy(BaseActivityHelper$LocationAccuracy.COARSE);
        // Selection events arrive in onEventMainThread.
        getHelper().getEventBus().register(this, MediaSelectedEvent.class);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // The search key toggles search on the current page and is consumed here.
            fragmentAdapter.toggleSearch(viewPager.getCurrentItem());
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Also receives the result of the follow-up screen started with request code 0 from
        // onEventMainThread.
        composeHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();

        OverlayPlayer.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        OverlayPlayer.getInstance().onPause();

        super.onPause();
    }

    @Override
    public void onBackPressed() {
        OverlayPlayer.getInstance().stopPlaybackNow();

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is torn down after the superclass's own destroy handling.
        composeHelper.onDestroy();
    }

    public void onEventMainThread(final MediaSelectedEvent event) {
        MomentDataStub momentDataStub = composeHelper.getMomentDataStub();
        // indexOf returns -1 for a class not in the list, and the adapter then returns false, so
        // nothing else happens.
        boolean result = fragmentAdapter.updateMomentData(fragmentClasses.indexOf(event.getSearchableClass()),momentDataStub,event.getPayload());
        if (result) {
            boolean finishOnChoose = false;
            Intent intent = getIntent();
            if (intent != null) {
                finishOnChoose = intent.getBooleanExtra("finish_on_choose", false);
            }

            if (finishOnChoose) {
                // Returns the filled moment stub to the caller and closes.
                setResult(RESULT_OK, new IntentBuilder().withExtra(momentDataStub).build());
                finish();
            } else {
                // Otherwise continues with the intent built by the BaseMock service, passing the
                // same stub.
                startActivityForResult(App.getService(BaseMock.class).createIntent(this, momentDataStub), 0);
            }
        }
    }

}
