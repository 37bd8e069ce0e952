/*
 * Injects dependencies for id 101. init stores the DIMaster and, when the map is a
 * GeneratedIdBasedInjectorProvider, keeps it as the provider. inject(101, object) then casts the
 * object to CameraPreviewGLThread and sets its cameraController from the provider's generated
 * agent. init must run with that provider type first, or injectCameraController dereferences a
 * null provider.
 */
package com.path.base.util.camera.gl;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
    /**
     * The only id this agent handles, for both object and view injection.
     */
    private static final int[] injectIds = {101};
    private static final int[] viewInjectIds = {101};
    GeneratedIdBasedInjectorProvider injectorProvider;
    private DIMaster diMaster;

    public GeneratedDIAgent() {
    }

    @Override
    public IdBasedDIAgent init(DIMaster diMaster, IdBasedInjectorMap idBasedInjectorMap) {
        this.diMaster = diMaster;
        // Any other map type leaves injectorProvider null.
        if(idBasedInjectorMap instanceof GeneratedIdBasedInjectorProvider) {
            this.injectorProvider = (GeneratedIdBasedInjectorProvider)idBasedInjectorMap;
        }

        return this;
    }

    @Override
    public int[] getInjectIds() {
        return injectIds;
    }

    @Override
    public int[] getViewInjectIds() {
        return viewInjectIds;
    }

    @Override
    public void injectViews(InjectViewProvider provider, int id, Object object) {
    }

    public void injectCameraController(CameraPreviewGLThread target) {
        target.cameraController = injectorProvider.generatedAgent.cameraController();
    }

    @Override
    public void inject(int id, Object object) {
        // Ids other than 101 are ignored silently.
        switch(id) {
            case 101:
                this.injectCameraController((CameraPreviewGLThread)object);
                break;
        }

    }

    @Override
    public <T> T provideById(int id) {
        throw new RuntimeException("called inject via id but I don\'t know how to do it :/");
    }
}
