/*
 * Pins down two checks used by volunteer sign-in. Distances come back in whole metres, and a fix
 * with either coordinate at zero counts as no location.
 */
package org.dorretro.ym.module.volunteer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AMapUtilTest {

    /** Sign-in is allowed within 300 m of the post (VolunteerProjectSignInActivity). */
    @Test
    public void signInDistanceIsInWholeMetresAlongTheEarth() {
        double postLat = 40.28990, postLng = 97.04462;
        // A latitude step of 0.0026 gives 289 m and 0.0028 gives 311 m, so the two fall on either
        // side of the 300 m limit.
        double near = AMapUtil.GetDistance(postLat, postLng, postLat + 0.0026, postLng);
        double far = AMapUtil.GetDistance(postLat, postLng, postLat + 0.0028, postLng);
        assertEquals(289.0, near, 0);
        assertEquals(311.0, far, 0);
        assertTrue(near <= 300);
        assertFalse(far <= 300);
    }

    @Test
    public void aFixWithAZeroCoordinateIsNoLocation() {
        assertTrue(AMapUtil.isLocation(new LatLng(40.28990, 97.04462)));
        assertFalse(AMapUtil.isLocation(new LatLng(0, 97.04462)));
        // A longitude this small is treated the same as zero.
        assertFalse(AMapUtil.isLocation(new LatLng(40.28990, 0.0000005)));
    }
}
