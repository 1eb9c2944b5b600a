/*
 * Robolectric tests for the search screen against the local shop server. searchFor signs in, opens
 * the screen, types the text and taps search, storing the screen and its list in the fields.
 * Results arrive asynchronously, so the tests wait on the list or on the no-results view before
 * asserting.
 */
package com.galvorio.comicsprans.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galvorio.comicsprans.app.activities.ComicBookDetailsActivity;
import com.galvorio.comicsprans.app.activities.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends ShopTestCase {

    /**
     * Set by searchFor at the start of each test.
     */
    private SearchActivity search;
    private ListView list;

    private void searchFor(String text) {
        signIn(1, "Ravi Kumar", "ravi@example.com");
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        list = search.findViewById(R.id.search_list);
        ((EditText) search.findViewById(R.id.search_text)).setText(text);
        search.findViewById(R.id.search_button).performClick();
    }

    @Test
    public void matchListsTheComicsAndATapOpensTheDetails() {
        searchFor("kite");
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Three titles match "kite", in the order the server returns them.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Kite Festival", list.getAdapter().getItem(0));
        assertEquals("Kite Thief", list.getAdapter().getItem(1));
        assertEquals("Kite Rescue", list.getAdapter().getItem(2));

        // Taps position 1, Kite Thief, with no row view.
        list.performItemClick(null, 1, 1);
        Intent next = started(search, ComicBookDetailsActivity.class);
        // The details screen receives that comic's id, 7.
        assertEquals(7, next.getIntExtra("comic_id", 0));
    }

    @Test
    public void emptyTextIsRefused() {
        // Text that is only spaces counts as empty.
        searchFor("  ");
        EditText text = search.findViewById(R.id.search_text);
        // String.valueOf turns the CharSequence error into a String for the comparison, and turns
        // a missing error into "null".
        assertEquals(search.getString(R.string.error_field_required), String.valueOf(text.getError()));
    }

    @Test
    public void noMatchSaysSo() {
        searchFor("dragon");
        View noResults = search.findViewById(R.id.no_results_text);
        // Waits for the no-results view, then confirms the list has no rows.
        waitFor(() -> noResults.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
    }
}
