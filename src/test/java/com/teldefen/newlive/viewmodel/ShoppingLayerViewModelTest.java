/*
 * Tests how the shopping-layer view model loads the shopping tab images and checks them against
 * the MD5 the server gives. The server serves a copy of its data held in a temporary folder, so a
 * test can change an image under it. The adapter test binds the shopping category to a real view
 * holder and waits on the main looper until the image and then the focused image appear. The MD5
 * test swaps an image file after the category is fetched and expects the image load to fail.
 */
package com.teldefen.newlive.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.ViewModelProvider;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.FrameLayout;

import com.teldefen.newlive.model.livelist.bean.Category;
import com.teldefen.newlive.view.adapter.CategoryAdapter;
import com.tobyyaa.jine.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.view.adapter.focus.FocusableViewHolder;
import liveserver.LiveServer;

@RunWith(RobolectricTestRunner.class)
public class ShoppingLayerViewModelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private File files;
    private LiveServer server;
    private ShoppingLayerViewModel model;

    @Before
    public void start() throws IOException {
        // The server serves a copy of its data, whose images the tests may change.
        files = folder.newFolder("files");
        // The files subfolder is made first because Files.copy does not create missing parent
        // directories.
        for (String name : new String[] {"config.json", "files.json", "files/shop_tab.png", "files/shop_tab_focus.png", "files/discount.png"}) {
            Files.copy(new File("stubs/liveserver/data", name).toPath(), new File(folder.getRoot(), name).toPath());
        }
        // Serves the temporary copy rather than the stub data, so edits here never touch the
        // stubs.
        server = LiveServer.start(folder.getRoot());
        LiveConfigViewModelTest.findLiveServer(app, server);
        model = new ViewModelProvider.AndroidViewModelFactory(app).create(ShoppingLayerViewModel.class);
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Polls up to 250 times 20 ms, five seconds, idling the main looper so posted work runs. It
     * returns the background even if it never changed, so the caller's assert reports a timeout.
     */
    private static Drawable awaitBackground(CategoryAdapter.CategoryViewHolder holder, Drawable old) throws InterruptedException {
        for (int i = 0; i < 250 && holder.categoryTv.getBackground() == old; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return holder.categoryTv.getBackground();
    }

    @Test
    public void shoppingTabShowsItsImageAndTheFocusedOne() throws InterruptedException {
        CategoryAdapter adapter = new CategoryAdapter(app, R.layout.primary_category_item, model);
        // A bare FrameLayout is enough as parent; view type 0.
        CategoryAdapter.CategoryViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        Category shopping = new Category();
        shopping.setName("购物");

        // Binding starts the image load, which lands later on the main looper.
        holder.bindCategory(shopping);
        Drawable image = awaitBackground(holder, null);
        assertNotNull(image);
        // The tab shows its image and no label text.
        assertEquals("", holder.categoryTv.getText().toString());

        // The focus state loads the second image, a different drawable.
        holder.setState(FocusableViewHolder.FOCUS);
        assertNotSame(image, awaitBackground(holder, image));
    }

    @Test
    public void imageWhoseMd5DiffersIsRefused() throws IOException {
        // Fetching the category first gives the view model the MD5s before the file changes.
        model.getShoppingCategory().blockingSingle();
        // The server's tab image changes after it gave its MD5.
        Files.copy(new File(files, "discount.png").toPath(), new File(files, "shop_tab.png").toPath(),
                StandardCopyOption.REPLACE_EXISTING);

        // The changed image no longer matches its MD5 and fails with IOException; the untouched
        // focus image still loads. awaitDone caps each wait at ten seconds.
        model.getCatImageDrawable().test().awaitDone(10, TimeUnit.SECONDS).assertError(IOException.class);
        model.getCatFocusImageDrawable().test().awaitDone(10, TimeUnit.SECONDS).assertValueCount(1);
    }
}
