/*
 * Shows a room's bookable song list and lets the user book a song. onCreateView reads the room id
 * from the arguments, binds an adapter over the shared songs list and fetches getSongs. The
 * adapter calls back into bookSong, which posts bookSong with the room and song ids. The host
 * activity must be a BaseAct, since every handler casts getActivity() to it.
 */
package com.privavio.yijiuaixin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privavio.fragment.BaseFragment;
import com.privavio.http.BaseResponseModel;
import com.privavio.http.PrivaVioResponseHandler;
import com.privavio.http.RequestParam;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.adapter.BookableSongListAdapter;
import com.privavio.yijiuaixin.entity.SongItem;
import com.privavio.yijiuaixin.entity.model.BookSongModel;
import com.privavio.yijiuaixin.ui.BaseAct;
import com.privavio.yijiuaixin.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 点歌：主播的歌单
 */
public class BookableAnchorSongFragment extends BaseFragment implements BookableSongListAdapter.OnBookSongListener {

    public static final String TAG = "BookableAnchorSongFragment";

    private String rid;
    private BookableSongListAdapter mAdapter;
    private List<SongItem> songs = new ArrayList<SongItem>();

    /**
     * The arguments are the only way state reaches this fragment; rid and songPrice are read back
     * in onCreateView.
     */
    public static BookableAnchorSongFragment newInstance(String rid, String liveName, String songPrice) {
        BookableAnchorSongFragment fragment = new BookableAnchorSongFragment();
        Bundle args = new Bundle();
        args.putString("rid", rid);
        args.putString("liveName", liveName);
        args.putString("songPrice", songPrice);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookable_song_fragment, container, false);
        // rid is cached here for both request and bookSong. The price argument is shown inside the
        // label text, and a missing one would display as null.
        rid = getArguments().getString("rid");
        ((TextView) view.findViewById(R.id.bookable_song_price)).setText("每首 " + getArguments().getString("songPrice") + " 金币");
        ListView listView = (ListView) view.findViewById(R.id.bookable_song_list);
        // The adapter holds this same songs list object, so the view updates by clearing and
        // refilling the list and then calling notifyDataSetChanged.
        mAdapter = new BookableSongListAdapter(getActivity(), songs);
        mAdapter.setBookSongListener(this);
        listView.setAdapter(mAdapter);
        // The list loads once per view creation; this fragment has no refresh control.
        request();
        return view;
    }

    private void request() {
        RequestParam param = RequestParam.builder(getActivity());
        param.put("rid", rid);
        CommonUtil.request(getActivity(), "/app/1/getSongs", param, TAG, new PrivaVioResponseHandler<BookSongModel>((BaseAct) getActivity(), BookSongModel.class) {
            @Override
            public void privaVioErr(int errCode, String msg) {
                ((BaseAct) getActivity()).alert(msg);
            }

            @Override
            public void privaVioSuccess(String response) {
                // The list is cleared first so that a repeated load replaces the rows instead of
                // duplicating them; a null d leaves the list empty.
                songs.clear();
                if (model.getD() != null) {
                    songs.addAll(model.getD());
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void bookSong(String songId, String songName) {
        RequestParam param = RequestParam.builder(getActivity());
        param.put("rid", rid);
        param.put("songid", songId);
        CommonUtil.request(getActivity(), "/app/1/bookSong", param, TAG, new PrivaVioResponseHandler<BaseResponseModel>((BaseAct) getActivity(), BaseResponseModel.class) {
            @Override
            public void privaVioErr(int errCode, String msg) {
                ((BaseAct) getActivity()).alert(msg);
            }

            @Override
            public void privaVioSuccess(String response) {
                // Success only shows a centred tip; the bookable list is not reloaded.
                CommonUtil.tip(getActivity(), "点歌成功", Gravity.CENTER);
            }
        });
    }
}
