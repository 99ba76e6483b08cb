package in.findable.india.android.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void starredShopIsKeptThenRemoved() {
        SaveBookMarkSqlite store = new SaveBookMarkSqlite(RuntimeEnvironment.getApplication());
        store.addBook(new BookMarkModel("12", "Big Bazaar", "1.2 km", "9810000000", "Connaught Place"));
        store.addBook(new BookMarkModel("15", "Croma", "3.4 km", "9810000001", "Saket"));

        List<BookMarkModel> saved = store.getAllBooks();
        assertEquals(2, saved.size());
        assertEquals("Big Bazaar", saved.get(0).getShopName());
        assertEquals("1.2 km", saved.get(0).getShopDistance());

        store.deleteBook(12);
        saved = store.getAllBooks();
        assertEquals(1, saved.size());
        assertEquals("15", saved.get(0).getShopID());
    }
}
