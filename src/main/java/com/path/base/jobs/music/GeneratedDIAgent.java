/*
 * Injector for FetchMusicJob under id 223, built like the movie agent. init keeps the generated
 * provider. injectById sends id 223 to injectFetchMusicJob, which sets musicModel from the
 * provider's modelAgent and then passes the job to baseJobsAgent. init has to run first so that
 * injectorProvider is set.
 */
package com.path.base.jobs.music;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
	private static final int[] injectableIds = new int[]{223};
	private static final int[] injectableViewIds = new int[]{223};
	GeneratedIdBasedInjectorProvider injectorProvider;
	private DIMaster diMaster;

	@SuppressWarnings("unchecked")
	@Override
	public IdBasedDIAgent init(DIMaster master, IdBasedInjectorMap injectorMap) {
		this.diMaster = master;

		// When the map is not the generated provider, injectorProvider remains null.
		if(injectorMap instanceof GeneratedIdBasedInjectorProvider) {
			this.injectorProvider = (GeneratedIdBasedInjectorProvider) injectorMap;
		}

		return this;
	}

	public int[] getInjectableIds() {
		return injectableIds;
	}

	public int[] getInjectableViewIds() {
		return injectableViewIds;
	}

	public void injectViews(InjectViewProvider view, int id, Object o) {
	}

	public void injectFetchMusicJob(FetchMusicJob fetchMusicJob) {
		// The ItunesMusicModel comes from modelAgent, not from the generatedAgent used for the
		// movie model.
		fetchMusicJob.musicModel = injectorProvider.modelAgent.getItunesMusicModel();
		injectorProvider.baseJobsAgent.inject(fetchMusicJob);
	}

	@SuppressWarnings("unchecked")
	public void injectById(int id, Object o) {
		// Only id 223 is handled; other ids do nothing. The cast expects a FetchMusicJob for that
		// id.
		switch(id) {
		case 223:
			injectFetchMusicJob((FetchMusicJob) o);
			break;

		}
	}

	@Override
	public <T> T provideById(int id) {
		// Lookup by id is never supported here and always throws.
		throw new RuntimeException("called inject via id but I don't know how to do it :/");
	}
}
