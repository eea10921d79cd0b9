/*
 * Robolectric creates the manifest's application class before the test runs, so AndroidApplication
 * has already started Airbridge. Its first log line under Airbridge.TAG names the app it was
 * initialized with.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import co.ab180.airbridge.Airbridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidApplicationTest {

    @Test
    public void startFromTheManifestInitializesAirbridgeWithTheAppName() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AndroidApplication);
        assertEquals("initializeSDK app=YOUR_AIRBRIDGE_APP_NAME", ShadowLog.getLogsForTag(Airbridge.TAG).get(0).msg);
    }
}
