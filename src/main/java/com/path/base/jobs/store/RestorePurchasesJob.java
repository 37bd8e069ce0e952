/*
 * Asks PaymentControllerV3 to refresh purchases, guarded by a per-class throttle timeout set once
 * in a static block. An urgent job gets URGENT priority and setForceRun(true); otherwise it runs
 * at MEDIUM priority. The job is persisted, tagged "RestorePurchasesJob" and not retried on
 * failure.
 */
package com.path.base.jobs.store;

import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.TimeUtil;
import com.path.paymentv3.PaymentControllerV3;
import com.path.paymentv3.util.IabException;

import javax.inject.Inject;

public class RestorePurchasesJob extends PathBaseJob {
    @Inject transient PaymentControllerV3 paymentController;

    static {
        // 5 * 60 * 1000 * 1000000 is 300,000,000,000. The L suffix makes the product a long, since
        // the value exceeds the int range.
        setThrottleTimeout(RestorePurchasesJob.class, 5 * 60 * 1000 * 1000000L);
    }

    public RestorePurchasesJob(boolean isUrgent) {
        super(new Params(isUrgent ? JobPriority.URGENT : JobPriority.MEDIUM)
                .persist().addTag("RestorePurchasesJob"));
        setForceRun(isUrgent);
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws IabException{
        // When canRunNow is false the run ends silently. markRun follows refreshPurchases, so a
        // refresh that throws records no run.
        if (canRunNow()) {
            paymentController.refreshPurchases();
            markRun();
        }
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable t) {
        return false;
    }
}
