/*
 * Single injected holder of one wrapper pool; attach hands that pool to an agent, which put then
 * draws from.
 */
package com.path.model;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SharedLoadQueue {
    private SharedLoadQueue$WrapperPool pool = new SharedLoadQueue$WrapperPool();

    @Inject
    SharedLoadQueue() {}

    public void attach(SharedLoadQueue$Agent agent) {
        agent.wrapperPool = pool;
    }

}
