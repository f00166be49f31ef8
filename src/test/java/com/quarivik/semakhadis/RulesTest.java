/*
 * Runs under Robolectric, which supplies a working application Context on the JVM, so the
 * SQLite-backed bookmark and history stores and the two list adapters are built as the app builds
 * them, with no device. Each test makes its own data, mostly through post(), and checks only
 * return values and what the getters read back, so each expected value here fixes a behaviour
 * callers rely on.
 */
package com.quarivik.semakhadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quarivik.semakhadis.adapters.CategoryAdapter;
import com.quarivik.semakhadis.adapters.PostAdapter;
import com.quarivik.semakhadis.databases.BookmarkDB;
import com.quarivik.semakhadis.databases.HistoryDB;
import com.quarivik.semakhadis.models.CategoryModel;
import com.quarivik.semakhadis.models.HistoryModel;
import com.quarivik.semakhadis.models.PostModel;
import com.quarivik.semakhadis.utils.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules that the jobs rest on: Helper's status, date and sorting, the stores and the filters. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only id, title and content vary; the URL comes from the id, and the fixed date has the full
     * timestamp form that convertDate turns into "20 June 2019".
     */
    private static PostModel post(int id, String title, String content) {
        return new PostModel(id, title, content, "http://hadith-portal.example/" + id, "2019-06-20 09:15:00");
    }

    @Test
    public void hadithStatusIsTheTextBetweenStatusAndKomentar() {
        assertEquals("HADIS SAHIH", Helper.hadithStatus("<p><b>Status</b></p><p>Hadis Sahih</p><p>Komentar</p>"));
        assertEquals("HADIS PALSU", Helper.hadithStatus("status palsu komentar"));
        // The class attribute also holds "status", so this passes only if tags are removed before
        // the markers are searched; a "Hadis" already in the text is not doubled.
        assertEquals("HADIS DHAIF", Helper.hadithStatus("<div class=\"status-publish\">STATUS HADIS DHAIF KOMENTAR</div>"));
        // Missing either marker gives an empty string rather than the text after the one that was
        // found.
        assertEquals("", Helper.hadithStatus("Status tanpa ulasan"));
        assertEquals("", Helper.hadithStatus("Komentar sahaja"));
    }

    @Test
    public void dateAndSortingFollowTheirRules() {
        assertEquals("20 June 2019", Helper.convertDate("2019-06-20 09:15:00"));
        // A string without the time part comes back unchanged instead of failing.
        assertEquals("2019-06-20", Helper.convertDate("2019-06-20"));

        List<PostModel> posts = new ArrayList<>(Arrays.asList(post(1, "b", ""), post(2, "C", ""), post(3, "a", "")));
        // STATUS hands back the same list object and, here, leaves its order as it was.
        assertSame(posts, Helper.sortingHadithResult(posts, Helper.sortingHadith.STATUS));
        assertEquals(1, posts.get(0).getId());
        Helper.sortingHadithResult(posts, Helper.sortingHadith.TITLE);
        // Titles b, C, a sort to C, a, b, so title order is case-sensitive, with capitals first.
        assertEquals(Arrays.asList(2, 3, 1), Arrays.asList(posts.get(0).getId(), posts.get(1).getId(), posts.get(2).getId()));
    }

    @Test
    public void bookmarksAreUniqueByPostIdAndDeleted() {
        BookmarkDB bookmarkDB = new BookmarkDB(context);
        assertTrue(bookmarkDB.addBookmark(post(7, "A", "isi")) > 0);
        // A second post with the same id is refused with -1, and the stored row read back below
        // still holds the first copy's title and content.
        assertEquals(-1, bookmarkDB.addBookmark(post(7, "B", "lain")));
        bookmarkDB.addBookmark(post(8, "C", "isi"));
        PostModel saved = bookmarkDB.getAllBookmarks().get(0);
        assertEquals(Arrays.asList("7", "A", "isi", "http://hadith-portal.example/7", "2019-06-20 09:15:00"), Arrays.asList(
                String.valueOf(saved.getId()), saved.getTitle(), saved.getContent(), saved.getUrl(), saved.getDate()));

        // Deletion matches on id alone, since the title and content here are empty, and returns
        // the number of rows removed, so a repeat gives 0.
        assertEquals(1, bookmarkDB.deleteBookmark(post(7, "", "")));
        assertEquals(0, bookmarkDB.deleteBookmark(post(7, "", "")));
        assertFalse(bookmarkDB.checkAlreadyExist(7));
        assertTrue(bookmarkDB.checkAlreadyExist(8));
        bookmarkDB.deleteAllBookmark();
        assertEquals(0, bookmarkDB.getAllBookmarks().size());
    }

    @Test
    public void historyWordsAreUniqueAndDeleted() {
        HistoryDB historyDB = new HistoryDB(context);
        assertTrue(historyDB.addHistory(new HistoryModel("solat", "20-Jun-2019")) > 0);
        // Words are unique: a repeat is refused with -1 and the first date stays.
        assertEquals(-1, historyDB.addHistory(new HistoryModel("solat", "21-Jun-2019")));
        HistoryModel stored = historyDB.getAllHistories().get(0);
        assertEquals("solat 20-Jun-2019", stored.getWord() + " " + stored.getDate());
        historyDB.deleteAllHistory();
        assertEquals(0, historyDB.getAllHistories().size());
    }

    @Test
    public void filtersMatchIgnoringCaseAndRestoreOnBlank() {
        List<CategoryModel> categories = new ArrayList<>(Arrays.asList(new CategoryModel(3, "Bab Solat", 2),
                new CategoryModel(5, "Puasa", 1)));
        CategoryAdapter categoryAdapter = new CategoryAdapter(context, categories);
        // Surrounding spaces and letter case are ignored, and the query may match just part of a
        // name.
        categoryAdapter.filter("  SOLAT ");
        assertEquals(1, categoryAdapter.getCount());
        assertEquals("Bab Solat", categories.get(0).getName());
        // A blank query, even one made only of spaces, brings back every category.
        categoryAdapter.filter(" ");
        assertEquals(2, categoryAdapter.getCount());

        List<PostModel> posts = new ArrayList<>(Arrays.asList(post(1, "Solat Jumaat", "puasa"), post(2, "Puasa", "solat")));
        PostAdapter postAdapter = new PostAdapter(context, posts);
        // Only post 1 matches although post 2's content holds "solat", so the post filter looks at
        // titles, not content.
        postAdapter.filter("solat");
        assertEquals(1, postAdapter.getCount());
        assertEquals(1, posts.get(0).getId());
        postAdapter.filter("zakat");
        assertEquals(0, postAdapter.getCount());
        // An empty query restores both posts after a search that matched none.
        postAdapter.filter("");
        assertEquals(2, postAdapter.getCount());
    }
}
