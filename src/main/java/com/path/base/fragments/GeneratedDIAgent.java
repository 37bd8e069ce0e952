/*
 * Wires dependencies and views into this package's fragment classes, keyed by integer inject ids.
 * init stores the DIMaster and keeps the map as injectorProvider when it is a
 * GeneratedIdBasedInjectorProvider. Every inject method then fetches controllers and helpers from
 * agents reached through that provider. Subclass methods set their own fields and then delegate to
 * a base-class injection through the provider's baseFragmentsAgent. injectObject fills non-view
 * fields per id, injectView fills view fields looked up by resource name, and
 * getViewIds/getInjectIds advertise the eleven ids this agent accepts.
 */
package com.path.base.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.path.base.views.DotPagerView;
import com.path.base.views.MediaCardImageView;
import com.path.base.views.ObservableRelativeLayout;
import com.path.base.views.PathListView;
import com.path.base.views.TutorialWrapContentViewPager;
import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
    /**
     * Set only by init, and only when the map passed there is this provider type; every inject
     * method dereferences it, so init must first run with such a map.
     */
    GeneratedIdBasedInjectorProvider injectorProvider;
    private DIMaster diMaster;

    /**
     * Both arrays hold the same eleven ids, filled in the static block at the end of the class.
     */
    private static final int[] viewIds;
    private static final int[] injectIds;
    
    
    @Override
    public IdBasedDIAgent init(DIMaster diMaster, IdBasedInjectorMap injectorMap) {
        this.diMaster = diMaster;
        if (injectorMap instanceof GeneratedIdBasedInjectorProvider) {
            this.injectorProvider = (GeneratedIdBasedInjectorProvider) injectorMap;
        }
        return this;
    }
    
    @Override
    public int[] getViewIds() {
        // Hands out the static array itself, not a copy, so a caller that writes into it changes
        // what every instance reports.
        return viewIds;
    }

    @Override
    public int[] getInjectIds() {
        return injectIds;
    }

    @Override
    public void injectView(InjectViewProvider provider, int injectId, Object object) {
        // Each case casts the object to the fragment type for that id and assigns view fields
        // found by resource name. Ids listed in viewIds without a case here (18, 202, 219, 297)
        // fall through and leave the object untouched. An object of the wrong type for its id
        // fails the cast with a ClassCastException.
        switch(injectId) {
            case 32: {
                final BasePlaceSearchMapFragment viewHolder = (BasePlaceSearchMapFragment) object;
                viewHolder.emptyView = provider.findView(View.class, -1, "empty_view", null);
                viewHolder.listView = provider.findView(ListView.class, -1, "list_view", null);
                viewHolder.emptyText = provider.findView(TextView.class, -1, "no_results", null);
                viewHolder.mapContainer = provider.findView(ObservableRelativeLayout.class, -1, "map_container", null);
                viewHolder.progressBar = provider.findView(ProgressBar.class, -1, "loading_spinner", null);
                break;
            }
            case 123: {
                final MediaCardFragment viewHolder = (MediaCardFragment) object;
                viewHolder.topContainer = provider.findView(ViewGroup.class, -1, "media_cover_pager", null);
                viewHolder.listView = provider.findView(PathListView.class, -1, "media_list_view", null);
                viewHolder.cardContainer = provider.findView(ViewGroup.class, -1, "media_card_container", null);
                viewHolder.progressBar = provider.findView(ProgressBar.class, -1, "media_cover_image_play_spinner", null);
                viewHolder.cardImage = provider.findView(MediaCardImageView.class, -1, "media_cover_image", null);
                viewHolder.imageView = provider.findView(ImageView.class, -1, "media_cover_image_play", null);
                break;
            }
            case 127: {
                final SimpleColoredCardFragment viewHolder = (SimpleColoredCardFragment) object;
                viewHolder.messageView = provider.findView(TextView.class, -1, "simple_colored_card_message", null);
                viewHolder.titleView = provider.findView(TextView.class, -1, "simple_colored_card_title", null);
                viewHolder.iconContainer = provider.findView(ViewGroup.class, -1, "colored_upper_card_icon", null);
                viewHolder.rootLayout = provider.findView(ViewGroup.class, -1, "popover_container", null);
                break;
            }
            case 172: {
                final BaseTutorialCardFragment viewHolder = (BaseTutorialCardFragment) object;
                viewHolder.tutorialPager = provider.findView(TutorialWrapContentViewPager.class, -1, "tutorial_pager", null);
                viewHolder.tutorialDots = provider.findView(DotPagerView.class, -1, "tutorial_dots", null);
                // Same resource name as the rootLayout of the SimpleColoredCardFragment case, so
                // both card layouts are expected to contain popover_container.
                viewHolder.rootLayout = provider.findView(ViewGroup.class, -1, "popover_container", null);
                break;
            }
            case 197: {
                final ChoosePlaceMapFragment viewHolder = (ChoosePlaceMapFragment) object;
                // A ChoosePlaceMapFragment has no view fields of its own here: it is re-dispatched
                // as id 32, so it receives the same empty_view, list_view, no_results,
                // map_container and loading_spinner views as BasePlaceSearchMapFragment.
                injectorProvider.baseFragmentsAgent.injectView(provider, 32, viewHolder);
                break;
            }
            case 233: {
                final PlaceFragment viewHolder = (PlaceFragment) object;
                viewHolder.loadingTarget = provider.findView(View.class, -1, "loading_refresh_view", null);
                break;
            }
            case 295: {
                final PhoneCountryChooserFragment viewHolder = (PhoneCountryChooserFragment) object;
                viewHolder.listView = provider.findView(ListView.class, -1, "phone_chooser", null);
                viewHolder.progressBar = provider.findView(ProgressBar.class, -1, "phone_chooser_progress_bar", null);
                break;
            }
        }
    }
    
    public void injectDialogFragment(final BaseDialogFragment inst) {
        inst.dialogController = injectorProvider.generatedAgent.getDialogController();
    }
    /**
     * Has no fields of its own to set and only forwards to the base-fragment injection.
     */
    public void injectPlaceSearchMapFragment(final BasePlaceSearchMapFragment inst) {
        injectorProvider.baseFragmentsAgent.injectBaseFragment(inst);
    }
    /**
     * Sets the subclass's own fields before delegating to injectBaseFragment, so the base fields
     * are filled last; the user-list and place methods below keep the same order.
     */
    public void injectPhoneCountryChooserFragment(final PhoneCountryChooserFragment inst) {
        inst.countryCodeController = injectorProvider.generatedAgent.getCountryCodeController();
        inst.eventBus = injectorProvider.generatedAgent.getEventBus();
        injectorProvider.baseFragmentsAgent.injectBaseFragment(inst);
    }
    public void injectAlphabeticalUsersListFragment(final BaseAlphabeticalUsersListFragment inst) {
        inst.baseUtil = injectorProvider.baseUtilAgent.getBaseUtil();
        injectorProvider.baseFragmentsAgent.injectBaseFragment(inst);
    }
    /**
     * This card fragment and the tutorial card below are injected entirely as popovers through
     * generatedAgent.injectPopover, not through injectBaseFragment.
     */
    public void injectSimpleColoredCardFragment(final SimpleColoredCardFragment inst) {
        injectorProvider.generatedAgent.injectPopover(inst);
    }
    public void injectBaseTutorialCardFragment(final BaseTutorialCardFragment inst) {
        injectorProvider.generatedAgent.injectPopover(inst);
    }
    public void injectUsersListFragment(final BaseUsersListFragment inst) {
        inst.userSession = injectorProvider.baseAgent.getUserSession();
        inst.baseUtil = injectorProvider.baseUtilAgent.getBaseUtil();
        injectorProvider.baseFragmentsAgent.injectBaseFragment(inst);
    }
    public void injectPlaceFragment(final PlaceFragment inst) {
        // Reads the bus through generatedAgent.eventBus(), a different accessor from the
        // getEventBus() used for the phone chooser.
        inst.eventBus = injectorProvider.generatedAgent.eventBus();
        injectorProvider.baseFragmentsAgent.injectBaseFragment(inst);
    }
    public void injectMediaCardFragment(final MediaCardFragment inst) {
        injectorProvider.generatedAgent.injectSuperclass(inst);
    }
    /**
     * For a ChoosePlaceMapFragment the chain is: placeController is set here, then
     * injectPlaceSearchMapFragment is called on baseFragmentsAgent. As defined in this class, that
     * method forwards to injectBaseFragment for dialogController and announcementController.
     */
    public void injectChoosePlaceMapFragment(final ChoosePlaceMapFragment inst) {
        inst.placeController = injectorProvider.generatedAgent.placeController();
        injectorProvider.baseFragmentsAgent.injectPlaceSearchMapFragment(inst);
    }
    /**
     * End of the delegation chains: sets the two controllers shared by every BaseFragment subclass
     * that reaches it.
     */
    public void injectBaseFragment(final BaseFragment inst) {
        inst.dialogController = injectorProvider.generatedAgent.getDialogController();
        inst.announcementController = injectorProvider.generatedAgent.getAnnouncementController();
    }
    
    @Override
    public void injectObject(int injectId, Object object) {
        // Covers all eleven ids in injectIds, each casting the object to its fragment type; any
        // other id is silently ignored.
        switch (injectId) {
            case 18:
                injectDialogFragment((BaseDialogFragment) object);
                break;
            case 32:
                injectPlaceSearchMapFragment((BasePlaceSearchMapFragment) object);
                break;
            case 123:
                injectMediaCardFragment((MediaCardFragment) object);
                break;
            case 127:
                injectSimpleColoredCardFragment((SimpleColoredCardFragment) object);
                break;
            case 172:
                injectBaseTutorialCardFragment((BaseTutorialCardFragment) object);
                break;
            case 197:
                injectChoosePlaceMapFragment((ChoosePlaceMapFragment) object);
                break;
            case 202:
                injectBaseFragment((BaseFragment) object);
                break;
            case 219:
                injectAlphabeticalUsersListFragment((BaseAlphabeticalUsersListFragment) object);
                break;
            case 233:
                injectPlaceFragment((PlaceFragment) object);
                break;
            case 295:
                injectPhoneCountryChooserFragment((PhoneCountryChooserFragment) object);
                break;
            case 297:
                injectUsersListFragment((BaseUsersListFragment) object);
                break;
        }
    }

    @Override
    public <T> T getById(int id) {
        // Lookup by id is not supported by this agent; every call throws a RuntimeException.
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }

    /**
     * Static initializers
     */
    static {
        // The order differs from the switch cases but is the same in both arrays. Adding a
        // fragment means adding its id to each array and to the matching switch cases.
        viewIds = new int[] {295, 32, 18, 219, 127, 172, 297, 123, 233, 202, 197};
        injectIds = new int[] {295, 32, 18, 219, 127, 172, 297, 123, 233, 202, 197};
    }
}
