/*
 * Dependency-injection agent that answers only for id 62: inject routes that id to
 * injectCameraController, which sets a CameraPreviewView's cameraController from the provider's
 * generated agent. initialize must run first and be given a GeneratedIdBasedInjectorProvider, or
 * injectorProvider stays null. Other ids are ignored, view injection does nothing and injectById
 * always throws.
 */
package com.path.base.util.camera;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
    /**
     * The same single id is reported for both field injection and view injection.
     */
    private static final int[] injectIds = {62};
    private static final int[] injectViewIds = {62};
    GeneratedIdBasedInjectorProvider injectorProvider;
    private DIMaster diMaster;

    @Override
    public IdBasedDIAgent initialize(DIMaster diMaster, IdBasedInjectorMap map) {
        this.diMaster = diMaster;
        if(map instanceof GeneratedIdBasedInjectorProvider) this.injectorProvider = (GeneratedIdBasedInjectorProvider) map;
        return this;
    }
    @Override
    public int[] getInjectIds() {
        return injectIds;
    }

    @Override
    public int[] getInjectViewIds() {
        return injectViewIds;
    }
    @Override
    public void injectViews(InjectViewProvider provider, int i, Object target) {
    }
    public void injectCameraController(CameraPreviewView param) {
        param.cameraController = this.injectorProvider.generatedAgent.cameraController();
    }

    @Override
    public void inject(int id, Object target) {
        switch (id) {
            case 62:
                injectCameraController((CameraPreviewView)target);
                break;
        }
    }
    @Override
    public <T> T injectById(int id) {
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }
}
