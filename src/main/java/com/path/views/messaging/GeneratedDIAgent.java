/*
 * Injects the messaging views' dependencies. Only id 159 is handled, and it targets
 * LazyChatMessageAdapter. initialize stores the DI master, and it keeps the provider only when the
 * provider is a GeneratedIdBasedInjectorProvider. inject then sends id 159 to injectAdapter, which
 * copies models and the message controller from the provider's agents into the adapter's fields.
 * View injection does nothing, and lookup by id throws.
 */
package com.path.views.messaging;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {

    private static final int[] agentIds = new int[] {159};
    private static final int[] viewIds = new int[] {159};

    GeneratedIdBasedInjectorProvider provider;
    private DIMaster diMaster;

    @Override
    public IdBasedDIAgent initialize(DIMaster diMaster, IdBasedInjectorMap provider){
        this.diMaster = diMaster;
        // Any other provider type leaves this field unset, so a later injectAdapter call would
        // fail with a NullPointerException.
        if (provider instanceof GeneratedIdBasedInjectorProvider) {
            this.provider = (GeneratedIdBasedInjectorProvider) provider;
        }
        return this;
    }

    @Override
    public int[] getAgentIds() {
        return agentIds;
    }

    @Override
    public int[] getViewIds() {
        return viewIds;
    }

    @Override
    public void injectViews(InjectViewProvider provider, int id, Object target) {}

    public void injectAdapter(LazyChatMessageAdapter injectee) {
        injectee.messageableModel = provider.generatedAgent.getMessageableModel();
        injectee.userModel = provider.generatedAgent.getUserModel();
        injectee.bookModel = provider.generatedAgent.getBookModel();
        injectee.tvModel = provider.generatedAgent.getTvModel();
        injectee.contentModel = provider.generatedAgent.getContentModel();
        injectee.movieModel = provider.generatedAgent.getMovieModel();
        injectee.messageController = provider.generatedAgent.getMessageController();
        // The music model comes from modelAgent; every other field comes from generatedAgent.
        injectee.musicModel = provider.modelAgent.getMusicModel();
    }

    @Override
    public void inject(int id, Object target) {
        switch (id) {
            // Other ids fall through with no effect.
            case 159:
                injectAdapter((LazyChatMessageAdapter) target);
                break;
        }
    }

    @Override
    public <T> T injectById(int id) {
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }
}
