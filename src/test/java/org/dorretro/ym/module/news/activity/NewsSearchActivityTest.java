/*
 * Robolectric tests of the news search screen, opened both ways the app opens it: empty from the
 * main screen's search button, and from a banner with a "searchKey" extra. The shared open helper
 * builds and sets up the activity, then lets Reader settle pending work, so each test reads the
 * list only after any search started at creation has answered.
 */
package org.dorretro.ym.module.news.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.dorretro.ym.R;
import org.dorretro.ym.module.news.Reader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsSearchActivityTest {

    private static NewsSearchActivity open(Intent intent) throws Exception {
        NewsSearchActivity activity = Robolectric.buildActivity(NewsSearchActivity.class, intent).setup().get();
        // Settling here, after setup and before returning, matters for the banner case: its search
        // starts while the activity is created, so without it the list could still be empty when
        // asserted.
        Reader.settle();
        return activity;
    }

    @Test
    public void findsTheNewsOfATypedKeyWord() throws Exception {
        // as the main screen's search button opens it (IntentUtils.showSearchActivity)
        NewsSearchActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), NewsSearchActivity.class));
        ((EditText) activity.findViewById(R.id.search_edit_data)).setText("戈壁");
        Reader.tap(activity.findViewById(R.id.search_txt_ok));

        ListView list = activity.findViewById(R.id.listview);
        assertTrue(Reader.listed(list, "戈壁滩上的风电场又添新机组"));
        assertTrue(Reader.listed(list, "航拍玉门：戈壁、油田与新城"));
        // This title lacks the typed key word, so finding it would mean the key word was not
        // applied to the results.
        assertFalse(Reader.listed(list, "新华路夜市今晚开市"));
    }

    @Test
    public void aBannersKeyWordIsSearchedAtOnce() throws Exception {
        // as a banner with the rule YM-11-03 opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsSearchActivity.class);
        // With "searchKey" set, nothing is typed or tapped; the test expects that key word's
        // results as soon as the screen has opened and settled.
        intent.putExtra("searchKey", "夜市");
        NewsSearchActivity activity = open(intent);

        assertTrue(Reader.listed(activity.findViewById(R.id.listview), "新华路夜市今晚开市"));
    }
}
