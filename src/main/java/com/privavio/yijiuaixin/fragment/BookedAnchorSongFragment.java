/*
 * Shows the songs already booked in a room, with one text view used for both the empty state and
 * the error state. The list loads in onCreateView and again each time the fragment becomes visible
 * to the user, and each load replaces the previous contents.
 */
package com.privavio.yijiuaixin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privavio.fragment.BaseFragment;
import com.privavio.http.PrivaVioResponseHandler;
import com.privavio.http.RequestParam;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.adapter.BookedSongListAdapter;
import com.privavio.yijiuaixin.entity.SongItem;
import com.privavio.yijiuaixin.entity.model.BookedSongModel;
import com.privavio.yijiuaixin.ui.BaseAct;
import com.privavio.yijiuaixin.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已点：每次切到此页重新加载
 */
public class BookedAnchorSongFragment extends BaseFragment {

    public static final String TAG = "BookedAnchorSongFragment";

    private String rid;
    private TextView emptyTv;
    private BookedSongListAdapter mAdapter;
    /**
     * This list is shared with the adapter, and every update changes it in place.
     */
    private List<SongItem> songs = new ArrayList<SongItem>();

    public static BookedAnchorSongFragment newInstance(String rid, String liveName) {
        BookedAnchorSongFragment fragment = new BookedAnchorSongFragment();
        Bundle args = new Bundle();
        args.putString("rid", rid);
        args.putString("liveName", liveName);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.booked_song_fragment, container, false);
        // rid is cached once here, and later reloads on visibility reuse it.
        rid = getArguments().getString("rid");
        emptyTv = (TextView) view.findViewById(R.id.booked_song_empty);
        ListView listView = (ListView) view.findViewById(R.id.booked_song_list);
        // Unlike the bookable list, this adapter also receives the room id.
        mAdapter = new BookedSongListAdapter(getActivity(), songs, rid);
        listView.setAdapter(mAdapter);
        request();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mAdapter is only set in onCreateView, so hints that arrive before the views exist are
        // skipped; onCreateView makes its own first request.
        if (isVisibleToUser && mAdapter != null) {
            request();
        }
    }

    private void request() {
        RequestParam param = RequestParam.builder(getActivity());
        param.put("rid", rid);
        CommonUtil.request(getActivity(), "/app/1/getBookedSongs", param, TAG, new PrivaVioResponseHandler<BookedSongModel>((BaseAct) getActivity(), BookedSongModel.class) {
            @Override
            public void privaVioErr(int errCode, String msg) {
                // On failure the previous rows stay in the list, and the error message is forced
                // visible.
                emptyTv.setText("获取数据失败，" + msg);
                emptyTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void privaVioSuccess(String response) {
                songs.clear();
                if (model.getD() != null) {
                    songs.addAll(model.getD());
                }
                // The text is reset on every success because the error path may have replaced it.
                emptyTv.setText("还没有人点歌");
                // The text is shown only for zero rows, for example when d is null or empty.
                emptyTv.setVisibility(songs.size() == 0 ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
