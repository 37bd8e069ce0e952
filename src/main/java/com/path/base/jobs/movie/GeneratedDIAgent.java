/*
 * Injector for FetchMovieDetailsJob under id 215. init records the master and, when the map is the
 * generated provider type, keeps it as injectorProvider. injectById then routes id 215 to
 * injectMovieDetailsJob, which fills movieModel from the provider's generatedAgent and hands the
 * job to baseJobsAgent. init must run before any injection, because injection reads
 * injectorProvider.
 */
package com.path.base.jobs.movie;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
	private static final int[] injectableIds = new int[]{215};
	private static final int[] injectableViewIds = new int[]{215};
	GeneratedIdBasedInjectorProvider injectorProvider;
	private DIMaster diMaster;

	@SuppressWarnings("unchecked")
	@Override
	public IdBasedDIAgent init(DIMaster master, IdBasedInjectorMap injectorMap) {
		this.diMaster = master;

		// For any other map type injectorProvider stays null, and later injection would
		// dereference that null.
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

	public void injectMovieDetailsJob(FetchMovieDetailsJob fetchMovieDetailsJob) {
		// The job's own field is set first; baseJobsAgent then injects whatever the shared
		// PathBaseJob side needs.
		fetchMovieDetailsJob.movieModel = injectorProvider.generatedAgent.getMovieModel();
		injectorProvider.baseJobsAgent.inject(fetchMovieDetailsJob);
	}

	@SuppressWarnings("unchecked")
	public void injectById(int id, Object o) {
		// Ids other than 215 match no case and leave the object untouched. The cast assumes that
		// id 215 always arrives with a FetchMovieDetailsJob.
		switch(id) {
		case 215:
			injectMovieDetailsJob((FetchMovieDetailsJob) o);
			break;

		}
	}

	@Override
	public <T> T provideById(int id) {
		// Nothing can be provided by id here; every call throws.
		throw new RuntimeException("called inject via id but I don't know how to do it :/");
	}
}
