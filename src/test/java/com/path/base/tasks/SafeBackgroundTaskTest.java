/*
 * Task records its result or error in the shared delivered field and sets finished in onFinished.
 * runToEnd executes a task and waits on that flag. The tests check delivery to a live activity for
 * both success and failure, and check that nothing is delivered once the activity has finished.
 */
package com.path.base.tasks;

import static com.path.StandInsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** A task's result or error reaches its screen on the main thread, and only while the screen is there. */
@RunWith(RobolectricTestRunner.class)
public class SafeBackgroundTaskTest {
    /**
     * Both runs in one test share this reference, so it is reset to null between them.
     */
    final AtomicReference<Object> delivered = new AtomicReference<>();

    class Task extends SafeBackgroundTaskWithoutNetwork<String> {
        final boolean fail;
        boolean finished;

        Task(Activity activity, boolean fail) {
            super(activity);
            this.fail = fail;
        }

        @Override
        public String call() {
            if (fail) {
                throw new IllegalStateException("no conversation");
            }
            return "loaded";
        }

        @Override
        protected void onSuccess(String result) {
            delivered.set(result);
        }

        @Override
        protected void onError(Throwable error) {
            delivered.set(error);
        }

        @Override
        protected void onFinished() {
            finished = true;
        }
    }

    private void runToEnd(Task task) throws Exception {
        task.execute();
        // Only onFinished sets the flag, so this wait needs onFinished to run whichever callback
        // applies.
        await(() -> task.finished);
    }

    @Test
    public void successAndFailureReachTheirCallbacks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        runToEnd(new Task(activity, false));
        assertEquals("loaded", delivered.get());

        delivered.set(null);
        runToEnd(new Task(activity, true));
        // The exact class is compared, so a wrapping or subclassed exception would fail this.
        assertEquals(IllegalStateException.class, delivered.get().getClass());
    }

    @Test
    public void nothingReachesAFinishedScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.finish();
        runToEnd(new Task(activity, false));
        assertNull(delivered.get());
    }
}
