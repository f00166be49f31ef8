/*
 * Runs the app end to end under Robolectric, starting from MainActivity against a local HttpServer
 * from Portal.start(). The helpers share one pattern: a click or tab change queues work on the
 * main looper, and Ion answers network requests there. await or an explicit idle drains that queue
 * before anything is asserted. started builds the next activity from the intent the last click
 * produced, so a test can follow a job across screens. row, count, text and shows read lists and
 * views through their adapters and view trees.
 */
package com.quarivik.semakhadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quarivik.semakhadis.activities.CategoryHadithActivity;
import com.quarivik.semakhadis.activities.CategoryHadithDetailActivity;
import com.quarivik.semakhadis.activities.GlossaryActivity;
import com.quarivik.semakhadis.activities.HadisSearchResultActivity;
import com.quarivik.semakhadis.activities.HadithDetailActivity;
import com.quarivik.semakhadis.activities.MainActivity;
import com.quarivik.semakhadis.activities.ReportActivity;
import com.quarivik.semakhadis.databases.BookmarkDB;
import com.quarivik.semakhadis.databases.HistoryDB;
import com.quarivik.semakhadis.fragments.BookmarkFragment;
import com.quarivik.semakhadis.fragments.CheckHadithFragment;
import com.quarivik.semakhadis.fragments.DonationFragment;
import com.quarivik.semakhadis.fragments.OthersFragment;
import com.quarivik.semakhadis.models.PostModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import portal.Portal;

