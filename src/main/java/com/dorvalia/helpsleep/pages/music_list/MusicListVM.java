/*
 * Loads tracks from the tracks.json asset, keeps those of one category wrapped as MusicBO, and
 * publishes them through a single LiveData that every call overwrites, so observers of an earlier
 * call also receive the newest list.
 */
package com.dorvalia.helpsleep.pages.music_list;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.dorvalia.helpsleep.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class MusicListVM extends BaseViewModel {
    private static final String TRACKS_FILE = "tracks.json";
    private MutableLiveData<List<MusicBO>> mMusicListData = new MutableLiveData<>();

    /**
     * 获取该分类的音乐列表
     */
    public LiveData<List<MusicBO>> getMusicList(int category) {
        // Reads and parses the whole asset again on each call, synchronously on the caller's
        // thread.
        List<Track> tracks = GsonUtils.fromJson(ResourceUtils.readAssets2String(TRACKS_FILE), GsonUtils.getListType(Track.class));
        List<MusicBO> list = new ArrayList<>();
        // Keeps the asset's order; for example, a request for category 1 skips every track whose
        // category is 0 or 2.
        for (Track track : tracks) {
            if (track.category == category) {
                list.add(new MusicBO(track));
            }
        }
        // setValue must run on the main thread, so getMusicList must be called from it.
        mMusicListData.setValue(list);
        return mMusicListData;
    }

    /**
     * Gson fills these private fields by name from each JSON object; the class has getters but no
     * setters.
     */
    public static class Track {
        private Long trackId;
        private int category;
        private String title;
        private String customCoverUrl;

        public Long getTrackId() {
            return trackId;
        }

        public String getTitle() {
            return title;
        }

        public String getCustomCoverUrl() {
            return customCoverUrl;
        }
    }

    public static class MusicBO {
        public Track data;
        /**
         * Defaults to false for every new wrapper.
         */
        public boolean selected;

        public MusicBO(Track data) {
            this.data = data;
        }
    }
}
