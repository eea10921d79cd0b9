/*
 * Checks AdSdk's start-up: initializing with the application marks the SDK initialized and sets
 * the expected version string, and a null context throws NullPointerException. SdkCore is also
 * built directly, so the exception's message and the initialized flag can be read on one instance.
 */
package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    @Test
    public void initializeStartsTheSdk() {
        AdSdk.initialize(RuntimeEnvironment.getApplication());

        assertTrue(AdSdk.isInitialized());
        assertEquals("1.5.4-Fyber", AdSdk.getVersion());
    }

    @Test
    public void nullContextThrowsAndLeavesTheCoreUninitialized() {
        assertThrows(NullPointerException.class, () -> AdSdk.initialize(null));

        // A new core, so its flag reflects only the failed call below.
        SdkCore core = new SdkCore();
        NullPointerException e = assertThrows(NullPointerException.class, () -> core.initialize(null));
        assertEquals("Application Context cannot be null", e.getMessage());
        assertFalse(core.isInitialized());
    }
}
