/*
 * Lists the image files of one folder as a two-column grid, newest first, and opens a full-screen
 * slideshow at the tapped item. onCreateView wires up the views, then fetchAllData refills the
 * shared list and rebuilds the adapter. The same fetch runs again from the posted runnable and
 * from pull-to-refresh. Because a tab that becomes visible is detached and reattached, it also
 * runs each time the tab is shown. The folder, the filter and the viewer come from three
 * package-private methods that a subclass in this package can override.
 */
package com.downloader.statuses.app.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.downloader.statuses.app.R;
import com.downloader.statuses.app.adapters.FileModelAdapter;
import com.downloader.statuses.app.model.FileModel;
import com.downloader.statuses.app.utils.Constants;
import com.downloader.statuses.app.utils.FileCheckerHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;

public class ImageFragment extends Fragment implements Constants, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private ImageView emptyView;
    private TextView empty_text;
    /**
     * Refilled in place by each fetch and handed to each new adapter. A tap reads this field at
     * click time, so it sends the slideshow the list from the latest fetch.
     */
    private ArrayList<FileModel> fileModelList;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        fileModelList = new ArrayList<>();
        emptyView = view.findViewById(R.id.empty_view);
        empty_text = view.findViewById(R.id.empty_text);

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        /*
         * Showing progress indicator at first load
         * */
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs once the view is laid out, after the direct fetch below. Because the fetch
                // is synchronous, the spinner is set and cleared within the same call.
                mSwipeRefreshLayout.setRefreshing(true);
                fetchAllData();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        fetchAllData();

        recyclerView.addOnItemTouchListener(new FileModelAdapter.RecyclerTouchListener(getActivity(),
                recyclerView, new FileModelAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Bundle bundle = new Bundle();
                // The keys images, position and from are the ones the slideshow reads. Setting
                // from to statuses makes it offer Download instead of Delete.
                bundle.putSerializable("images", fileModelList);
                bundle.putInt("position", position);
                bundle.putString("from", "statuses");

                FragmentTransaction ft = Objects.requireNonNull(getActivity()).
                        getSupportFragmentManager().beginTransaction();
                showSlideshow(ft, bundle);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return view;
    }

    private void fetchAllData() {
        try {
            fileModelList.clear();

            Log.d("Files", "Path: " + path);
            // listFiles returns null when the folder is missing or unreadable; that lists as empty,
            // so the empty view shows.
            File[] fileList = new File(folder()).listFiles();
            if (fileList == null) {
                fileList = new File[0];
            }
            Log.d("Files", "Size: " + fileList.length);

            // Newest first: o2 is compared before o1, so files modified at 200 and 100 sort as
            // 200, 100.
            Arrays.sort(fileList, new Comparator<File>() {
                public int compare(File o1, File o2) {
                    return Long.compare(o2.lastModified(), o1.lastModified());
                }
            });
            for (File file : fileList) {
                Log.d("Files", "FileName:" + file.getName());
                String fileName = file.getName();
                String filePath = folder() + "/" + fileName;
                Log.d("Files", filePath);
                // Entries that fail isStatusFile are skipped, so a grid position indexes this
                // filtered list, which is what the slideshow receives.
                if (isStatusFile(filePath)){
                    Log.d("Files", "true ");
                    fileModelList.add(new FileModel(filePath, fileName));
                }
            }

            // A new adapter and grid layout manager are built on every fetch instead of updating
            // the existing ones.
            FileModelAdapter mAdapter = new FileModelAdapter(fileModelList, getActivity());
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            // An empty result hides the grid and shows both the empty image and its text.
            if (fileModelList.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                empty_text.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                empty_text.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure is only logged, leaving the list and views as they were at that point.
            e.printStackTrace();
        }
    }

    /**
     * The folder listed; the video tab shares it and the saved tab lists the downloads instead.
     */
    String folder() {
        return path;
    }

    /**
     * Filter applied to each full path; here it keeps only images.
     */
    boolean isStatusFile(String filePath) {
        return FileCheckerHelper.isImageFile(filePath);
    }

    /**
     * Opens the viewer as a dialog fragment in the given transaction, with the tapped list and
     * position as its arguments.
     */
    void showSlideshow(FragmentTransaction ft, Bundle bundle) {
        ImageSlideFragment newFragment = ImageSlideFragment.newInstance();
        newFragment.setArguments(bundle);
        newFragment.show(ft, "slideshow");
    }

    @Override
    public void onRefresh() {
        // The refresh runs synchronously on the main thread, so the indicator is switched off as
        // soon as the list is rebuilt.
        mSwipeRefreshLayout.setRefreshing(true);
        fetchAllData();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Detaching and attaching the same fragment recreates its view. onCreateView then runs
        // again and the folder is read afresh whenever the tab becomes visible.
        if (isVisibleToUser) {
            getFragmentManager()
                    .beginTransaction()
                    .detach(this)
                    .attach(this)
                    .commit();
        }
    }
}
