/*
 * Wires dependencies into VideoPostProcessJob for a registry that dispatches by integer id, with
 * 212 as the one id it both injects and declares for views. init must run first and receive a
 * GeneratedIdBasedInjectorProvider, because inject reaches the shared agents through that
 * provider. View injection is a no-op, and creating instances by id is not supported.
 */
package com.path.base.jobs.video;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;

public class GeneratedDIAgent implements com.path.di.library.IdBasedDIAgent, com.path.di.library.IdBasedViewInjector {

  private com.path.di.library.DIMaster diMaster;
  private static final int[] injectIds = new int[]{212};

  private static final int[] viewIds = new int[]{212};


  /**
   * Set only when init receives a GeneratedIdBasedInjectorProvider; injectJob reads it without a
   * null check.
   */
  GeneratedIdBasedInjectorProvider injectorProvider;

  @Override
  public com.path.di.library.IdBasedDIAgent init(com.path.di.library.DIMaster diMaster, com.path.di.library.util.IdBasedInjectorMap injectorMap) {
    this.diMaster = diMaster;
    if(injectorMap instanceof com.path.di.generated.GeneratedIdBasedInjectorProvider) {
      // Any other map type leaves the provider unset.
      injectorProvider = (com.path.di.generated.GeneratedIdBasedInjectorProvider)injectorMap;
    }

		return this;
  }

	@Override
	public int[] getInjectIds() {
    return injectIds;
  }

	@Override
	public int[] getViewIds() {
    return viewIds;
  }

	@Override
	public void injectView(com.path.di.library.InjectViewProvider injectViewProvider, int id, Object target) {

	}


  /**
   * Fills the job's own fields, then delegates to the base-job agent for the fields inherited from
   * PathBaseJob.
   */
  public void injectJob(com.path.base.jobs.video.VideoPostProcessJob target){
		target.cameraController = injectorProvider.generatedAgent.cameraController();
		target.managedTempFileUtil = injectorProvider.generatedAgent.managedTempFileUtil();
		injectorProvider.baseJobsAgent.injectPathBaseJob(target);
	}

  @Override
  public void inject(int id, Object target) {
    // Ids other than 212 are ignored.
    switch (id) {
			case 212:
				injectJob((com.path.base.jobs.video.VideoPostProcessJob)target);
			break;
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T create(int id) {
    // Thrown for every id.
    throw new RuntimeException("called inject via id but I don't know how to do it :/");
  }
}
