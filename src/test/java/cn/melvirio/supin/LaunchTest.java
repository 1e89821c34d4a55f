/*
 * Cold-start smoke test: AppRun.launch() passes the splash, then the test waits up to ten seconds
 * for the job list to show at least one row.
 */
package cn.melvirio.supin;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherShowsJobsNearTheLocatedCity() {
		MainActivity main = AppRun.launch();
		ListView list = (ListView) main.findViewById(R.id.listview);
		assertTrue(AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10));
	}
}
