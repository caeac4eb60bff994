/*
 * Hosts the music list fragment for category 0 in fl_am_container and routes the settings icon to
 * SettingActivity.
 */
package com.dorvalia.helpsleep.pages.music_list;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvalia.helpsleep.R;
import com.dorvalia.helpsleep.pages.music_list.fragment.MusicRvFragment;
import com.dorvalia.helpsleep.pages.setting.SettingActivity;

/**
 * Launcher: the music list of category 0, and a settings icon.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.tv_am_setting).setOnClickListener(v -> SettingActivity.actionStart(this));
        // Adds the fragment on first creation only, because after a configuration change the
        // FragmentManager restores the existing fragment, and adding it again would stack a second
        // list in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_am_container, MusicRvFragment.newInstance(0))
                    .commit();
        }
    }
}
