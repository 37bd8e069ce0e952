/*
 * Injects this package's single job class by numeric injector id. init stores the shared provider
 * that inject needs. inject with id 191 sets the book model on a FetchBookDetailsJob and then
 * hands the job to baseJobsAgent. View injection does nothing, and lookup by id always throws.
 */
package com.path.base.jobs.book;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

// generated classes, do not change
public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector  {
    private static final int[] injectIds = {191,};
    // views are not injected for jobs
    private static final int[] viewIds = {191,};

    private DIMaster diMaster;

    GeneratedIdBasedInjectorProvider injectorProvider;

    public GeneratedDIAgent() { }

    @Override
    public IdBasedDIAgent init(DIMaster diMaster, IdBasedInjectorMap injectorProvider) {
        this.diMaster = diMaster; // this really isn't used
        // Other map types leave injectorProvider null, so a later inject call would throw a
        // NullPointerException.
        if(injectorProvider instanceof GeneratedIdBasedInjectorProvider) {
            this.injectorProvider = (GeneratedIdBasedInjectorProvider)injectorProvider;
        }
        return this;
    }

    @Override
    public int[] getInjectableIds() { return injectIds; }
    @Override
    public int[] getViewIds() { return viewIds; }

    @Override
    public void injectView(InjectViewProvider viewProvider, int id, Object view) {
        // views are not injected for jobs
    }

    public void injectFetchBookDetailsJob(FetchBookDetailsJob object) {
        // field bookModel is injected in generatedAgent
        object.bookModel = injectorProvider.generatedAgent.getBookModel();
        injectorProvider.baseJobsAgent.injectJob(object);
    }
    @Override
    public void inject(int injectorId, Object object) {
        // 191 is the only handled id and any other is ignored; an object that is not a
        // FetchBookDetailsJob throws ClassCastException.
        switch(injectorId) {
            case 191: this.injectFetchBookDetailsJob((FetchBookDetailsJob)object); break;
            default: break;
        }
    }
    @Override
    public <T> T getById(int id) {
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }
}
