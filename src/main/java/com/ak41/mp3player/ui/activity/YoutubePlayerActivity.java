/*
 * Declares an activity with no members of its own, inheriting everything from BaseActivity.
 */
package com.ak41.mp3player.ui.activity;

import com.ak41.mp3player.base.BaseActivity;

public class YoutubePlayerActivity extends BaseActivity {
}
