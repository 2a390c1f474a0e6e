/*
 * Robolectric tests of the city list in the side menu, which is stored in the Cities preference as
 * names joined by underscores. Each test seeds the preferences, launches, and opens the panel with
 * a user's two clicks. It then adds cities through the input dialog, taps a row to make it
 * current, or long-presses a row to delete it, confirming each dialog. The names are read back
 * from the list's rows and compared with the stored string.
 */
package com.ixrefen.instaweatherpro;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CitiesTest extends AppTestBase {

    RecyclerView list;

    /**
     * The list is looked up before the panel opens, because it is already part of the activity's
     * layout.
     */
    void openCities() {
        list = (RecyclerView) activity.findViewById(R.id.locationList);
        activity.findViewById(R.id.sidemenuopen).performClick();
        activity.findViewById(R.id.location).performClick();
    }

    List<String> names() {
        return AppStart.cityNames(activity);
    }

    View row(int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // idle or read names() first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    void addCity(String name) {
        activity.findViewById(R.id.more).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Fills the dialog's input and presses its positive button, as a user submitting a name
        // would.
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Confirms the dialog that a tap or a long press on a row opened. */
    static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    static int background(View view) {
        // 0 stands for no background; a background that is not a ColorDrawable would throw
        // ClassCastException.
        return view.getBackground() == null ? 0 : ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void citiesAreListedAddedMadeCurrentAndDeleted() throws Exception {
        prefs.edit().putString(Statics.Cities, "Paris_Rome").apply();
        launch();
        openCities();
        // Belgrade, the city found at the faked position, is listed after the stored cities but is
        // not written into the stored string, as the next assertions show.
        assertEquals("[Paris, Rome, Belgrade]", names().toString());

        addCity("Oslo");
        assertEquals("Paris_Rome_Oslo", prefs.getString(Statics.Cities, ""));
        assertEquals("[Paris, Rome, Belgrade, Oslo]", names().toString());

        // Clearing mainCurr makes awaitFetch wait for Oslo's result instead of returning on the
        // old value.
        Tab1_Current_Weather.mainCurr = null;
        row(3).findViewById(R.id.city_name).performClick();
        confirm();
        assertEquals("Oslo", prefs.getString(Statics.LastSelectedCity, ""));
        awaitFetch();
        // The shown temperature is compared with what the service answers for Oslo in metric
        // units, formatted by degrees().
        idleFor(2500);
        assertEquals(degrees(forecast("Oslo", true).getJSONArray("list").getJSONObject(0).getJSONObject("main").getDouble("temp")),
                text(R.id.temperature));
        idle();
        // Only the current city's row has a background colour; Belgrade's row, at index 2, has
        // none.
        assertEquals(0x80000000, background(row(3)));
        assertEquals(0, background(row(2)));

        // A long press on index 1 deletes Rome from both the list and the stored string.
        row(1).findViewById(R.id.city_name).performLongClick();
        confirm();
        assertEquals("[Paris, Belgrade, Oslo]", names().toString());
        assertEquals("Paris_Belgrade_Oslo", prefs.getString(Statics.Cities, ""));
    }

    @Test
    public void emptyListHoldsNoneUntilTheFirstCityWhichIsStoredAlone() throws Exception {
        // With Atlantis as the last city and no Cities stored, no city is added beside the
        // placeholder, unlike Belgrade in the first test.
        prefs.edit().putString(Statics.LastSelectedCity, "Atlantis").apply();
        launch();
        openCities();
        assertEquals("[none]", names().toString());
        addCity("Oslo");
        // The first added city replaces the placeholder instead of being joined to it with an
        // underscore.
        assertEquals("Oslo", prefs.getString(Statics.Cities, ""));
        assertEquals("[Oslo]", names().toString());
        // The name is stored in the case it was typed.
        addCity("rome");
        assertEquals("Oslo_rome", prefs.getString(Statics.Cities, ""));
        idle();
        // Each pass deletes whatever is at row 0; once both cities are gone, the stored string
        // falls back to "none".
        for (int left = 2; left > 0; left--) {
            row(0).findViewById(R.id.city_name).performLongClick();
            confirm();
            idle();
        }
        assertEquals("none", prefs.getString(Statics.Cities, ""));
    }

    @Test
    public void aCityAlreadyListedIgnoringCaseIsNotListedTwice() throws Exception {
        prefs.edit().putString(Statics.Cities, "Paris").apply();
        launch();
        openCities();
        // Both are rejected: PARIS matches the stored Paris ignoring case, and belgrade matches
        // the located city.
        addCity("PARIS");
        addCity("belgrade");
        assertEquals("[Paris, Belgrade]", names().toString());
    }
}
