package com.norravia.takeataxicustomer.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AMapUtilTest {

    /** The taxi screen shows a route's length this way before the order is placed. */
    @Test
    public void routeLengthIsShownInKilometresOrRoundedMetres() {
        assertEquals("12公里", AMapUtil.getFriendlyLength(12345));
        assertEquals("2.3公里", AMapUtil.getFriendlyLength(2345));
        assertEquals("300米", AMapUtil.getFriendlyLength(345));
        assertEquals("40米", AMapUtil.getFriendlyLength(45));
        assertEquals("10米", AMapUtil.getFriendlyLength(5));
    }
}
