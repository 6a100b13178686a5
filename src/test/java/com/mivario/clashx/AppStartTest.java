/*
 * Checks that the manifest starts FlClashXApplication and that GlobalState and require() both
 * return that same instance. It also checks that resources from the app and from its common and
 * service modules resolve: a notification string, a drawable's identifier and a drawable.
 */
package com.mivario.clashx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.mivario.clashx.common.GlobalState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationStartsFromManifestWithItsResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(FlClashXApplication.class, app.getClass());
        assertSame(app, GlobalState.INSTANCE.getApplication());
        assertSame(app, FlClashXApplication.require());
        assertEquals("Защищено", app.getString(com.mivario.clashx.common.R.string.notification_protected));
        // The identifier is compared with a fixed value, so a resource change that renumbers
        // drawables makes this assertion fail.
        assertEquals(0x7F0700AC, app.getResources().getIdentifier("ic_notification", "drawable", app.getPackageName()));
        assertNotNull(app.getDrawable(com.mivario.clashx.service.R.drawable.ic_notification_stop));
    }
}
