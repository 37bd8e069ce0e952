/*
 * Checks that the store catalogue downloaded by UpdateProductsJob ends up in ProductModel, using a
 * local API server and a billing binder that Robolectric returns on bind. The first test creates
 * and logs in a user, saves the auth response, and runs the job, all on a worker thread that
 * offMainThread waits for. It then reads the active sticker-pack products. The second test
 * restarts the server with a seed file that adds a product of an unknown type, reruns the first
 * test, and checks that this product was not stored.
 */
package com.path.base.jobs.store;

import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.path.PaperboyWebServiceClient;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.activities.support.NuxSession;
import com.path.base.config.HostConfig;
import com.path.base.prefs.BuildPrefs;
import com.path.model.ProductModel;
import com.path.server.path.model2.Product;
import com.path.server.path.model2.ProductType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import standin.api.ApiServer;

import static com.path.StandInsTest.await;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store's catalogue comes from the API stand-in: UpdateProductsJob saves it, and the store's
 * product list then shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreCatalogTest {

    @Before
    public void setUp() throws Exception {
        int port = ApiServer.start(0);
        BuildPrefs.setApiHostConfig(HostConfig.create("127.0.0.1", port, false, HostConfig.Source.CUSTOM));
        // Robolectric answers bindService for this action and package with the given binder, so
        // billing code can bind without a real store app.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(InAppBillingService.ACTION_BIND).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                InAppBillingService.binder());
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /** Network and billing calls run off the main thread, as in the app; the main looper keeps going. */
    private static <T> T offMainThread(Callable<T> work) throws Exception {
        // A bare thread runs the task while await polls isDone. By the time get() is called the
        // task is finished, so get() returns at once or rethrows the task's exception wrapped in
        // an ExecutionException.
        FutureTask<T> task = new FutureTask<T>(work);
        new Thread(task).start();
        await(task::isDone);
        return task.get();
    }

    @Test
    public void storeListsTheCatalogue() throws Exception {
        // The cast requires App's client to be a PaperboyWebServiceClient; any other type throws
        // ClassCastException.
        final PaperboyWebServiceClient client = (PaperboyWebServiceClient) App.get(BaseWebServiceClient.class);
        final NuxSession nux = NuxSession.getInstance();
        nux.emailAddress = "shopper@example.org";
        nux.password = "secret1";
        nux.fullName = "Sam Shopper";
        offMainThread(new Callable<Void>() {
            public Void call() throws Exception {
                client.createUser(nux);
                // The order matters: the account exists and its log-in response is saved before
                // the job is built and run.
                App.getInstance().saveAuthResponse(client.login(nux.emailAddress, nux.password), nux.emailAddress);
                UpdateProductsJob job = new UpdateProductsJob(true);
                // The job is injected and then its onRun is called directly, not queued. The
                // catalogue is therefore saved by the time offMainThread returns.
                App.injectJob(job);
                job.onRun();
                return null;
            }
        });

        // Only active sticker-pack products are read, and the list must be non-empty.
        List<Product> listed = App.get(ProductModel.class).getActiveProducts(ProductType.stickerPack).getLensAndStickerPackProducts();
        assertFalse(listed.isEmpty());
    }

    /** A catalog from a newer server lists a kind of product this build does not know: the others still show. */
    @Test
    @SuppressWarnings("unchecked")
    public void productOfAnUnknownKindLeavesTheOthersListed() throws Exception {
        ObjectMapper json = new ObjectMapper();
        // The path is relative to the working directory, and the file is read as a plain map, so
        // unknown fields pass through unchanged.
        Map<String, Object> seed = json.readValue(new File("stubs/api-seed.json"), Map.class);
        Map<String, Object> newKind = new LinkedHashMap<String, Object>();
        newKind.put("id", "p9");
        newKind.put("title", "Sound Effects");
        newKind.put("type", "soundPack");
        newKind.put("enabled", true);
        newKind.put("version", 1);
        ((List<Object>) seed.get("products")).add(newKind);
        File seedFile = File.createTempFile("api-seed", ".json");
        seedFile.deleteOnExit();
        json.writeValue(seedFile, seed);
        // The property is set only around ApiServer.start and cleared in finally, so later tests
        // start without this seed.
        System.setProperty("standin.api.seed", seedFile.getPath());
        try {
            int port = ApiServer.start(0);
            BuildPrefs.setApiHostConfig(HostConfig.create("127.0.0.1", port, false, HostConfig.Source.CUSTOM));
        } finally {
            System.clearProperty("standin.api.seed");
        }

        // The whole first test runs against the new server, so the known products must still list
        // despite the extra one.
        storeListsTheCatalogue();
        // The unknown-kind product must be absent from every stored product, not just from the
        // sticker-pack list.
        for (Product product : App.get(ProductModel.class).getAllProducts()) {
            assertFalse("p9".equals(product.getId()));
        }
    }
}
