package org.dorretro.ym.module.main.activity;

import org.dorretro.ym.module.interact.activity.InteractActivity;

/**
 * A topic of the tip-off channel (classid 2), opened from the forum list with the same extras as InteractActivity
 * ("topic", "classid", "title"): shown, read and replied to as a forum topic is.
 */
public class RevelaActivity extends InteractActivity {
}
