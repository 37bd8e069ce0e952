/*
 * Injection agent for the store screens, keyed by ten integer ids that are listed as both view ids
 * and injectable ids. inject(id, object) casts the object to the type tied to that id and calls
 * the matching inject method. That method copies controllers, caches, the event bus or the user
 * model from injectorProvider.baseAgent into the object's fields and, for fragments, then hands
 * the object on to a fragment injector. injectViews fills view fields by resource name for seven
 * of the ids and skips the three adapters. initialize must run first with a
 * GeneratedIdBasedInjectorProvider, since every inject method reads injectorProvider.
 */
package com.path.base.activities.store;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.path.base.views.AutoSliderViewPager;
import com.path.base.views.DotPagerView;
import com.path.base.views.StickerReorderListView;
import com.path.base.views.TabLayout;
import com.path.base.views.widget.RelativeLayoutWithScrollingBackground;
import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {

    /**
     * The same ten ids appear in both arrays; ids 9, 199 and 277 have no case in injectViews, so
     * their objects get no views.
     */
    private static final int[] viewIds = new int[]{9, 167, 86, 292, 199, 277, 192, 195, 187, 16};
    private static final int[] injectableIds = new int[]{9, 167, 86, 292, 199, 277, 192, 195, 187, 16};
    private DIMaster diMaster;
    /**
     * Set only by initialize; it stays null if the map passed there is some other type, and each
     * inject method below would then throw a NullPointerException.
     */
    GeneratedIdBasedInjectorProvider injectorProvider;






    public void injectStickerReorderAdapter(StickerReorderAdapter object) {
            object.productController = injectorProvider.baseAgent.getProductController() ;
    }

    /**
     * Fields are set first, then the same object goes to fragmentsAgent.injectFragment;
     * PurchasesFragment and StickerReorderFragment are passed to baseAgent.injectFragment instead.
     */
    public void injectProductListFragment(ProductListFragment object) {
            object.paymentController = injectorProvider.baseAgent.getPaymentController() ;
            object.storeController = injectorProvider.baseAgent.getStoreController() ;

            injectorProvider.fragmentsAgent.injectFragment(object) ;

    }

    /**
     * Sets no fields itself: the object is cast to PremiumFragment and handed to storeAgent, so
     * the cast throws ClassCastException if it is not a PremiumFragment.
     */
    public void injectStorePremiumFragment(StorePremiumFragment object) {

                injectorProvider.storeAgent.injectPremiumFragment((PremiumFragment)object);

    }

    /**
     * The nested adapter of ProductListFragment, id 199, gets only the payment and product
     * controllers and has no view step.
     */
    public void injectPromotionsPagerAdapter(ProductListFragment.PromotionsPagerAdapter object) {
            object.paymentController = injectorProvider.baseAgent.getPaymentController() ;
            object.productController = injectorProvider.baseAgent.getProductController() ;

        
    }

    public void injectPurchasesFragment(PurchasesFragment object) {
            object.paymentController = injectorProvider.baseAgent.getPaymentController() ;

            injectorProvider.baseAgent.injectFragment(object) ;

    }

    /**
     * Six dependencies and no fragment step; this object's views are set by case 192 of
     * injectViews.
     */
    public void injectProductActivity(ProductActivity object) {
            object.bitmapCache = injectorProvider.baseAgent.getBitmapCache() ;
            object.productController = injectorProvider.baseAgent.getProductController() ;
            object.paymentController = injectorProvider.baseAgent.getPaymentController() ;
            object.storeController = injectorProvider.baseAgent.getStoreController() ;
            object.eventBus = injectorProvider.baseAgent.getEventBus() ;
            object.httpDiskCache = injectorProvider.baseAgent.getHttpDiskCache() ;

        
    }

    public void injectProductAdapter(ProductAdapter object) {
            object.productController = injectorProvider.baseAgent.getProductController() ;

        
    }

    public void injectStickerReorderFragment(StickerReorderFragment object) {
            object.stickerController = injectorProvider.baseAgent.getStickerController() ;

            injectorProvider.baseAgent.injectFragment(object) ;

    }

    public void injectStoreActivity(StoreActivity object) {
            object.bitmapCache = injectorProvider.baseAgent.getBitmapCache() ;
            object.cameraController = injectorProvider.baseAgent.getCameraController() ;
            object.storeController = injectorProvider.baseAgent.getStoreController() ;

        
    }

    /**
     * Five dependencies are copied from baseAgent, then the object goes to
     * fragmentsAgent.injectFragment, as ProductListFragment does.
     */
    public void injectPremiumFragment(PremiumFragment object) {
            object.userModel = injectorProvider.baseAgent.getUserModel() ;
            object.paymentController = injectorProvider.baseAgent.getPaymentController() ;
            object.storeController = injectorProvider.baseAgent.getStoreController() ;
            object.eventBus = injectorProvider.baseAgent.getEventBus() ;
            object.settingsController = injectorProvider.baseAgent.getSettingsController() ;

            injectorProvider.fragmentsAgent.injectFragment(object) ;

    }

    @Override
    public IdBasedDIAgent initialize(DIMaster master, 
            IdBasedInjectorMap injectorMap) {
        diMaster = master;
        
        // Any other map type leaves injectorProvider as it was (null on the first call), and this
        // is still returned.
        if(injectorMap instanceof GeneratedIdBasedInjectorProvider) {
            injectorProvider = (GeneratedIdBasedInjectorProvider) injectorMap;
        }
        return this;
    }
 

    @Override
    public int[] getViewIds() {
        return viewIds;
    }

    @Override
    public int[] getInjectableIds() {
        return injectableIds;
    }

    @Override
    public void injectViews(InjectViewProvider viewProvider, int injectableId, Object object) {
        // Each case casts object to the type owned by that id and asks viewProvider for each view
        // by resource name and class, always passing -1 and null as the other two arguments.
        switch(injectableId) {
            case 167:
                    
                    
                    
                        ((ProductListFragment)object).listView = viewProvider.provideView(ListView.class, -1, "list_view", null);
                    
                    

                    ((ProductListFragment)object).loadingView = viewProvider.provideView(View.class, -1, "loading_refresh_view", null);
                
                break;

            case 195:
                    
                    
                    
                        ((StickerReorderFragment)object).reorderListView = viewProvider.provideView(StickerReorderListView.class, -1, "list_view", null);
                    
                    
                
                break;

            // After this object's own loadingView is set, the same object is handed to storeAgent
            // under id 187, the id this class uses for PremiumFragment, not under 86.
            case 86:

                ((StorePremiumFragment)object).loadingView = viewProvider.provideView(View.class, -1, "loading_refresh_view", null);

                // the premium fragment's own views
                injectorProvider.storeAgent.injectViews(viewProvider, 187, object);
                
                break;

            case 292:
                    
                    
                    
                        ((PurchasesFragment)object).listView = viewProvider.provideView(ListView.class, -1, "list_view", null);
                    
                    
                
                break;

            case 16:
                    
                    
                    
                        ((StoreActivity)object).viewPager = viewProvider.provideView(ViewPager.class, -1, "view_pager", null);
                    
                    

                    ((StoreActivity)object).unavailableView = viewProvider.provideView(View.class, -1, "store_close_container", null);
                    

                    ((StoreActivity)object).tabLayout = viewProvider.provideView(TabLayout.class, -1, "tab_layout", null);
                
                break;

            // ProductActivity gets nine views, and several field names differ from their resource
            // names: for example, artistView comes from "product_subtitle" and footerContainer
            // from "product_container".
            case 192:
                    
                    
                    
                        ((ProductActivity)object).imagePager = viewProvider.provideView(AutoSliderViewPager.class, -1, "product_image_pager", null);
                    
                    

                    ((ProductActivity)object).buyButton = viewProvider.provideView(TextView.class, -1, "buy_button", null);
                    

                    ((ProductActivity)object).titleView = viewProvider.provideView(TextView.class, -1, "product_title", null);
                    

                    ((ProductActivity)object).descriptionContainer = viewProvider.provideView(LinearLayout.class, -1, "product_description_container", null);
                    

                    ((ProductActivity)object).artistView = viewProvider.provideView(TextView.class, -1, "product_subtitle", null);
                    

                    ((ProductActivity)object).footerContainer = viewProvider.provideView(LinearLayout.class, -1, "product_container", null);
                    

                    ((ProductActivity)object).premiumButton = viewProvider.provideView(TextView.class, -1, "go_premium_button", null);
                    

                    ((ProductActivity)object).dotPager = viewProvider.provideView(DotPagerView.class, -1, "image_pager_dots_container", null);
                    

                    ((ProductActivity)object).scrollingBackground = viewProvider.provideView(RelativeLayoutWithScrollingBackground.class, -1, "product_top_container", null);
                
                break;

            // PremiumFragment gets twelve views; here too field and resource names often differ,
            // for example detailsView is "shop_premium_title_divider" and headerView is
            // "premium_icon".
            case 187:
                    
                    
                    
                        ((PremiumFragment)object).featuresContainer = viewProvider.provideView(ViewGroup.class, -1, "shop_premium_popover_features_container", null);
                    
                    

                    ((PremiumFragment)object).paymentOptionsContainer = viewProvider.provideView(ViewGroup.class, -1, "bottom_section", null);
                    

                    ((PremiumFragment)object).accountInfoLayout = viewProvider.provideView(LinearLayout.class, -1, "subscription_info", null);
                    

                    ((PremiumFragment)object).detailsView = viewProvider.provideView(View.class, -1, "shop_premium_title_divider", null);
                    

                    ((PremiumFragment)object).titleText = viewProvider.provideView(TextView.class, -1, "shop_premium_popover_title", null);
                    

                    ((PremiumFragment)object).footerView = viewProvider.provideView(View.class, -1, "shop_premium_subscription_divider", null);
                    

                    ((PremiumFragment)object).manageButton = viewProvider.provideView(Button.class, -1, "subscription_manage_button", null);
                    

                    ((PremiumFragment)object).subtitleText = viewProvider.provideView(TextView.class, -1, "shop_premium_popover_subtitle", null);
                    

                    ((PremiumFragment)object).headerView = viewProvider.provideView(View.class, -1, "premium_icon", null);
                    

                    ((PremiumFragment)object).scrollView = viewProvider.provideView(ScrollView.class, -1, "shop_premium_popover_scroll", null);
                    

                    ((PremiumFragment)object).renewSection = viewProvider.provideView(View.class, -1, "shop_premium_popover_subscription_container", null);
                    

                    ((PremiumFragment)object).paymentOptionsList = viewProvider.provideView(ViewGroup.class, -1, "shop_premium_popover_button_container_horizontal", null);
                
                break;

            default:
                // Ids 9, 199 and 277 land here because those adapters have no injected views.
                break;
        }
    }

    @Override
    public <T> T provideById(int injectableId) {
        // Every id throws; this agent only fills objects that are passed to it.
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }



    @Override
    public void inject(int injectableId, Object object) {
        // There is no default case, so an id outside the ten is ignored; a known id paired with an
        // object of the wrong type throws ClassCastException at the cast.
        switch (injectableId) {
            case 9 :
                injectStickerReorderAdapter((StickerReorderAdapter) object);
                break;
            case 277 :
                injectProductAdapter((ProductAdapter) object);
                break;
            case 187 :
                injectPremiumFragment((PremiumFragment) object);
                break;
            case 167 :
                injectProductListFragment((ProductListFragment) object);
                break;
            case 199 :
                injectPromotionsPagerAdapter((ProductListFragment.PromotionsPagerAdapter) object);
                break;
            case 16 :
                injectStoreActivity((StoreActivity) object);
                break;
            case 86 :
                injectStorePremiumFragment((StorePremiumFragment) object);
                break;
            case 195 :
                injectStickerReorderFragment((StickerReorderFragment) object);
                break;
            case 192 :
                injectProductActivity((ProductActivity) object);
                break;
            case 292 :
                injectPurchasesFragment((PurchasesFragment) object);
                break;
        }
    }
    
}