/** Each job of the app, run from MainActivity against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Static so one server answers every test; it is started once before the class and stopped
     * once after it.
     */
    private static HttpServer portal;
    /**
     * The controller from the most recent start(), kept so a test can pause and resume the main
     * screen.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = Portal.start();
    }

    @AfterClass
    public static void stopPortal() {
        // A delay of zero stops the server without waiting for open exchanges to finish.
        portal.stop(0);
    }

    /** Runs the main looper, where Ion answers, until the condition holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds, before the final assertion fails. The
        // sleep gives Ion's network thread time to answer before idle runs whatever it posted.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so a timeout fails here rather than in a later, less clear assertion.
        assertTrue(done.getAsBoolean());
    }

    private MainActivity start() throws InterruptedException {
        // setup drives the activity through create, start and resume, so the first fragment is
        // already in place.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The refresh button being enabled marks the end of the first load of latest posts; the
        // offline test relies on it becoming enabled without a network too.
        await(() -> main.findViewById(R.id.btn_data_refresh).isEnabled());
        return main;
    }

    private static void show(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        // The fragment replace is committed asynchronously, so the looper is idled before the new
        // fragment's views can be found.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that the last click started, from the intent it was given. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T started(Activity from, Class<T> type) throws InterruptedException {
        // getNextStartedActivity consumes the intent, so each call takes the next activity in
        // launch order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the very intent the app sent, so the screen reads the extras the app wrote.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        View progress = activity.findViewById(R.id.pb_progress);
        // Screens whose layout has no pb_progress skip the wait; the others are ready once their
        // request has hidden the bar.
        if (progress != null) {
            await(() -> progress.getVisibility() == View.GONE);
        }
        return activity;
    }

    private static int count(View list) {
        // RecyclerView and AdapterView adapters count rows through different methods.
        return list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount()
                : ((AdapterView<?>) list).getAdapter().getCount();
    }

    /** The view of one row, made and bound by the list's own adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(View list, int position) {
        if (list instanceof AdapterView) {
            // A null convert view makes the adapter inflate a fresh row each time, so two calls
            // for one position give two separate views.
            return ((AdapterView<?>) list).getAdapter().getView(position, null, (ViewGroup) list);
        }
        RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
        // View type 0 is used for every position, which fits adapters with a single row layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly; partial matches do not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean alerts(Activity activity, String title) {
        // Only the activity's own window is searched, so an alert counts as shown only if its
        // title appears there.
        return shows(activity.getWindow().getDecorView(), title);
    }

    private static void offline() {
        // Leaves the shadow connectivity service with no active network for the rest of the test,
        // and the screens then act offline as the following assertions expect.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
    }

    private static void search(MainActivity main, String word) {
        ((EditText) main.findViewById(R.id.et_search_box)).setText(word);
        // Types into the box and clicks search with no looper idling after, so the caller reads
        // whatever the click started.
        main.findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void bottomNavigationSwitchesTheFourScreens() throws Exception {
        MainActivity main = start();
        int[] items = {R.id.nav_bookmark, R.id.nav_donation, R.id.nav_others, R.id.nav_check};
        Class<?>[] screens = {BookmarkFragment.class, DonationFragment.class, OthersFragment.class, CheckHadithFragment.class};
        // Before any tab is chosen, the container already holds the check screen.
        assertEquals(CheckHadithFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        for (int i = 0; i < items.length; i++) {
            show(main, items[i]);
            // items and screens are paired by index; the last pair returns to the check screen
            // after the three other tabs.
            assertEquals(screens[i], main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        }
    }

    @Test
    public void latestHadithAreListedAndRefreshed() throws Exception {
        MainActivity main = start();
        View list = main.findViewById(R.id.rv_lastest_data);
        assertEquals("5 hadis terkini", text(main.getWindow().getDecorView(), R.id.tv_data_count));
        View newest = row(list, 0);
        assertEquals("Solat lima waktu dan Jumaat ke Jumaat", text(newest, R.id.tv_data_title));
        assertEquals("HADIS SAHIH", text(newest, R.id.tv_data_status));
        // The shown date is the converted form of the post's date, and the status is derived from
        // the post's content.
        assertEquals("01 July 2019", text(newest, R.id.tv_data_date));

        main.findViewById(R.id.btn_data_refresh).performClick();
        await(() -> main.findViewById(R.id.btn_data_refresh).isEnabled());
        // Still five after refresh, so refreshing replaces the rows instead of appending to them.
        assertEquals(5, count(list));
        assertEquals("5 hadis terkini", text(main.getWindow().getDecorView(), R.id.tv_data_count));
    }

    @Test
    public void offlineShowsNoConnectionAndAlertsOnRefresh() throws Exception {
        // Switched off before start so the first load also runs without a connection.
        offline();
        MainActivity main = start();
        assertEquals(main.getString(R.string.no_internet_connection), text(main.getWindow().getDecorView(), R.id.tv_data_count));
        // The first load sets the label quietly; the alert only comes with a tap on refresh.
        assertFalse(alerts(main, "Tiada Internet"));
        main.findViewById(R.id.btn_data_refresh).performClick();
        assertTrue(alerts(main, "Tiada Internet"));
        assertEquals(0, count(main.findViewById(R.id.rv_lastest_data)));
    }

    @Test
    public void detailShowsHadithAndSavesItAsBookmark() throws Exception {
        MainActivity main = start();
        // Row 0 is the newest post; its click opens the detail screen with the post packed into
        // the "content" extra.
        row(main.findViewById(R.id.rv_lastest_data), 0).performClick();
        HadithDetailActivity detail = started(main, HadithDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        assertEquals("Solat lima waktu dan Jumaat ke Jumaat", text(screen, R.id.tv_detail_title));
        assertEquals("HADIS SAHIH", text(screen, R.id.tv_detail_status));
        assertEquals("01 July 2019", text(screen, R.id.tv_detail_date));
        assertTrue(text(screen, R.id.tv_detail_content).contains("Riwayat Muslim."));

        detail.findViewById(R.id.btn_bookmark).performClick();
        // The bookmark tab builds a new fragment, which reads the store and so sees the bookmark
        // just saved.
        show(main, R.id.nav_bookmark);
        assertEquals("1 hadis yang disimpan", text(main.getWindow().getDecorView(), R.id.tv_bookmark_count));
        View list = main.findViewById(R.id.lv_bookmarks);
        ((AdapterView<?>) list).performItemClick(row(list, 0), 0, 0);
        HadithDetailActivity again = started(main, HadithDetailActivity.class);
        assertEquals("Solat lima waktu dan Jumaat ke Jumaat", text(again.getWindow().getDecorView(), R.id.tv_detail_title));
    }

    @Test
    public void bookmarkButtonSavesThenRemoves() throws Exception {
        MainActivity main = start();
        show(main, R.id.nav_bookmark);
        // The extra joins id, title, content, url and date with "split", in the order the detail
        // screen splits them.
        Intent intent = new Intent(main, HadithDetailActivity.class).putExtra("content",
                "104splitKesucian itu separuh daripada imansplit<p>STATUS HADIS SAHIH KOMENTAR</p>splithttp://x/split2019-03-03 10:00:00");
        TextView button = Robolectric.buildActivity(HadithDetailActivity.class, intent).setup().get().findViewById(R.id.btn_bookmark);
        // A second helper over the same database, so the test sees what the button wrote.
        BookmarkDB bookmarkDB = new BookmarkDB(main);
        assertEquals(main.getString(R.string.bookmark_add), button.getText().toString());
        button.performClick();
        assertTrue(bookmarkDB.checkAlreadyExist(104));
        assertEquals(main.getString(R.string.bookmark_remove), button.getText().toString());
        // Pausing and resuming the main screen makes the bookmark fragment shown there recount the
        // stored bookmarks.
        controller.pause().resume();
        assertEquals("1 hadis yang disimpan", text(main.getWindow().getDecorView(), R.id.tv_bookmark_count));
        button.performClick();
        assertFalse(bookmarkDB.checkAlreadyExist(104));
        // A second click removes the entry and turns the label back to the add text.
        assertEquals(main.getString(R.string.bookmark_add), button.getText().toString());
        controller.pause().resume();
        assertEquals("0 hadis yang disimpan", text(main.getWindow().getDecorView(), R.id.tv_bookmark_count));
    }

    @Test
    public void searchListsThePostsHoldingTheWordSortedByTitle() throws Exception {
        MainActivity main = start();
        // The trailing space and capital letter, set against the "solat" title below, show that
        // the box text is trimmed and lower-cased before the search screen starts.
        search(main, "Solat ");
        HadisSearchResultActivity result = started(main, HadisSearchResultActivity.class);
        assertEquals("solat", result.getTitle().toString());
        View list = result.findViewById(R.id.rv_search_result);
        // Expected in title order: the title starting with "Kelebihan" sorts before the two
        // starting with "Solat".
        String[] titles = {"Kelebihan solat tarawih setiap malam", "Solat itu tiang agama", "Solat lima waktu dan Jumaat ke Jumaat"};
        assertEquals(titles.length, count(list));
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(row(list, i), R.id.tv_search_title));
        }
        assertEquals("HADIS PALSU", text(row(list, 0), R.id.tv_hadith_status));
        // The first row's date carries a label prefix and the same day, month, year form used
        // elsewhere.
        assertEquals("KEMASKINI: 20 June 2019", text(row(list, 0), R.id.tv_date));

        search(main, "zakat");
        // A word with no matches still opens the result screen, which then lists no rows.
        assertEquals(0, count(started(main, HadisSearchResultActivity.class).findViewById(R.id.rv_search_result)));
    }

    @Test
    public void searchRefusesAnEmptyBoxAndWorksNotOffline() throws Exception {
        MainActivity main = start();
        search(main, "");
        // An empty box raises the alert and starts nothing.
        assertTrue(alerts(main, "Tiada kata carian"));
        assertNull(shadowOf(main).getNextStartedActivity());
        offline();
        // With the box filled but no connection, the search is refused as well.
        search(main, "solat");
        assertTrue(alerts(main, "Tiada Internet"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void searchHistoryIsKeptOnceAndClearedBySwitchingOff() throws Exception {
        MainActivity main = start();
        View historySwitch = main.findViewById(R.id.switch_history);
        // The first click turns history on; searches are stored only while it is on.
        historySwitch.performClick();
        search(main, "Solat");
        // "Solat" and "solat " end up as one stored word, so searches are normalized before the
        // duplicate check.
        search(main, "solat ");
        HistoryDB historyDB = new HistoryDB(main);
        assertEquals(1, historyDB.getAllHistories().size());
        AutoCompleteTextView box = main.findViewById(R.id.et_search_box);
        box.setText("so");
        // Suggestions come through the box adapter's filter, which runs off the main thread, hence
        // the wait.
        await(() -> box.getAdapter().getCount() == 1);
        assertEquals("solat", box.getAdapter().getItem(0));
        // A fresh MainActivity finds the switch still on, so the setting outlives the activity.
        Switch kept = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.switch_history);
        assertTrue(kept.isChecked());

        // Switching off deletes every stored word, shows one toast and empties the suggestions.
        historySwitch.performClick();
        assertEquals(0, historyDB.getAllHistories().size());
        assertEquals("Kata carian anda sudah dipadam", ShadowToast.getTextOfLatestToast());
        assertEquals(0, box.getAdapter().getCount());
        historySwitch.performClick();
        historySwitch.performClick();
        // Turning history on and off again with nothing stored adds no second toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void bookmarksAreListedNewestFirstAndClearedOnYes() throws Exception {
        MainActivity main = start();
        BookmarkDB bookmarkDB = new BookmarkDB(main);
        // Written straight into the store with different dates so the listing order can be
        // checked.
        bookmarkDB.addBookmark(new PostModel(1, "Lama", "", "", "2019-01-01 00:00:00"));
        bookmarkDB.addBookmark(new PostModel(2, "Baru", "", "", "2019-02-01 00:00:00"));
        show(main, R.id.nav_bookmark);
        View screen = main.getWindow().getDecorView();
        assertEquals("2 hadis yang disimpan", text(screen, R.id.tv_bookmark_count));
        // The bookmark with the later date is listed first.
        assertEquals("Baru", text(row(main.findViewById(R.id.lv_bookmarks), 0), R.id.tv_bookmark_title));

        main.findViewById(R.id.btn_clear_bookmark).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "Padam"));
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, bookmarkDB.getAllBookmarks().size());

        main.findViewById(R.id.btn_clear_bookmark).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button empties the store, and the screen updates its label and list at
        // once.
        assertEquals(0, bookmarkDB.getAllBookmarks().size());
        assertEquals("0 hadis yang disimpan", text(screen, R.id.tv_bookmark_count));
        assertEquals(0, count(main.findViewById(R.id.lv_bookmarks)));

        Dialog last = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.btn_clear_bookmark).performClick();
        // With nothing stored, the clear button opens no new dialog, so the latest dialog is still
        // the earlier one.
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void donationPageLoadsAndKeepsLinksInside() throws Exception {
        MainActivity main = start();
        show(main, R.id.nav_donation);
        WebView webView = main.findViewById(R.id.webView);
        // The fragment loads the donation page as soon as it is created.
        assertEquals("https://hadith-portal.example/infaq-2/", shadowOf(webView).getLastLoadedUrl());
        // Returning true means the client handles the link itself, loading it in the same WebView,
        // as the last loaded URL shows.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://hadith-portal.example/"));
        assertEquals("https://hadith-portal.example/", shadowOf(webView).getLastLoadedUrl());
        assertFalse(alerts(main, "Tiada Internet"));

        offline();
        show(main, R.id.nav_others);
        // Leaving and returning rebuilds the fragment, which then raises the offline alert.
        show(main, R.id.nav_donation);
        assertTrue(alerts(main, "Tiada Internet"));
    }

    @Test
    public void othersCardsOpenTheirScreens() throws Exception {
        MainActivity main = start();
        show(main, R.id.nav_others);
        int[] cards = {R.id.cv_glossary, R.id.cv_report, R.id.cv_category};
        Class<?>[] screens = {GlossaryActivity.class, ReportActivity.class, CategoryHadithActivity.class};
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            // Intents queue in click order, so each getNextStartedActivity returns the one for
            // that card.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Opens one of the card screens from a fresh main screen and waits until it has loaded.
     */
    private <T extends Activity> T open(int card, Class<T> type) throws InterruptedException {
        MainActivity main = start();
        show(main, R.id.nav_others);
        main.findViewById(card).performClick();
        return started(main, type);
    }

    @Test
    public void categoriesAreListedWithCountsAndFiltered() throws Exception {
        CategoryHadithActivity categories = open(R.id.cv_category, CategoryHadithActivity.class);
        View list = categories.findViewById(R.id.lv_items);
        String[][] expected = {{"Solat", "3"}, {"Puasa", "2"}, {"Akhlak", "1"}};
        assertEquals(expected.length, count(list));
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], text(row(list, i), R.id.tv_category));
            assertEquals(expected[i][1], text(row(list, i), R.id.tv_category_count));
        }
        EditText filter = categories.findViewById(R.id.et_filter);
        // Upper-case "PUA" still matches "Puasa", so the filter ignores case and matches part of a
        // name.
        filter.setText("PUA");
        assertEquals(1, count(list));
        assertEquals("Puasa", text(row(list, 0), R.id.tv_category));
        filter.setText("");
        // An empty filter brings back all three categories.
        assertEquals(3, count(list));

        // The click listener sits on the row view itself; the second row carries category id 5 and
        // its title into the next screen's extras.
        row(list, 1).performClick();
        Intent intent = shadowOf(categories).getNextStartedActivity();
        assertEquals(CategoryHadithDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("id", 0));
        assertEquals("Puasa", intent.getStringExtra("title"));
    }

    @Test
    public void categoryHadithAreListedFilteredAndOpened() throws Exception {
        CategoryHadithActivity categories = open(R.id.cv_category, CategoryHadithActivity.class);
        row(categories.findViewById(R.id.lv_items), 0).performClick();
        CategoryHadithDetailActivity posts = started(categories, CategoryHadithDetailActivity.class);
        assertEquals("Solat", posts.getTitle().toString());
        View list = posts.findViewById(R.id.lv_items);
        assertEquals(3, count(list));
        ((EditText) posts.findViewById(R.id.et_filter)).setText("jumaat");
        assertEquals(1, count(list));
        View post = row(list, 0);
        assertEquals("HADIS SAHIH", text(post, R.id.tv_hadith_status));
        // Posts open from the rl_post view inside the row, not from the list's item click.
        post.findViewById(R.id.rl_post).performClick();
        assertEquals("Solat lima waktu dan Jumaat ke Jumaat", text(started(posts, HadithDetailActivity.class)
                .getWindow().getDecorView(), R.id.tv_detail_title));
    }

    @Test
    public void glossaryShowsEveryTermWithItsMeaning() throws Exception {
        GlossaryActivity glossary = open(R.id.cv_glossary, GlossaryActivity.class);
        String[] terms = glossary.getResources().getStringArray(R.array.glossary);
        View list = glossary.findViewById(R.id.lv_items);
        // The glossary array has four entries, one row each.
        assertEquals(4, count(list));
        for (int i = 0; i < terms.length; i++) {
            // Each row is a plain TextView showing its array entry unchanged.
            assertEquals(terms[i], ((TextView) row(list, i)).getText().toString());
        }
        assertTrue(terms[3].startsWith("Hadis Palsu"));
    }

    @Test
    public void reportShowsEveryRow() throws Exception {
        ReportActivity report = open(R.id.cv_report, ReportActivity.class);
        View list = report.findViewById(R.id.lv_items);
        assertEquals(3, count(list));
        // Rows keep the order of the resource arrays, so index 2 is the third entry of each array.
        View last = row(list, 2);
        assertEquals("20 Jun 2019", text(last, R.id.tv_report_date));
        assertEquals("Kesucian itu separuh daripada iman", text(last, R.id.tv_report_item));
        assertEquals("Disemak: hadis sahih", text(last, R.id.tv_report));
    }
}
