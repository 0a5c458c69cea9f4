package quarinia.marathisms;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quarinia.marathishayari.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    private MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void startShowsSixTabsInOrder() {
        MainActivity activity = launch();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        String[] expected = {activity.getString(R.string.title_home), activity.getString(R.string.title_latest),
                "खजाना", "शायरी", "जोक्स", "स्टेटस"};
        assertEquals(expected.length, tabs.getTabCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], tabs.getTabAt(i).getText().toString());
        }
    }
}
